/*
 * Context names for post actions; a report made from the feed's options menu sends the first.
 */
package com.pelnenix.util.analytics;

public enum TrackedParameterContext {
    ACTION_CONTEXT_POST_OPTIONS_MENU,
    ACTION_CONTEXT_POST_DETAIL_OPTIONS_MENU
}
