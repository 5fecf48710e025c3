/*
 * Wraps a response's header map: each header name with its list of values.
 */
package com.pelnenix.bearing.net.httpclient;

import java.util.List;
import java.util.Map;

public class HttpHeaders {
    public final Map<String, List<String>> fields;

    public HttpHeaders(Map<String, List<String>> fields) {
        this.fields = fields;
    }
}
