/*
 * Wraps an AlertDialog that the caller supplies. The constructor fills it with a text layout, adds
 * a Receive button and wires up both buttons. Showing happens only through show().
 */
package com.talvivik.offline;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user the ways to get movies; Receive opens the receive screen (MoveItActivityOreo$35),
 * whatever movies the phone already holds.
 */
public class GetMovieDialog {
    private final AlertDialog dialog;

    public GetMovieDialog(AlertDialog dialog, LayoutInflater inflater) {
        this.dialog = dialog;
        View view = inflater.inflate(R.layout.fragment_main_text, null);
        ((TextView) view.findViewById(R.id.main_text_title)).setText(R.string.get_movies);
        ((TextView) view.findViewById(R.id.main_text_body)).setText(R.string.get_movies_text);
        // The inflater's context has to be the MoveItActivityOreo itself; any other context makes
        // this cast throw ClassCastException.
        final MoveItActivityOreo activity = (MoveItActivityOreo) inflater.getContext();
        Button receive = new Button(activity);
        receive.setText(R.string.setup_receive);
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the receive step runs, so it is already closing
                // when that step starts.
                GetMovieDialog.this.dialog.dismiss();
                new MoveItActivityOreo$35(activity).run();
            }
        });
        ((LinearLayout) view.findViewById(R.id.main_text_options)).addView(receive);
        // The layout's own button only closes the dialog and starts nothing else.
        view.findViewById(R.id.main_text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMovieDialog.this.dialog.dismiss();
            }
        });
        // The view is attached here, before any show(), so the first display already has the text
        // and both buttons.
        dialog.setView(view);
    }

    public void show() {
        // The isShowing check means calling show() again while the dialog is open does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
