package com.motorola.android.omadm.common.internalshare.componentfactory;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.config.ConfigFileManager;
import com.motorola.android.omadm.common.internalshare.config.ConfigFileManagerFactory;
import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;

import java.io.IOException;
import java.util.Properties;

/**
 * Builds a package's components by name. Each app has its own factory, the class
 * ComponentFactoryImpl in the app's package, which overrides getComponent for its components.
 */
public class ComponentFactory {

    protected Context mContext;
    protected ConfigFileManager mConfigFileManager;
    /** Config.props of the package */
    protected Properties mConfig;

    /**
     * The app's own factory, set up with the context, the config file manager of the debug
     * directory and Config.props.
     */
    public static ComponentFactory newInstance(Context context, DebugDirectory debugDirectory) {
        try {
            ComponentFactory factory = (ComponentFactory) Class.forName(
                    context.getPackageName() + ".ComponentFactoryImpl").newInstance();
            factory.mContext = context;
            factory.mConfigFileManager =
                    new ConfigFileManagerFactory().getConfigFileManager(context, debugDirectory);
            factory.mConfig = factory.mConfigFileManager.getProperties("Config.props");
            return factory;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @throws IllegalArgumentException for a name that no factory builds
     */
    public Object getComponent(String name, Object[] param) {
        throw new IllegalArgumentException("unknown component " + name);
    }
}
