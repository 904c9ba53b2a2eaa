// Stand-in for the Hydra VPN SDK's DBStoreHelper (not served by any registry): a key-value store whose editor writes each value at once.
package com.anchorfree.hydrasdk.store;

import android.content.Context;
import android.content.SharedPreferences;

public class DBStoreHelper {

    private final SharedPreferences prefs;

    public DBStoreHelper(Context context) {
        prefs = context.getSharedPreferences("hydrasdk_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {

        public Editor putString(String key, String value) {
            prefs.edit().putString(key, value).commit();
            return this;
        }

        public Editor putLong(String key, long value) {
            prefs.edit().putLong(key, value).commit();
            return this;
        }
    }
}
