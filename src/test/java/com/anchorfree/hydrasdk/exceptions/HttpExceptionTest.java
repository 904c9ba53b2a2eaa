/*
 * Checks that an HttpException built from an OkHttp response takes its message from the response's
 * status message and its code from the status code.
 */
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.hydrasdk.api.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpExceptionTest {

    @Test
    public void messageAndCodeFromResponse() {
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/user/login").build())
                .protocol(Protocol.HTTP_1_1).code(403).message("Forbidden").build();
        // Both assertions read values that come from the response.
        HttpException e = new HttpException(new ApiRequest("/user/login"), response);
        assertEquals("Forbidden", e.getMessage());
        // Status 403 must map to the CODE_FORBIDDEN constant.
        assertEquals(HttpException.CODE_FORBIDDEN, e.httpCode());
    }
}
