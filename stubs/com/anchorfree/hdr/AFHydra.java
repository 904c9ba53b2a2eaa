// Stand-in for the native tunnel's Java face AFHydra (a device part, not rebuilt): keeps the network type the app forwards to it.
package com.anchorfree.hdr;

public class AFHydra {

    static volatile int networkType = -1;

    public static void NativeNW(int type) {
        networkType = type;
    }
}
