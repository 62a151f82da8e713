package com.talvivik.offline;

import android.view.View;

final class MovieReminder$1 implements View.OnClickListener {
    private MovieReminder reminder;

    MovieReminder$1(MovieReminder movieReminder) {
        this.reminder = movieReminder;
    }

    /**
     * The back arrow closes only this screen and sets no result.
     */
    @Override
    public final void onClick(View view) {
        this.reminder.finish();
    }
}
