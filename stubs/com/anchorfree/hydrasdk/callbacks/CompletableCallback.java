// Stand-in for the Hydra VPN SDK's CompletableCallback (not served by any registry): end of an SDK call without a value.
package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface CompletableCallback {
    void complete();

    void error(HydraException e);
}
