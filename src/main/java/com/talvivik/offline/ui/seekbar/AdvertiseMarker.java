package com.talvivik.offline.ui.seekbar;

/**
 * One ad marker on the player's seek bar (MediaController.processdata, IjkPlayerSeekBar.onDraw).
 * fromProgress and toProgress are pixels: the marker's start and its length. The serial is the
 * ad's index as text; it is the marker's id, the key IjkPlayerSeekBar.removeAdvrtProgressData
 * compares.
 */
public class AdvertiseMarker {
    private String serial;
    private String adsId;
    private int fromProgress;
    private int toProgress;
    private int startTime;
    private int skipTime;
    private boolean skippable;
    private boolean played;

    public String getId() {
        return serial;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public int getStartX() {
        return fromProgress;
    }

    public void setFromProgress(int fromProgress) {
        this.fromProgress = fromProgress;
    }

    public int getLength() {
        return toProgress;
    }

    public void setToProgress(int toProgress) {
        this.toProgress = toProgress;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
