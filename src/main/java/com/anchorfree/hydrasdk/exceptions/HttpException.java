/*
 * Request failure that carries the HTTP status and the full OkHttp response, using the response's
 * status message as the exception message.
 */
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.hydrasdk.api.ApiRequest;

import okhttp3.Response;

public class HttpException extends RequestException {

    /**
     * Standard HTTP status codes that callers can compare against httpCode.
     */
    public static final int HTTP_CODE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_NOT_FOUND = 404;

    private final int httpCode;
    private final Response response;

    public HttpException(ApiRequest request, Response response) {
        super(request, response.message(), "");
        this.response = response;
        this.httpCode = response.code();
    }

    public int httpCode() {
        return httpCode;
    }

    public Response getResponse() {
        return response;
    }
}
