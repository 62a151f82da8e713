/*
 * One full-screen AlertDialog is built per LayoutInflater from dialog_share_simple with the peer
 * title and text. OK dismisses the dialog and then tells the listener, if one is set; cancel only
 * dismisses. show() does nothing while the dialog is already showing.
 */
package com.talvivik.offline.ui.fragments;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvivik.offline.R;

/**
 * Shown instead of the reward popup while offline or linked to a peer: rewards need the
 * internet. OK tells the listener the help is done.
 */
public class PeerDialogFactory {
    private static PeerDialogFactory instance;
    private final AlertDialog dialog;
    private final LayoutInflater inflater;
    /**
     * Optional; it is read at click time, so it can be set any time after the factory is created.
     */
    private RewardHelpListener listener;

    /**
     * Synchronized so that concurrent callers cannot build two factories; a different inflater
     * gets a new dialog tied to that inflater's context.
     */
    public static synchronized PeerDialogFactory getInstance(LayoutInflater inflater) {
        if (instance == null || instance.inflater != inflater) {
            instance = new PeerDialogFactory(inflater);
        }
        return instance;
    }

    private PeerDialogFactory(LayoutInflater inflater) {
        this.inflater = inflater;
        // The dialog takes the inflater's context and the full_screen_dialog style.
        dialog = new AlertDialog.Builder(inflater.getContext(), R.style.full_screen_dialog).create();
        // Inflated with a null parent because the dialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_share_simple, null);
        ((TextView) view.findViewById(R.id.share_dialog_title)).setText(R.string.peer_dialog_title);
        ((TextView) view.findViewById(R.id.share_dialog_body)).setText(R.string.peer_dialog_text);
        view.findViewById(R.id.share_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRewardHelpDone();
                }
            }
        });
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without telling the listener.
                dialog.dismiss();
            }
        });
        dialog.setView(view);
    }

    public void setListener(RewardHelpListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Skips the show call when the dialog is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
