// Stand-in for the Hydra VPN SDK's LogDelegate (not served by any registry): where the SDK's log lines go.
package com.anchorfree.hydrasdk.utils;

public interface LogDelegate {
    void d(String tag, String msg);

    void v(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
