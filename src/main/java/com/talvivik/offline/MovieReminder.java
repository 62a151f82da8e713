/*
 * Shows movies whose status is READY_TO_PLAY, laid out vertically over a striped background, with
 * a back arrow that closes the screen. onCreate also writes the display's height, width and
 * density into static fields of Util, overwriting whatever values they held.
 */
package com.talvivik.offline;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.MovieReminder.MovieReminderView;
import com.talvivik.offline.utils.Util;

public class MovieReminder extends AppCompatActivity {
    private ImageView backArrow;
    private MovieReminderView reminderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_reminder);
        // Metrics come from the default display, so the stored width and height are pixels in the
        // current orientation.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Util.screenheight = displaymetrics.heightPixels;
        Util.screenwidth = displaymetrics.widthPixels;
        Util.dp = displaymetrics.density;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.content_movie_reminder);
        // setBackground exists from API 16; older versions use setBackgroundDrawable with the same
        // striped drawable.
        if (Build.VERSION.SDK_INT < 16) {
            // The stripes use the system density from Resources.getSystem(), not the value just
            // stored in Util.dp, with 40 as the second argument and the two stripe colours.
            relativeLayout.setBackgroundDrawable(Util.setStripedBackGround(Resources.getSystem().getDisplayMetrics().density, 40, getResources().getColor(R.color.colorStripebg), getResources().getColor(R.color.colorStripefg)));
        } else {
            relativeLayout.setBackground(Util.setStripedBackGround(Resources.getSystem().getDisplayMetrics().density, 40, getResources().getColor(R.color.colorStripebg), getResources().getColor(R.color.colorStripefg)));
        }
        this.reminderView = (MovieReminderView) findViewById(R.id.movieReminderView);
        this.reminderView.applyOrientation("VERTICAL");
        // Movies are read from the database once, when the screen is created.
        this.reminderView.setMovies(MovieDatabase.getInstance(this).getMoviesByStatus(Result.READY_TO_PLAY));
        this.backArrow = (ImageView) findViewById(R.id.backArrowBtn);
        this.backArrow.setOnClickListener(new BackArrowClickListener(this));
    }

    /**
     * Static nested listener that holds the activity explicitly; a click finishes it, which
     * returns to the screen below it in the task.
     */
    static final class BackArrowClickListener implements View.OnClickListener {
        private MovieReminder reminder;

        BackArrowClickListener(MovieReminder movieReminder) {
            this.reminder = movieReminder;
        }

        @Override
        public final void onClick(View view) {
            this.reminder.finish();
        }
    }
}
