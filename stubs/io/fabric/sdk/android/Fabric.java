// Stand-in for Fabric (not served by any registry): starts the kits it is given and logs them; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /** The first call starts the kits; later calls return the running instance. */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            for (Kit kit : kits) {
                Log.i("Fabric", "Initializing " + kit.getClass().getSimpleName());
                kit.onStart(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
