/*
 * Wraps a caller-supplied AlertDialog with a title, a text and two buttons. OK dismisses the
 * dialog and then, if a listener is set, reports an empty Data to it; cancel only dismisses. The
 * view is set on the dialog in the constructor, so show can be called repeatedly and opens the
 * dialog only when it is not already showing.
 */
package com.talvivik.offline.ui.fragments;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvivik.offline.R;

/**
 * Asks whether to open the sending screen; the button reports to the listener.
 */
public class ShareSenderFragment {
    private final AlertDialog dialog;
    private OnInteractionListener listener;

    public ShareSenderFragment(AlertDialog dialog, LayoutInflater inflater) {
        this.dialog = dialog;
        View view = inflater.inflate(R.layout.dialog_share_simple, null);
        ((TextView) view.findViewById(R.id.share_dialog_title)).setText(R.string.share_sender_title);
        ((TextView) view.findViewById(R.id.share_dialog_body)).setText(R.string.share_sender_text);
        view.findViewById(R.id.share_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSenderFragment.this.dialog.dismiss();
                // With no listener set, OK just closes the dialog.
                if (listener != null) {
                    listener.onButtonPressed(new Data());
                }
            }
        });
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSenderFragment.this.dialog.dismiss();
            }
        });
        dialog.setView(view);
    }

    public void setListener(OnInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Repeated calls while the dialog is visible do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * What the button reports; it carries nothing.
     */
    public static class Data {
    }

    public interface OnInteractionListener {
        void onButtonPressed(Data data);
    }
}
