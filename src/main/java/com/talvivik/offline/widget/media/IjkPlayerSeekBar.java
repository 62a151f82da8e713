/*
 * Draws advertisement markers on top of a seek bar. Each AdvertiseMarker supplies a start x and a
 * length in pixels. onDraw paints each marker as a short yellow band across the bar's vertical
 * centre, then repaints the thumb over the bands. Markers come from setAdvrtProgressData and are
 * dropped by id through removeAdvrtProgressData, which queues a redraw.
 */
package com.talvivik.offline.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Advertise;
import com.talvivik.offline.ui.seekbar.AdvertiseMarker;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IjkPlayerSeekBar extends AppCompatSeekBar {

    private List<Advertise> advertiseData = new ArrayList<>();
    private List<AdvertiseMarker> advrtProgressData = new ArrayList<>();
    private ArrayList adsDur = new ArrayList();
    private float positionPerSecond = 0;
    private boolean drawOnce = false;

    public IjkPlayerSeekBar(Context context) {
        super(context);
        init();
    }

    public IjkPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IjkPlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public List<Advertise> getAdvertiseData() {
        return advertiseData;
    }

    public void setAdvertiseData(List<Advertise> advertiseData) {
        this.advertiseData = advertiseData;
    }

    public List<AdvertiseMarker> getAdvrtProgressData() {
        return advrtProgressData;
    }

    /**
     * Keeps the given list itself, so the caller's later changes and removals made here act on the
     * same list that onDraw reads.
     */
    public void setAdvrtProgressData(List<AdvertiseMarker> advrtProgressData) {
        this.advrtProgressData = advrtProgressData;
    }

    public void init() {
        adsDur.add(0, 0);
        adsDur.add(0, 1000);
        adsDur.add(0, 2000);
        drawOnce = false;
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bands are 2dp thick; with a 40 px high view and a 4 px marker width, startH and endH
        // come out as 18 and 22.
        int markerWidth = (int) (2 * Util.dp);


        Paint p = new Paint();

        int startH = getHeight() / 2 - markerWidth / 2;
        int endH = getHeight() / 2 + markerWidth / 2;

        p.setColor(getResources().getColor(R.color.reward_yellow_dark));
        if (getAdvrtProgressData().size() > 0) {
            for (int k = 0; k < getAdvrtProgressData().size(); k++) {
                Rect mRect = new Rect();
                int startW = 0;
                int endW = 0;
                // Markers near the start are shifted by the thumb offset
                if (getAdvrtProgressData().get(k).getStartX() <= 10) {
                    // Such a marker gains one marker width only on the right: startX 5, length 20,
                    // thumb offset 8 and width 4 give a band from 13 to 37.
                    startW = getAdvrtProgressData().get(k).getStartX() + getThumbOffset();
                    endW = getAdvrtProgressData().get(k).getStartX() + getAdvrtProgressData().get(k).getLength() + getThumbOffset() + markerWidth;
                } else {
                    // Otherwise the band widens by one marker width on each side, so startX 100
                    // and length 20 with width 4 span 96 to 124.
                    startW = getAdvrtProgressData().get(k).getStartX() - markerWidth;
                    endW = getAdvrtProgressData().get(k).getStartX() + getAdvrtProgressData().get(k).getLength() + markerWidth;
                }
                mRect.set(startW, startH, endW, endH);
                canvas.drawRect(mRect, p);
            }
            // The thumb is drawn again after the bands so it stays on top of them.
            getThumb().draw(canvas);
        } else {
            Log.e("AdvertiseLog", " AdvertiseData Not Found");
        }
    }

    public void removeAdvrtProgressData(String offlineId) {
        // Removing through the iterator drops every marker whose id matches, ignoring case, during
        // the loop without a ConcurrentModificationException.
        Iterator<AdvertiseMarker> advertiseMarkerIterator = advrtProgressData.iterator();
        while (advertiseMarkerIterator.hasNext()) {
            AdvertiseMarker advertiseMarker = advertiseMarkerIterator.next();
            if (advertiseMarker.getId().equalsIgnoreCase(offlineId)) {
                advertiseMarkerIterator.remove();
            }
        }
        try {
            // While the view is detached it has no handler, so no redraw is queued and the removal
            // only shows on the next draw.
            if (getHandler() != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
