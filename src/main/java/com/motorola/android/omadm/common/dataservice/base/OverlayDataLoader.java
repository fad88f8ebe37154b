package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.data.Data;

public interface OverlayDataLoader {
    Data[] getOverlayData();
}
