package com.pelnenix.bearing.client.socialsharing.views;

import android.content.res.Resources;
import android.databinding.BaseObservable;

import com.pelnenix.bearing.BR;
import com.pelnenix.bearing.R;

/** The post being written: its text, the characters left and the share button's state. */
public class SocialPostActivityViewModel extends BaseObservable {
    public static final int MAX_CHARACTERS = 500;

    private final Resources resources;
    /**
     * Starts empty, so the count starts at 500 and the button disabled.
     */
    private String text = "";

    public SocialPostActivityViewModel(Resources resources) {
        this.resources = resources;
    }

    public String getText() {
        return text;
    }

    /** The edit box already shows the text, so only what depends on it is notified. */
    public void setText(String text) {
        this.text = text;
        // Each id names a getter below, e.g. charCount is getCharCount and submitButtonEnabled is
        // isSubmitButtonEnabled.
        notifyPropertyChanged(BR.charCount);
        notifyPropertyChanged(BR.charCountTextColor);
        notifyPropertyChanged(BR.submitButtonEnabled);
        notifyPropertyChanged(BR.submitButtonTextColor);
        notifyPropertyChanged(BR.submitButtonBackgroundColor);
    }

    /** Characters left under the limit; negative when the text is over it. */
    public int getCharCount() {
        // Counts UTF-16 chars, e.g. 503 chars give -3.
        return MAX_CHARACTERS - text.length();
    }

    public int getCharCountTextColor() {
        return resources.getColor(getCharCount() < 0 ? R.color.social_post_count_warning : R.color.social_post_count);
    }

    public boolean isSubmitButtonEnabled() {
        // Needs a non-whitespace character, and at most 500 chars counting whitespace.
        return !text.trim().isEmpty() && getCharCount() >= 0;
    }

    public int getSubmitButtonTextColor() {
        return resources.getColor(isSubmitButtonEnabled() ? R.color.social_post_button_enabled_text : R.color.social_post_button_disabled_text);
    }

    public int getSubmitButtonBackgroundColor() {
        return resources.getColor(isSubmitButtonEnabled() ? R.color.social_post_button_enabled : R.color.social_post_button_disabled);
    }
}
