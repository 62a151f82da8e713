package com.talvivik.offline.download.event;

import android.widget.ImageView;

import com.talvivik.offline.ui.MovieAssets.MoreLikeShareRecycleView;

/**
 * Event carrying a MoreLikeShareRecycleView, a count and an ImageView, each null or 0 until
 * assigned through the methods below.
 */
public class GetPlaylistView {

    /**
     * Package-private, so classes in this package can read and write these three fields directly
     * as well.
     */
    MoreLikeShareRecycleView moreLikeShareRecycleView;
    int count;
    ImageView animImage;

    public void GetPlaylistView(MoreLikeShareRecycleView moreLikeShareRecycleView) {
        this.moreLikeShareRecycleView = moreLikeShareRecycleView;
    }

    public ImageView getAnimImage() {
        return animImage;
    }

    public int getCount() {
        return count;
    }

    public MoreLikeShareRecycleView getMoreLikeShareRecycleView() {
        return moreLikeShareRecycleView;
    }

    public void setAnimImage(ImageView animImage) {
        this.animImage = animImage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMoreLikeShareRecycleView(MoreLikeShareRecycleView moreLikeShareRecycleView) {
        this.moreLikeShareRecycleView = moreLikeShareRecycleView;
    }
}
