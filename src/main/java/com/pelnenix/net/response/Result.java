/*
 * Holds one object of any type, returned unchanged by getObject.
 */
package com.pelnenix.net.response;

public class Result {
    private final Object object;

    public Result(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
