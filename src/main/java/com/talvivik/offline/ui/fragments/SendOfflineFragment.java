/*
 * Shows how many movies were passed to initiate, with their titles, and hands them to SetupDialogs
 * when the primary button is pressed. The body text is rebuilt by refresh, which runs when the
 * view is created and again when initiate supplies movies, so those two calls can come in either
 * order. The close button removes the fragment from its manager.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

/**
 * The movies handed over to be sent offline; Send goes on to the share setup.
 */
public class SendOfflineFragment extends Fragment {
    /**
     * One shared instance is reused, so the movies field outlives each view; onDestroyView clears
     * only body.
     */
    private static SendOfflineFragment instance;
    private ArrayList<Result> movies;
    private TextView body;

    public static SendOfflineFragment getInstance() {
        if (instance == null) {
            instance = new SendOfflineFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_screen, container, false);
        ((TextView) view.findViewById(R.id.share_screen_title)).setText(R.string.send_offline_title);
        body = (TextView) view.findViewById(R.id.share_screen_body);
        Button send = (Button) view.findViewById(R.id.share_screen_primary);
        send.setText(R.string.sender_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty list opens nothing, so SetupDialogs never takes its fallback
                // path from here.
                if (movies != null && !movies.isEmpty()) {
                    SetupDialogs.getInstance(getActivity()).show(movies);
                }
            }
        });
        view.findViewById(R.id.share_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without the view reference, refresh does nothing until the next onCreateView.
        body = null;
        super.onDestroyView();
    }

    public void initiate(ArrayList<Result> movies) {
        this.movies = movies;
        refresh();
    }

    private void refresh() {
        // Before the view exists or after detach there is nothing to write to, and getString needs
        // an attached activity.
        if (body == null || getActivity() == null) {
            return;
        }
        // A null list counts as 0; for example, three movies give the sender_movies text formatted
        // with 3, followed by three title lines.
        StringBuilder text = new StringBuilder(getString(R.string.sender_movies, movies == null ? 0 : movies.size()));
        if (movies != null) {
            for (Result movie : movies) {
                text.append('\n').append(movie.getMediaTitle());
            }
        }
        body.setText(text.toString());
    }

    public void close() {
        if (isAdded()) {
            // Removes the fragment even after the activity has saved its state, at the cost of
            // that change possibly not being restored.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
