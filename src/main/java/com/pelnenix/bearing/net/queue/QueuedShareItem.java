package com.pelnenix.bearing.net.queue;

/** A hub request kept to be sent at the next sync: its method, URL, and the item of which table it changes. */
public class QueuedShareItem {

    public enum Method {
        POST, DELETE
    }

    public final Method method;
    public final String url;
    public final String oid;
    public final String tableName;

    /**
     * All fields are final, so a queued request never changes after it is built.
     */
    public QueuedShareItem(Method method, String url, String oid, String tableName) {
        this.method = method;
        this.url = url;
        this.oid = oid;
        this.tableName = tableName;
    }
}
