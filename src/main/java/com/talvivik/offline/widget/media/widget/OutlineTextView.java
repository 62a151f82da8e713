/*
 * A TextView subclass with no behaviour of its own: both constructors, for code and for XML
 * inflation, hand their arguments straight to TextView.
 */
package com.talvivik.offline.widget.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text shown over the video while seeking (MediaController.setInfoView).
 */
public class OutlineTextView extends TextView {

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
