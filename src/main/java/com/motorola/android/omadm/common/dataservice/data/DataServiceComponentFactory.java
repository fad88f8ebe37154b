/*
 * Subclasses ComponentFactory without adding or overriding any members.
 */
package com.motorola.android.omadm.common.dataservice.data;

import com.motorola.android.omadm.common.internalshare.componentfactory.ComponentFactory;

public class DataServiceComponentFactory extends ComponentFactory {

}
