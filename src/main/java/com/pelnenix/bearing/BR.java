/*
 * Holds the integer ids of bindable properties; an observable passes one to notifyPropertyChanged
 * to refresh the bindings that read it, and _all, zero, refreshes every binding at once.
 */
package com.pelnenix.bearing;

public class BR {
    public static final int _all = 0;
    public static final int charCount = 3;
    public static final int charCountTextColor = 4;
    public static final int days = 6;
    public static final int handlers = 9;
    public static final int hours = 11;
    public static final int label = 15;
    public static final int minutes = 22;
    public static final int seconds = 29;
    public static final int submitButtonBackgroundColor = 33;
    public static final int submitButtonEnabled = 34;
    public static final int submitButtonTextColor = 35;
    public static final int value = 39;
    public static final int viewModel = 43;
}
