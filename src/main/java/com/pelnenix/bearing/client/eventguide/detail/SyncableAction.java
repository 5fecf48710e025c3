/*
 * Lists the syncable actions; LIKE is the only one.
 */
package com.pelnenix.bearing.client.eventguide.detail;

public enum SyncableAction {
    LIKE
}
