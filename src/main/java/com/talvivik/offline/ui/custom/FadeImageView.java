package com.talvivik.offline.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A poster image with a dark overlay on top. setAlpha dims the overlay, not the poster: 0.6 gives
 * the faded look of a movie not on the device, 0 shows the poster in full.
 */
public class FadeImageView extends FrameLayout {
    private ImageView imageView;
    private View overlay;

    public FadeImageView(Context context) {
        super(context);
        init();
    }

    public FadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.imageView = new ImageView(getContext());
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(this.imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.overlay = new View(getContext());
        this.overlay.setBackgroundColor(Color.BLACK);
        this.overlay.setAlpha(0.0F);
        addView(this.overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public ImageView getImage() {
        return getImageView();
    }

    public void setImageRes(int resId) {
        this.imageView.setImageResource(resId);
    }

    public void setImage(int resId) {
        setImageRes(resId);
    }

    public void setPlaceholder(int resId) {
        setImageRes(resId);
    }

    /**
     * Sets the darkness of the overlay; the poster itself stays opaque.
     */
    @Override
    public void setAlpha(float alpha) {
        if (this.overlay == null) {
            super.setAlpha(alpha);
            return;
        }
        this.overlay.setAlpha(alpha);
    }
}
