/*
 * A Button that adds no behaviour; the constructor hands the context and XML attributes to Button.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class StyledMaterialButton extends Button {

    public StyledMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
