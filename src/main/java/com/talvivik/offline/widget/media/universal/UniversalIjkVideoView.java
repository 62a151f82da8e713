/*
 * A video view type that adds no behaviour to IjkVideoView: each of its three constructors passes
 * its arguments unchanged to the matching IjkVideoView constructor, so it behaves exactly as its
 * superclass.
 */
package com.talvivik.offline.widget.media.universal;

import android.content.Context;
import android.util.AttributeSet;

import com.talvivik.offline.widget.media.IjkVideoView;

/**
 * The video view of UniversalPlayer (R.layout.activity_universal_player).
 */
public class UniversalIjkVideoView extends IjkVideoView {

    public UniversalIjkVideoView(Context context) {
        super(context);
    }

    public UniversalIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
