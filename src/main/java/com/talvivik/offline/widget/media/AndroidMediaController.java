package com.talvivik.offline.widget.media;

import android.content.Context;

import com.talvivik.offline.widget.media.widget.MediaController;

/**
 * The controller the players attach to their video view: the popup MediaController.
 */
public class AndroidMediaController extends MediaController {

    public AndroidMediaController(Context context) {
        super(context);
    }
}
