/*
 * Static helpers that pass a text color, a background color or an enabled flag straight through to
 * the given view.
 */
package com.pelnenix.bearing.client.util;

import android.widget.Button;
import android.widget.TextView;

public class DataBindingAdapters {

    public static void setTextViewTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void setTextViewBackgroundColor(TextView view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
    }
}
