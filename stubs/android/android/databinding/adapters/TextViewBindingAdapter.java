package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/** Stand-in for the data-binding adapters' TextViewBindingAdapter (com.android.databinding:adapters is not served here). */
public class TextViewBindingAdapter {

    /** Sets the text only when it differs, so an edit box keeps its cursor while the user types. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // Unlike the library, ignores span-only changes.
        if (TextUtils.isEmpty(text) ? TextUtils.isEmpty(oldText) : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
