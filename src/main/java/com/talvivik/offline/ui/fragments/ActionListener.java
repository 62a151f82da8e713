/*
 * Declares one callback, onDialogBack, which takes no arguments and returns nothing.
 */
package com.talvivik.offline.ui.fragments;

public interface ActionListener {
    void onDialogBack();
}
