// Stand-in for the Hydra VPN SDK's Callback (not served by any registry): result of an SDK call, EMPTY ignores it.
package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface Callback<T> {

    Callback EMPTY = new Callback() {
        @Override
        public void success(Object o) {
        }

        @Override
        public void failure(HydraException e) {
        }
    };

    void success(T t);

    void failure(HydraException e);
}
