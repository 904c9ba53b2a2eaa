// Stand-in for the Hydra VPN SDK's RequestException (not served by any registry): a backend call answered with an error.
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.hydrasdk.api.ApiRequest;

public class RequestException extends ApiException {

    private final ApiRequest request;
    private final String content;

    public RequestException(ApiRequest request, String message, String content) {
        super(message);
        this.request = request;
        this.content = content;
    }
}
