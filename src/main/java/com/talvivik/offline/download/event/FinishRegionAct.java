/*
 * Download event with three public int positions, each 0 until assigned.
 */
package com.talvivik.offline.download.event;

public final class FinishRegionAct extends DownloadEvent  {
    public int childpos;

    public int parentpos;

    public int childProg;

    public FinishRegionAct(String nw) {
        super(nw);
    }
}
