package com.talvivik.offline;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Tells the user the ways to get movies.
 */
public class GetMovieDialog {
    private final AlertDialog dialog;

    public GetMovieDialog(AlertDialog dialog, LayoutInflater inflater) {
        this.dialog = dialog;
        View view = inflater.inflate(R.layout.fragment_main_text, null);
        ((TextView) view.findViewById(R.id.main_text_title)).setText(R.string.get_movies);
        ((TextView) view.findViewById(R.id.main_text_body)).setText(R.string.get_movies_text);
        view.findViewById(R.id.main_text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMovieDialog.this.dialog.dismiss();
            }
        });
        dialog.setView(view);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
