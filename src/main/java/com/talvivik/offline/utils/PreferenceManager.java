package com.talvivik.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvivik.offline.core.service.UserService;

/**
 * The first-launch flag (cleared by Welcome) and the selected language code.
 */
public class PreferenceManager {
    private static final String PREF_NAME = "talvivik-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static String langType = "en";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * Also takes langType from the language chosen before (stored by applyLanguage), so a new
     * start of the app keeps it.
     */
    public PreferenceManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        if (UserService.retrieveLang("Language") != null) {
            langType = UserService.retrieveLang("Language");
        }
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
