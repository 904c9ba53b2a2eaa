// Stand-in for the Hydra VPN SDK's Logger (not served by any registry): tagged logging through the app's LogDelegate when enabled.
package com.anchorfree.hydrasdk.utils;

public class Logger {

    private static LogDelegate logDelegate;
    private static boolean enabled;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger create(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public static void setLogDelegate(LogDelegate delegate) {
        logDelegate = delegate;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public void debug(String msg) {
        if (enabled && logDelegate != null) {
            logDelegate.d(tag, msg);
        }
    }

    public void error(String msg) {
        if (enabled && logDelegate != null) {
            logDelegate.e(tag, String.valueOf(msg));
        }
    }

    public void error(Throwable e) {
        if (enabled && logDelegate != null) {
            logDelegate.e(tag, String.valueOf(e.getMessage()), e);
        }
    }
}
