/*
 * Serves the "./Customization" tree by splitting nodes among the local database (through
 * LocalDatabaseHandler), the system data service adapter and, for one node, the phone data service
 * adapter. get reads a fixed set of nodes locally and forwards all others to the system adapter.
 * replace mirrors that split: some nodes are written locally only, some to both the system and
 * local stores, and the rest to the system adapter alone. A static flag, set by Wi-Fi max-user
 * writes and cleared at session start, makes notifyOMADMStop request a broadcast update message,
 * and the stop result merges this handler's flags with the system adapter's result.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.LocalDatabaseHandler;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class CustomizationHandler extends LocalDatabaseHandler {
	private static final String TAG = Utils.getShortClassName(CustomizationHandler.class);
	/**
	 * Static, so every instance shares it; notifyOMADMStart resets it and notifyOMADMStop consumes
	 * it, so it reflects only writes made between those two calls.
	 */
	private static boolean sBroadCastMsg = false;

	private static List<String> sRootUriList = Arrays.asList("./Customization");
	private PhoneDataServiceAdapter mPhoneAdapter ;
	private SystemDataServiceAdapter mSystemAdapter;


	public CustomizationHandler(Context context,
			DatabaseHelper dbHelper, SystemDataServiceAdapter systemAdapter
			, PhoneDataServiceAdapter phoneAdapter) {
		super(context, TAG, sRootUriList,dbHelper);
		ArgumentUtils.checkForNull(systemAdapter);
		
		this.mPhoneAdapter=phoneAdapter;
		this.mSystemAdapter=systemAdapter;
	}

	@Override
    public Data get(String uri) {
		// The prefix tests (VVM, DiagMSLReq) also cover child nodes, so
		// "./Customization/EnabledApps/VVM/Enabled" is read locally, while the rest need an exact
		// match. Keep this list aligned with the local-write branches of replace, or a written
		// value will be read back from a different store.
		if(uri.startsWith("./Customization/EnabledApps/VVM")
				|| uri.startsWith("./Customization/DiagMSLReq")
				|| "./Customization/LaunchID".equals(uri)
			        || "./Customization/LaunchZone".equals(uri)
					|| "./Customization/TetheredData".equals(uri)
			        || "./Customization/CustID".equals(uri)
			        || "./Customization/RoamPreference/HomeOnly".equals(uri)
				|| "./Customization/RoamPreference/MenuDisplay".equals(uri)
				|| "./Customization/Wifi/MaxUsers".equals(uri)
				|| "./Customization/Wifi/GSMMaxUsers".equals(uri)
				|| "./Customization/Wifi/DomRoamMaxUsers".equals(uri)
				|| "./Customization/Wifi/IntRoamMaxUsers".equals(uri))  {


			return super.get(uri);
		}
		 return this.mSystemAdapter.get(uri);
		
	}


	@Override
	public boolean replace(Data data) {
		boolean ret = true;
		String strUri = data.getKey();
		// In the dual-write branch below, the system adapter is written first, and the local write
		// is skipped when that returns false.
		if (strUri.startsWith("./Customization/DiagMSLReq")
				|| "./Customization/CustID".equals(strUri)
			    || "./Customization/RoamPreference/MenuDisplay".equals(strUri)) {
			// Save to local DB only
			ret = super.replace(data);
		} else if ("./Customization/LaunchID".equals(strUri)
			        || "./Customization/LaunchZone".equals(strUri)
			   		|| "./Customization/TetheredData".equals(strUri)
		            || strUri.startsWith("./Customization/EnabledApps/VVM")) {
			// Save to local DB and framework; VVM's child nodes too, as get reads them locally
			ret = mSystemAdapter.replace(data) && super.replace(data);
		} else if ("./Customization/Wifi/MaxUsers".equals(strUri)
				|| "./Customization/Wifi/GSMMaxUsers".equals(strUri)
				|| "./Customization/Wifi/DomRoamMaxUsers".equals(strUri)
				|| "./Customization/Wifi/IntRoamMaxUsers".equals(strUri)) {
			// write data in local DB and request a broadcast update message when the session stops
			sBroadCastMsg = true;
			ret = super.replace(data);
		} else if ("./Customization/RoamPreference/HomeOnly".equals(strUri)) {
		        // The phone adapter's result is ignored, so the value returned reflects only the
		        // local database write.
		        mPhoneAdapter.replace(data);  // write in phone provider
			ret = super.replace(data);
		} else {
			// Any node not matched above is written only through the system adapter, which is also
			// where get reads it.
			ret = mSystemAdapter.replace(data);
		}

		return ret;
	}


	@Override
	public void notifyOMADMStart() {
		sBroadCastMsg = false;
		mSystemAdapter.notifyOMADMStart("./Customization");
	}

	@Override
	public NotificationResult notifyOMADMStop() {

		int flag = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;
		// For example, a session that replaced "./Customization/Wifi/MaxUsers" ends with success
		// plus broadcast-needed; clearing the flag makes the next stop report success only.
		if (sBroadCastMsg) {
			sBroadCastMsg = false;
			flag |= NotificationResult.FLAG_NEED_BROADCAST_UPDATE_MESSAGE;
		}

		NotificationResult ret = new NotificationResult("./Customization", flag); 
		// The system adapter must return a non-null result, and its flags are merged into this
		// handler's result.
		NotificationResult systemResult = mSystemAdapter.notifyOMADMStop("./Customization");
		ArgumentUtils.checkForNull(systemResult);
		ret.combine(systemResult);
		return ret;
	}
}
