/*
 * Declares a single no-argument callback, onDialogDismissed, that returns nothing.
 */
package com.talvivik.offline.ui.fragments;

public interface DialogCallback {
    void onDialogDismissed();
}
