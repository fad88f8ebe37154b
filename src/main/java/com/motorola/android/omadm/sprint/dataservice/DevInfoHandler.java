/*
 * Serves "./DevInfo". The device ID comes from the phone data service adapter, the model is built
 * from Build.MODEL, and other nodes are read from the local database. Only "./DevInfo/DmV" and
 * "./DevInfo/Lang" can be replaced, and only in the local database. add and delete are refused for
 * the whole tree, session start does nothing, and stop reports success.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;
import android.os.Build;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.LocalDatabaseHandler;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class DevInfoHandler extends LocalDatabaseHandler {
	private static final String TAG = Utils.getShortClassName(DevInfoHandler.class);

	private static List<String> sRootUriList = Arrays.asList("./DevInfo");

	private PhoneDataServiceAdapter mAdapter;

	public DevInfoHandler(Context context, DatabaseHelper dbHelper,
			PhoneDataServiceAdapter adapter) {
		super(context, TAG, sRootUriList, dbHelper);
		ArgumentUtils.checkForNull(adapter);
		
		mAdapter = adapter;
	}

	@Override
	public Data get(String uri) {
		Data ret;
		if ("./DevInfo/DevId".equals(uri)) {
			ret = mAdapter.get(uri); 
		} else if ("./DevInfo/Mod".equals(uri)) {
			String strModel = Build.MODEL;
			
			if (strModel == null) {
				ret = null;
			} else {
				// For example, "X1" becomes "MOTOX1" while "MOTOX1" stays as is, so the prefix is
				// never doubled; the test is case-sensitive, so "moto g" becomes "MOTOmoto g".
				if (!strModel.startsWith("MOTO")) {
					strModel = "MOTO" + strModel;
				}

				ret = new Data(uri, strModel, ValueType.CHR);
			}
		} else {
			ret = super.get(uri);
		}

		return ret;
	}

	@Override
	public boolean replace(Data data) {
		// Every other key, including DevId and Mod, returns false without writing anything.
		if ("./DevInfo/DmV".equals(data.getKey())
				|| "./DevInfo/Lang".equals(data.getKey())) {
			return super.replace(data);
		} else {
			return false;
		}
	}

	@Override
	public boolean add(Data data) {
		return false;
	}

	@Override
	public boolean delete(String uri) {
		return false;
	}

	@Override
	public void notifyOMADMStart() {
	}

	@Override
	public NotificationResult notifyOMADMStop() {
		return new NotificationResult("./DevInfo", NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
	}
}
