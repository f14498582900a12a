/*
 * Reads and writes the user's settings in one private SharedPreferences file, each setting under
 * its own key with a default when unset. Text size is stored as an index and handed out as a whole
 * row of size strings that screens parse as floats.
 */
package com.app.diary.madeinindia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences: PIN lock, date format, text size and the Drive
 * backup folder.
 */
public class SessionManager {
    private static final String PREF_NAME = "MyDiary";
    private static final String KEY_PIN_LOCK = "pinlock";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_DATE_FORMAT = "dateformat";
    private static final String KEY_TEXT_SIZE = "textsize";
    private static final String KEY_FOLDER_ID = "folderid";

    /**
     * Text sizes for each choice, in order: list title, list description, list date, editor
     * labels, editor texts.
     */
    public static final String[] TEXT_SIZE_NAMES = {"Small", "Medium", "Large"};
    /**
     * Row i holds the sizes for TEXT_SIZE_NAMES[i]; Medium, the default, gives 18 for list titles
     * and 16 for editor labels and texts.
     */
    private static final String[][] TEXT_SIZES = {
            {"16", "12", "10", "14", "14"},
            {"18", "14", "12", "16", "16"},
            {"22", "18", "14", "20", "20"}
    };

    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getPinLock() {
        return pref.getBoolean(KEY_PIN_LOCK, false);
    }

    public void savePinLock(boolean pinLock) {
        // apply writes in the background, but later reads see the new value at once.
        pref.edit().putBoolean(KEY_PIN_LOCK, pinLock).apply();
    }

    public String getPassword() {
        // Null when no PIN has been saved.
        return pref.getString(KEY_PASSWORD, null);
    }

    public void savePassword(String password) {
        pref.edit().putString(KEY_PASSWORD, password).apply();
    }

    public int getDateFormat() {
        // 0, the first date format, when none has been chosen.
        return pref.getInt(KEY_DATE_FORMAT, 0);
    }

    public void saveDateFormat(int index) {
        pref.edit().putInt(KEY_DATE_FORMAT, index).apply();
    }

    private int getTextSizeIndex() {
        // Defaults to 1, the Medium row.
        return pref.getInt(KEY_TEXT_SIZE, 1);
    }

    public void saveTextSize(int index) {
        pref.edit().putInt(KEY_TEXT_SIZE, index).apply();
    }

    public String[] getTextSizes() {
        return TEXT_SIZES[getTextSizeIndex()];
    }

    public void savefolderid(String folderId) {
        pref.edit().putString(KEY_FOLDER_ID, folderId).apply();
    }
}
