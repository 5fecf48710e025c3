/*
 * Keeps one response's status, headers and raw body, parses the body as JSON once and derives the
 * hub error from the status and the parse.
 */
package com.pelnenix.bearing.net.httpclient;

import com.pelnenix.bearing.client.global.service.HubError;
import com.pelnenix.net.response.Result;

import org.json.JSONException;
import org.json.JSONTokener;

public class CompassHttpResult {
    private final int statusCode;
    private final HttpHeaders headers;
    private final String body;
    private final Result result;
    private final HubError error;

    public CompassHttpResult(int statusCode, HttpHeaders headers, String body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        Result parsed = null;
        try {
            // An empty or non-JSON body leaves result null; any JSON value is accepted.
            parsed = body.isEmpty() ? null : new Result(new JSONTokener(body).nextValue());
        } catch (JSONException e) {
            // not JSON: no result
        }
        this.result = parsed;
        // E.g. a 404 with a non-JSON body gives ITEM_NOT_FOUND with message HTTP 404, while a
        // non-JSON 200 gives no error.
        this.error = HubError.fromResponse(statusCode, parsed != null ? parsed.getObject() : null);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public Result getResult() {
        return result;
    }

    public HubError getError() {
        return error;
    }
}
