/*
 * Accepts exec commands on ./RemoteCommands/Command and turns the two recognised codes into flags
 * reported when the session ends. execute only records which code arrived and returns an
 * asynchronous result; notifyOMADMStop converts the recorded flags into a NotificationResult for
 * the caller to act on. notifyOMADMStart clears the flags, so they describe one session only.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class RemoteCommandsHandler extends AbstractDataHandler {

    private static final String TAG = Utils.getShortClassName(RemoteCommandsHandler.class);

    private static List<String> sRootUriList = Arrays.asList(new String[] { "./RemoteCommands" });

    /**
     * Set by execute and read by notifyOMADMStop; cleared at each session start.
     */
    private boolean mSCRTN = false;
    private boolean mCLEAR = false;

    public RemoteCommandsHandler(Context context) {
        super(context, TAG, sRootUriList);
    }

    @Override
    public ExecResult execute(ExecData execData) {

        ExecResult result = ExecResult.FAILURE;
        // Trimming and upper-casing lets "  ##clear# " match "##CLEAR#".
        String parameter = execData.getValue().trim().toUpperCase();

        LogExt.d(TAG, "Execute " + execData.getKey() + " with cmd as: " + parameter
                + " and correlator as: " + execData.getCorrelator());

        if ("./RemoteCommands/Command".equals(execData.getKey())) {
            if (parameter.equals("##CLEAR#")) {
                mCLEAR = true;
            } else if (parameter.equals("##SCRTN#")) {
                mSCRTN = true;
            } else {
                // Any other code fails at once and sets no flag.
                return ExecResult.FAILURE;
            }
            // The command is not carried out here; the flag set above is acted on after the
            // session stops.
            result = ExecResult.EXEC_ASYNCHRONIZELY;
        } else {
            LogExt.d(TAG, "uri is wrong");
            result = ExecResult.FAILURE;
        }

        return result;
    }

    @Override
    public void notifyOMADMStart() {
        mSCRTN = false;
        mCLEAR = false;
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        int result = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;
        // Both flags can be set in one session, and then both bits are added.
        if (mCLEAR) {
            result |= NotificationResult.FLAG_NEED_CLEAR;
        }
        if (mSCRTN) {
            result |= NotificationResult.FLAG_NEED_SCRTN;
        }
        if (result == 0) {
            result = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;
        }
        return new NotificationResult("./RemoteCommands", result);
    }

}
