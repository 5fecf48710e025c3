/*
 * Receives a request's start, then either its status, headers and body or a hub error.
 */
package com.pelnenix.bearing.net.httpclient;

import com.pelnenix.bearing.client.global.service.HubError;

public interface HttpClientResultCallback {

    void didStartRequest();

    void didFinishRequest(int statusCode, HttpHeaders headers, Object body);

    void didFinishWithError(HubError error);
}
