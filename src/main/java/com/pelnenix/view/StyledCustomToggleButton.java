package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button with a checked state, shown as selected; unchecked, its text takes the unchecked colour. */
public class StyledCustomToggleButton extends Button {
    /**
     * A colour resource id, resolved on each uncheck; 0 means none is set.
     */
    private int uncheckedColorId;

    public StyledCustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUncheckedColor(int colorResourceId) {
        this.uncheckedColorId = colorResourceId;
    }

    public void setCheckedState(boolean checked) {
        setSelected(checked);
        // Checking again leaves the text colour as it was.
        if (!checked && uncheckedColorId != 0) setTextColor(getResources().getColor(uncheckedColorId));
    }
}
