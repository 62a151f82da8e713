/*
 * Holds an int counter that starts at zero; adjustCount adds one when add is true and subtracts
 * one otherwise, so the count can drop below zero.
 */
package com.talvivik.offline.ui.MovieAssets;

public final class CountTracker
{
    private MoreLikeShareAdapter owner;
    private int count;

    public CountTracker(MoreLikeShareAdapter adapter)
    {
        owner = adapter;
        count = 0;
    }

    public final void adjustCount(boolean add)
    {
        int temp_count=0;
        if(add)
        {
            count = temp_count + count;
            count++;
        } else {
            count = temp_count + count;
            count--;
        }
    }

}
