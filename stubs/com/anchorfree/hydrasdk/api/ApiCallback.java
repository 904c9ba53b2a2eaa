// Stand-in for the Hydra VPN SDK's ApiCallback (not served by any registry): result of a backend call.
package com.anchorfree.hydrasdk.api;

import com.anchorfree.hydrasdk.exceptions.ApiException;

public interface ApiCallback<T> {
    void success(ApiRequest apiRequest, T t);

    void failure(ApiException e);
}
