/*
 * Wraps one private SharedPreferences file with typed getters and setters for a database version,
 * a language flag, dialog and feedback flags, plus generic string and boolean access. The
 * constructor creates a single Editor that every setter reuses, so staged edits accumulate until
 * the next commit or apply writes them together. The dedicated setters commit, which writes
 * synchronously, while the generic put methods apply, which writes in the background.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    private static final String DBVERSION = "dbVersion";
    public static final String PREF_NAME = "TagalogToEnglishDictionary";
    public static final String TAGALOG_LANGUAGE = "tagalog_language";
    public static final String CHECK_REMOVE_ADS = "check_remove_ads";
    public static final String CHECK_FEEDBACK = "check_feedback";
    public static final String USER_FEEDBACK = "user_feedback";

    private Context context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;


    public SharedPreference(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        this.editor = pref.edit();
    }

    public int getDbVersion() {
        // Returns 1 when no version has been stored yet.
        return pref.getInt(DBVERSION, 1);
    }

    /**
     * Sets db version
     */
    public void setDbVersion(int version) {
        editor.putInt(DBVERSION, version);
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here.
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // A missing key yields the text "notification" rather than null, so an absent key cannot
        // be told apart from a stored value equal to that text.
        return pref.getString(key, "notification");
    }

    public void putBoolean(String key, Boolean value) {
        // The value must not be null, because unboxing it for putBoolean throws
        // NullPointerException.
        editor.putBoolean(key, value);
        editor.apply();
    }

    public Boolean getBoolean(String key) {
        // Absent keys read as false.
        return pref.getBoolean(key, false);
    }

    /**
     * Sets language preferences
     */
    public void setIsTagalogLanguage(boolean isTagalogLanguage) {
        editor.putBoolean(TAGALOG_LANGUAGE, isTagalogLanguage);
        editor.commit();
    }

    public boolean getIsTagalogLanguage() {
        return pref.getBoolean(TAGALOG_LANGUAGE, false);
    }

    public boolean checkRemoveAdsDialog() {
        return pref.getBoolean(CHECK_REMOVE_ADS, false);
    }

    public void setCheckRemoveAdsDialog(Boolean value) {
        // As with putBoolean, a null value throws when it is unboxed.
        editor.putBoolean(CHECK_REMOVE_ADS, value);
        editor.commit();
    }

    public boolean checkFeedBackDialog() {
        return pref.getBoolean(CHECK_FEEDBACK, false);
    }

    public void setCheckFeedBackDialog(Boolean value) {
        editor.putBoolean(CHECK_FEEDBACK, value);
        editor.commit();
    }

   public void setUserFeedback(boolean userFeedback) {
        editor.putBoolean(USER_FEEDBACK, userFeedback);
        editor.commit();
    }

    public boolean getUserFeedback(){
        return pref.getBoolean(USER_FEEDBACK, false);
    }
}
