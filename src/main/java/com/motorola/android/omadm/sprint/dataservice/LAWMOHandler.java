package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;
import android.content.Intent;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

/*
 * Handles the ./SecureDevice exec command. The value is a list of name=value pairs
 * separated by '&' (lock, code, shutdown, erase).
 * If no code comes with the lock, the previous lock code is used; if no lock has been
 * enabled before, the lock is ignored, and so are shutdown/erase.
 */

public class LAWMOHandler extends AbstractDataHandler {

    /**
     * Only this root is served; execute fails for any other key.
     */
    private static List<String> sRootUriList = Arrays.asList(new String[] { "./SecureDevice" });
    private static final String TAG = Utils.getShortClassName(LAWMOHandler.class);

    private SystemDataServiceAdapter mAdapter;
 
    private boolean mBlockData = false;
    private boolean mShutDown = false;
    private boolean mErase = false;

    public LAWMOHandler(Context context, SystemDataServiceAdapter adapter) {
        super(context, TAG, sRootUriList);
        mAdapter = adapter;
    }

    @Override
    public ExecResult execute(ExecData execData) {
        ExecResult result = ExecResult.FAILURE;
        // Any key other than the root leaves the result at FAILURE.
        if ("./SecureDevice".equals(execData.getKey())) {
            LAWCmd lawCmd = parse(execData.getValue());
            LogExt.d(TAG,"lawCmd.mLock="+lawCmd.mLock);
            // The lock code is masked so it never reaches the log.
            LogExt.d(TAG,"lawCmd.mCode="+(lawCmd.mCode != null ? "****" : null));
            LogExt.d(TAG,"lawCmd.mShutdown="+lawCmd.mShutdown);
            LogExt.d(TAG,"lawCmd.mErase="+lawCmd.mErase);
            if(lawCmd.mLock){
                // A lock without a fresh code (kept only when a lock was enabled before) skips
                // storing, the broadcast, LockNow and data blocking; only the shutdown and erase
                // flags below still apply.
                if(lawCmd.mCode != null){
                    // Enable and code are written before the broadcast and the LockNow exec, so
                    // both already hold the new values when those run.
                    mAdapter.replace(new Data("./Extension/RemoteLockEnable", Boolean.toString(lawCmd.mLock), ValueType.BOOL));
                    mAdapter.replace(new Data("./Extension/RemoteLockCode", lawCmd.mCode, ValueType.CHR));
                    LogExt.d(TAG,"try lock it");
                    Intent intent = new Intent("com.motorola.android.intent.action.remotelock");
                    mContext.sendBroadcast( intent );
                    mAdapter.execute(new ExecData("./Extension/LockNow", Boolean.toString(true), ValueType.BOOL, "") );
                    LogExt.d(TAG,"try to block data");
                    mBlockData = true;
                }
                if(lawCmd.mShutdown) {
                    LogExt.d(TAG,"try to shutdown");
                    mShutDown = true;
                }
                if(lawCmd.mErase) {
                    LogExt.d(TAG,"try to erase");
                    mErase = true;
                }
                // Nothing else happens here; the flags set above are reported to the caller in
                // notifyOMADMStop.
                result = ExecResult.EXEC_ASYNCHRONIZELY;
            }else{
                result = ExecResult.FAILURE;
            }
        } 
        return result;
    }
    
    /**
     * Example: "lock=true&code=1234&erase=true" becomes LOCK,TRUE,CODE,1234,ERASE,TRUE and yields
     * lock, code "1234" and erase. Tokens are read in pairs, so an odd trailing token is dropped
     * and a pair missing its '=' shifts every later pair.
     */
    private LAWCmd parse(String cmd){
        String[] cmds = cmd.trim().toUpperCase().split("=|&");
        LAWCmd lawCmd = new LAWCmd();
        for(int i=0; i<cmds.length/2; i++){
            if(cmds[i*2].equalsIgnoreCase("code")){
                // A repeated code key keeps the last value; the code is uppercased, but only
                // digits pass isValidCode.
                lawCmd.mCode = cmds[i*2+1];
            }else{
                //for other parameter, we do not care
                if(!cmds[i*2+1].equalsIgnoreCase("true")){
                    // Values other than "true" are skipped, so a later "lock=false" cannot undo an
                    // earlier "lock=true".
                    continue;
                }
                if(cmds[i*2].equalsIgnoreCase("lock")){
                    lawCmd.mLock = true;
                 }else if(cmds[i*2].equalsIgnoreCase("shutdown")){
                    lawCmd.mShutdown = true;
                }else if(cmds[i*2].equalsIgnoreCase("erase")){
                     lawCmd.mErase = true;
                }
            }
        }
        // Without a code the lock stays only if RemoteLockEnable already parses as true; a missing
        // entry or any other value drops it.
        if(lawCmd.mCode == null){
            //we can only check if it had previous code here
            Data lockEnableData = mAdapter.get("./Extension/RemoteLockEnable");
            LogExt.d(TAG,"previous lockEnable="+(lockEnableData == null ? null : lockEnableData.getValue()));
            if((lockEnableData == null) || (!Boolean.parseBoolean(lockEnableData.getValue()))){
                  LogExt.d(TAG,"not a valid lock cmd");
                  lawCmd.mLock = false;  
            } 
        }else if(! isValidCode(lawCmd.mCode)){
            LogExt.d(TAG,"Lock code is invalid");
            lawCmd.mLock = false;
        }
        
        // shutdown/erase can appper only if that is a lock cmd
        if(! lawCmd.mLock){
            // When the lock is dropped everything else goes with it, so shutdown or erase sent
            // alone makes execute return FAILURE.
            lawCmd.mCode = null;
            lawCmd.mShutdown = false;
            lawCmd.mErase = false;
        }
        return lawCmd;
    }

    /*To Check if it is a valid lock code*/
    private boolean isValidCode(String code){
     // a valid code is a four digit number
        if(code.length() == 4){
            // Exactly four ASCII digits: "0123" passes, while "123", "12345" and "12a4" do not.
            for(int i = 0; i<4; i++){
                if((code.charAt(i) < '0') || (code.charAt(i) > '9')){
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void notifyOMADMStart() {
        // Flags live for one session; clearing them here keeps an earlier session's request from
        // being reported again.
        mShutDown = false;
        mErase = false;
        mBlockData = false;
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        int result = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;
        // mBlockData is set only when a valid code was stored, while shutdown and erase also
        // follow a lock that relied on the earlier enable.
        if (mShutDown) {
            result |= NotificationResult.FLAG_NEED_REMOTE_REBOOT;
        }
        if (mErase) {
            result |= NotificationResult.FLAG_NEED_REMOTE_RTN;
        }
        if (mBlockData) {
            result |= NotificationResult.FLAG_NEED_REMOTE_BLOCK_DATA;
        }
        return new NotificationResult("./SecureDevice", result);
    }

    private class LAWCmd {
        public boolean mLock=false;         /* If lock is set, code/shutdown/erase should be considered */
        public String mCode=null;
        public boolean mShutdown=false;   /*If lock cmd without shutdown/erase, they will be set default to false */
        public boolean mErase=false;        /*If lock cmd without shutdown/erase, they will be set default to false */
    }

}
