/*
 * Maps the four ./Con/MediaStream proxy nodes (HTTP progressive-download and RTSP, address and
 * port each) onto columns of the streaming content provider. get reads one column from the
 * provider's first row and wraps it as CHR for addresses or INT for ports; replace writes the
 * incoming value into the matching column. The handler keeps no session state, so start does
 * nothing and stop always reports success.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;
import com.motorola.networkstatusservice.NetworkStatus;

import java.util.Arrays;
import java.util.List;

public class MediaStreamHandler extends AbstractDataHandler {

    private static final String TAG = Utils.getShortClassName(MediaStreamHandler.class);
    private static List<String> sRootUriList = Arrays.asList(new String[] { "./Con/MediaStream" });

    /**
     * Content provider that holds all four proxy columns; reads and writes both go through it with
     * no selection.
     */
    private Uri URI = NetworkStatus.Streaming.STREAMING_CONTENT_URI;

    /**
     * Column names in the provider, each paired with one management node in get and replace.
     */
    private String RTSP_PROXY_ADDR = "rtsp_proxy_addr";
    private String RTSP_PROXY_PORT = "rtsp_proxy_port";
    private String HTTP_PD_PROXY_ADDR = "http_pd_proxy_addr";
    private String HTTP_PD_PROXY_PORT = "http_pd_proxy_port";


    /**
     * Create a media stream handler
     *
     * @param context
     *            - context
     */
    public MediaStreamHandler(Context context) {
        super(context, TAG, sRootUriList);
    }

    @Override
    public Data get(String key) {
        ArgumentUtils.checkForContent(key);
        // Stays null for any other key, and also when the provider returns no cursor or no rows.
        Data data = null;
        String value;
        if ("./Con/MediaStream/HTTPPDProxyAddress".equals(key)) {
            value = getStreamingParam(HTTP_PD_PROXY_ADDR);
            if (value != null) {
                data = new Data(key, value, ValueType.CHR);
            }
        } else if ("./Con/MediaStream/HTTPPDProxyPort".equals(key)) {
            value = getStreamingParam(HTTP_PD_PROXY_PORT);
            if (value != null) {
                // Ports are typed INT, though the provider value is read as a string.
                data = new Data(key, value, ValueType.INT);
            }
        } else if ("./Con/MediaStream/RTSPProxyAddress".equals(key)) {
            value = getStreamingParam(RTSP_PROXY_ADDR);
            if (value != null) {
                data = new Data(key, value, ValueType.CHR);
            }
        } else if ("./Con/MediaStream/RTSPProxyPort".equals(key)) {
            value = getStreamingParam(RTSP_PROXY_PORT);
            if (value != null) {
                data = new Data(key, value, ValueType.INT);
            }
        }
        return data;
    }


    @Override
    public boolean replace(Data data) {
        boolean processed = false;

        // A key outside the four nodes leaves processed false, so the write is reported as not
        // handled.
        if ("./Con/MediaStream/HTTPPDProxyAddress".equals(data.getKey())) {
            processed = setStreamingParam(HTTP_PD_PROXY_ADDR, data.getValue(), data.getType());
        } else if ("./Con/MediaStream/HTTPPDProxyPort".equals(data.getKey())) {
            processed = setStreamingParam(HTTP_PD_PROXY_PORT, data.getValue(), data.getType());
        } else if ("./Con/MediaStream/RTSPProxyAddress".equals(data.getKey())) {
            processed = setStreamingParam(RTSP_PROXY_ADDR, data.getValue(), data.getType());
        } else if ("./Con/MediaStream/RTSPProxyPort".equals(data.getKey())) {
            processed = setStreamingParam(RTSP_PROXY_PORT, data.getValue(), data.getType());
        }
        return processed;
    }

     /**
      * Queries only the requested column and takes column 0 of the first row; an empty result
      * gives null.
      */
     private String getStreamingParam(String param) {
        String resultValue = null;
        ContentResolver resolver = mContext.getContentResolver();
        Cursor query = resolver.query(URI, new String[] { param }, null, null, null);
        if (query != null && query.getCount() > 0) {
            if (query.moveToFirst()) {
                resultValue = query.getString(0);
            }
        }
        // The cursor is closed on every path, including the empty-result case.
        if (query != null) {
            query.close();
        }
        return resultValue;
     }

     /**
      * Returns true once the provider update call returns without throwing; any exception is
      * logged and gives false.
      */
     private boolean setStreamingParam(String param, String value, ValueType type) {
        boolean result = false;
        try {
            ContentResolver resolver = mContext.getContentResolver();
            // Capacity 1, since only one column is written per call.
            ContentValues values = new ContentValues(1);
            switch (type) {
                case INT:
                    // A port such as "8080" is stored as the integer 8080; a value like "80x"
                    // throws NumberFormatException, caught below, so replace returns false.
                    values.put(param, Integer.parseInt(value));
                    break;
                case CHR:
                    values.put(param, value);
                    break;
                default:
                    break;
            }
            // No selection, so the update applies to all rows of the streaming table.
            resolver.update(URI, values, null, null);
            result = true;
        } catch (Exception e) {
            LogExt.d(TAG, e.toString(), e);
        }
        return result;
     }

    @Override
    public void notifyOMADMStart() {
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        return new NotificationResult("./Con/MediaStream", NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);

    }

}
