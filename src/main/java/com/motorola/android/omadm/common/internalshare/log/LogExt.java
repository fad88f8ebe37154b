package com.motorola.android.omadm.common.internalshare.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.Log;

import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * LogExt is a wrapper Log class that dispatches each log line to all registered log plugins.
 */
public class LogExt {

    /**
     * True on debuggable builds; selects the level of the default log plugin.
     */
    private static final boolean DBG = SystemProperties.getInt("ro.debuggable", 0) == 1;

    /**
     * Log master Tag
     */
    private static String sTag = "OmaDmClient";

    /**
     * The version of this package
     */
    private static String sVersion = "1.0";

    /**
     * self tag, for instance, "LogExt"
     */
    private static final String SELF_TAG = Utils.getShortClassName(LogExt.class);

    /**
     * Logger list
     */
    private static final List<AbstractLog> sLoggerList = new ArrayList<AbstractLog>();

    static {
        // A logcat plugin is registered at class load, so logging works before init is called.
        addDefaultLogPlugin();
    }

    /**
     * Add a LogcatExt with DEBUG level on debuggable builds, INFO level otherwise.
     */
    private static void addDefaultLogPlugin() {
        Properties properties = new Properties();
        if (DBG) {
            properties.put("LOG_LEVEL", LogLevel.DEBUG.name());
        } else {
        	properties.put("LOG_LEVEL", LogLevel.INFO.name());
        }

        LogConfig logConfig = new LogConfig(properties);
        LogcatExt logcatExt = new LogcatExt(logConfig);
        sLoggerList.add(logcatExt);
    }

    /**
     * Configure real log plugin with log configuration file.
     *
     * @param context  Program context.
     * @param cfg  log config properties.
     * @throws IOException when fail to create log file, or directory.
     */
    public static synchronized void init(Context context, Properties cfg)
            throws IOException {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(cfg);

        // Clearing first makes init replace the default plugin, and calling init again never
        // leaves duplicate loggers.
        cleanExistentLogPlugin();
        // Must precede initLoggerExt, which receives sTag as it is at construction time.
        initLogLabel(context);
        LogConfig logConfig = new LogConfig(cfg);
        initLogcatExt(logConfig);
        // Runs after the logcat plugin is added, so if the log directory can't be created the list
        // still holds that plugin.
        initLoggerExt(context, logConfig);
    }

    private static void cleanExistentLogPlugin() {
        sLoggerList.clear();
    }

    /**
     * A failed lookup is logged and keeps the previous values, at first "OmaDmClient" and "1.0".
     */
    private static void initLogLabel(Context context) {
        getMasterTag(context);
        getVersion(context);
    }

    /**
     * To retrieve the local client string name through the context. Use the string name as
     * the master Log TAG.
     *
     * @param context context
     */
    private static void getMasterTag(Context context) {
        try {
            int result = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).applicationInfo.labelRes;
            // A label that is not a string resource leaves labelRes 0; getString then throws
            // NotFoundException, caught below, and sTag is unchanged.
            sTag = context.getResources().getString(result);
        } catch (Resources.NotFoundException e) {
            Log.e(SELF_TAG, "", e);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SELF_TAG, "", e);
        }
    }

    /**
     * To retrieve the version string name through the context.
     *
     * @param context context
     */
    private static void getVersion(Context context) {
        try {
            sVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SELF_TAG, "", e);
        }
    }

    /**
     * LogcatExt is the basic and first used log plugin.
     *
     * @param logConfig  assemble properties.
     */
    private static void initLogcatExt(LogConfig logConfig) {
        LogcatExt logcatExt = new LogcatExt(logConfig);
        sLoggerList.add(logcatExt);
    }

    /**
     * Init LoggerExt object.
     *
     * @param context        Program context.
     * @param logConfig  assemble properties.
     * @throws IOException when failed to create directory.
     */
    private static void initLoggerExt(Context context, LogConfig logConfig)
            throws IOException {
        // The file logger is added only when the config asks for it; the directory is created
        // first and an IOException aborts init.
        if (logConfig.logToFile()) {
            File tofile = makeLogDir(logConfig.getLogFileDirectory());
            LoggerExt logger =
                    new LoggerExt(context.getPackageName(), sTag, tofile.getAbsolutePath(), logConfig);
            sLoggerList.add(logger);
        }
    }

    /**
     * Create a log directory.
     *
     * @param path path of the log directory.
     * @return a {@link File} object of log directory.
     * @throws IOException when fail to create directory.
     */
    private static File makeLogDir(String path) throws IOException {
        File f = new File(path);
        IoUtils.mkDirIfNotExists(f);
        return f;
    }

    /**
     * Dispatch log to all logger plugin.
     *
     * @param level Log level.
     * @param TAG It will be listed in first column when print per line.
     * @param msg summary of this line log.
     */
    private static void log(LogLevel level, String TAG, String msg) {
        log(level, TAG, msg, null);
    }

    /**
     * Dispatch log to all logger plugin.
     *
     * @param level Log level.
     * @param TAG It will be listed in first column when print per line.
     * @param msg summary of this line log.
     * @param tr exception stack information.
     */
    private static synchronized void log(LogLevel level, String TAG, String msg, Throwable tr) {
        ArgumentUtils.checkForNull(level);
        ArgumentUtils.checkForNull(TAG);
        // Example: sTag "OmaDmClient", version "1.0", thread 12 "main", TAG "Foo" and msg "hi"
        // give the level tag "OmaDmClient[1.0]", the sub tag "[12-main][Foo]" and the content
        // "[12-main][Foo]hi".
        String level_TAG = getTAG();
        String sub_TAG   = getSubTag(TAG);
        String content = sub_TAG + msg;
        for (int i = 0; i < sLoggerList.size(); i++) {
            AbstractLog logger = sLoggerList.get(i);
            // A null tr selects the overload without a throwable.
            if (tr != null) {
                logger.log(level, level_TAG, sub_TAG, content, tr);
            } else {
                logger.log(level, level_TAG, sub_TAG, content);
            }
        }
    }

    private static String getSubTag(String TAG) {
        return "[" + Thread.currentThread().getId() + "-"
        + Thread.currentThread().getName() + "]" + "[" + TAG + "]";
    }

    /**
     * Get self grouped log tag
     * @return tag related string
     */
    private static String getTAG() {
        return sTag + "[" + sVersion + "]";
    }

    /*service interface*/
    public static void d(String TAG, String msg) {
        log(LogLevel.DEBUG, TAG, msg);
    }

    public static void w(String TAG, String msg) {
        log(LogLevel.WARN, TAG, msg);
    }

    public static void e(String TAG, String msg) {
        log(LogLevel.ERROR, TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable tr) {
        log(LogLevel.DEBUG, TAG, msg, tr);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        log(LogLevel.WARN, TAG, msg, tr);
    }

    public static void e(String TAG, String msg, Throwable tr) {
        log(LogLevel.ERROR, TAG, msg, tr);
    }

    public static void w(String TAG, Exception ex) {
        // The message is empty; the exception carries the detail.
        w(TAG, "", ex);
    }

    public static void e(String TAG, Throwable tr) {
        e(TAG, "", tr);
    }

    public static void logEnterMethod(String TAG, String... strings) {
        // Frame 1 is the method that called logEnterMethod, so that name is logged. Calling this
        // through another helper would log the helper's name instead.
        StringBuffer buf = new StringBuffer(new Exception()
        .getStackTrace()[1].getMethodName());
        buf.append('(');
        for (String string : strings) {
            buf.append(string);
            buf.append(',');
        }
        if (strings.length == 0) {
            buf.append(')');
        } else {
            // Turns the trailing comma into ')'. Example: run() passing "a", "b" logs "run(a,b) is
            // called"; with no strings it logs "run() is called".
            buf.setCharAt(buf.length() - 1, ')');
        }
        buf.append(" is called");
        d(TAG, buf.toString());
    }

    public static void logEnterMethodWithClassName(String TAG, String... strings) {
        // A single Exception captures the stack, so the class and method both come from the same
        // caller frame.
        Exception exception = new Exception();
        StringBuffer buf = new StringBuffer(Utils.getShortClassName(exception
        .getStackTrace()[1].getClassName()));
        buf.append('.');
        buf.append(exception.getStackTrace()[1].getMethodName());
        buf.append('(');
        for (String string : strings) {
            buf.append(string);
            buf.append(',');
        }
        if (strings.length == 0) {
            buf.append(')');
        } else {
            buf.setCharAt(buf.length() - 1, ')');
        }
        buf.append(" is called");
        d(TAG, buf.toString());
    }
}
