package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button with a checked state, shown as selected; its text stays the caller's, in the unchecked colour when unchecked. */
public class StyledCustomToggleButton extends Button {
    private int uncheckedColorId;

    public StyledCustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUncheckedColor(int colorResourceId) {
        this.uncheckedColorId = colorResourceId;
    }

    public void setCheckedState(boolean checked) {
        setSelected(checked);
        if (!checked && uncheckedColorId != 0) setTextColor(getResources().getColor(uncheckedColorId));
    }
}
