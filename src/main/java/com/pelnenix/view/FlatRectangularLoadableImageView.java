/*
 * An ImageView that adds no behaviour; its constructor only passes the context and XML attributes
 * upward.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlatRectangularLoadableImageView extends ImageView {

    public FlatRectangularLoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
