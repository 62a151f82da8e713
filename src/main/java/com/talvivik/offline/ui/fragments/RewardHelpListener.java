/*
 * A one-method callback; implementers act when onRewardHelpDone is called.
 */
package com.talvivik.offline.ui.fragments;

public interface RewardHelpListener {
    void onRewardHelpDone();
}
