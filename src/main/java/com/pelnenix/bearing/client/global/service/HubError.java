package com.pelnenix.bearing.client.global.service;

import org.json.JSONObject;

/** An error the hub answered, from its error body or else its status; NO_CONNECTION when it could not be reached. */
public class HubError {

    public enum HubErrorCode {
        ITEM_NOT_FOUND, NO_CONNECTION, UNKNOWN
    }

    private final HubErrorCode statusCode;
    private final String message;

    public HubError(HubErrorCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /** The error that a response carries, or null for a 2xx response without an "error" field. */
    public static HubError fromResponse(int httpStatus, Object body) {
        // A body that is not a JSON object, such as an array or no body at all, counts as having
        // no "error" field, so the status alone decides.
        JSONObject error = body instanceof JSONObject ? (JSONObject) body : new JSONObject();
        // A 2xx response whose body names an error is still an error.
        if (!error.has("error") && httpStatus >= 200 && httpStatus < 300) return null;

        // A known "error" name in the body overrides the status. Otherwise a 404 is ITEM_NOT_FOUND
        // and anything else is UNKNOWN.
        HubErrorCode code = httpStatus == 404 ? HubErrorCode.ITEM_NOT_FOUND : HubErrorCode.UNKNOWN;
        for (HubErrorCode known : HubErrorCode.values()) {
            if (known.name().equals(error.optString("error"))) code = known;
        }
        // Without a "message" field, the text is the status, e.g. "HTTP 500".
        return new HubError(code, error.optString("message", "HTTP " + httpStatus));
    }

    public HubErrorCode getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return statusCode + ": " + message;
    }
}
