/*
 * Serves "./DMAcc" mostly from the local database, with special handling for three authentication
 * nodes. The client auth name is read from the phone data service adapter. The client and server
 * auth secrets are computed on each read by a SecretCalculator from the MEID inside that name, the
 * locally stored "./DMAcc/ServerID" value and a fixed token. Those three nodes cannot be replaced,
 * add and delete are refused for the whole tree, and session start does nothing while stop reports
 * success.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.LocalDatabaseHandler;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class DMAccHandler extends LocalDatabaseHandler {
	private static final String TAG = Utils.getShortClassName(DMAccHandler.class);

	private static List<String> sRootUriList = Arrays.asList("./DMAcc");

	private PhoneDataServiceAdapter mPhoneDataServiceAdapter;

	public DMAccHandler(Context context, DatabaseHelper dbHelper,
			PhoneDataServiceAdapter phoneDataServiceAdapter) {
		super(context, TAG, sRootUriList, dbHelper);
		mPhoneDataServiceAdapter = phoneDataServiceAdapter;
	}

	@Override
	public Data get(String uri) {
	    if ("./DMAcc/AppAuth/clientAuth/AAuthName".equals(uri))
			return mPhoneDataServiceAdapter.get(uri);
	    else if ("./DMAcc/AppAuth/clientAuth/AAuthSecret".equals(uri))
			return getClientSecret();
	     else if ("./DMAcc/AppAuth/serverAuth/AAuthSecret".equals(uri))
       		return getServerSecret();
	    else
			return super.get(uri);
	}

	private Data getClientSecret() {
		return getSecret(SecretMode.CLIENT);
	}
	
	/**
	 * Both secret nodes go through here: the mode picks the returned node name and which
	 * calculator getter runs. The result is null when the phone adapter has no auth name. Secrets
	 * are never stored, so a changed ServerID affects the next read.
	 */
	private Data getSecret(SecretMode secretMode) {
		Data appAuthData = mPhoneDataServiceAdapter.get("./DMAcc/AppAuth/clientAuth/AAuthName");
		Data returnData = null;

		if (appAuthData == null)
			returnData = null;
		else {
			// client auth name is "MEID:" followed by the MEID
			String meid = appAuthData.getValue().substring("MEID:".length());
			// The server ID is read through the superclass, that is, from the local database.
			String serverId = super.get("./DMAcc/ServerID").getValue();
			String secretToken = "YOUR_DM_SECRET_TOKEN";

			SecretCalculator calculator = new SecretCalculator(meid, serverId, secretToken);
			String strCalcSecret;

			String strSecretNodeName = secretMode == SecretMode.CLIENT ? "./DMAcc/AppAuth/clientAuth/AAuthSecret"
					: "./DMAcc/AppAuth/serverAuth/AAuthSecret";
			strCalcSecret = secretMode == SecretMode.CLIENT ? calculator.getClientSecret() : calculator.getServerSecret();
			
			returnData = new Data(strSecretNodeName, strCalcSecret, ValueType.CHR);
		}
		
		return returnData;
    }
	
	private Data getServerSecret() {
		return getSecret(SecretMode.SERVER);
	}
	
	@Override
	public boolean replace(Data data) {
	    // Writes to the three special nodes return false without touching the database; every
	    // other key is saved locally.
	    return
	        !("./DMAcc/AppAuth/clientAuth/AAuthName".equals(data.getKey())
	                || "./DMAcc/AppAuth/clientAuth/AAuthSecret".equals(data.getKey())
	                || "./DMAcc/AppAuth/serverAuth/AAuthSecret".equals(data.getKey()))
        ? super.replace(data)
	                : false;
	}

	@Override
	public boolean add(Data data) {
		// Nodes in this tree cannot be created or, below, removed through this handler.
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
		return new NotificationResult("./DMAcc", NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
	}
	
	private static enum SecretMode {SERVER, CLIENT}
}
