/*
 * Holds app-wide constants and shared static state: string keys, int counters and positions, a
 * notification flag, a fixed accent list, a positional table of flag drawables, and a helper that
 * reads screen metrics. The mutable statics live for the whole process, so every reader sees the
 * last value written by any caller.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalteno.englishcorrection.autospellcheckerkeyboard.R;
import com.jalteno.englishcorrection.autospellcheckerkeyboard.models.AccentModel;

public class Constants {
    public static final String NotificationTitle = "NotificationTitle";
    public static final String NotificationBody = "NotificationBody";
    public static final String Notification = "Notification";
    public static final String IS_FIRST_TIME = "firstTime";
    public static final String NOTI_DATA = "notiData";
    public static final String THEME_POS = "THEME_POS";
    /**
     * Plain mutable statics with no synchronization; all four start at 0 and are shared by every
     * class that touches them.
     */
    public static int ACCENT_POS, BTN_PRONOUNCE_COUNT, INDEX_AD_COUNT, SPEAK_COUNT;
    public static boolean isFromNotification;
    public static String isRatingDoneFirstTime = "";


    /**
     * Builds a new array on each call, so a caller can change its copy without affecting others.
     * It holds ten entries, each pairing a label, a language code, a region code and a flag
     * drawable; index 0, for example, pairs "en" with "US". An index into it must stay within
     * 0..9, and reordering entries changes what each index selects.
     */
    public static AccentModel[] accentModelList() {
        return new AccentModel[]{
                new AccentModel("English-US", "en", "US", R.drawable.english),
                new AccentModel("Englis-AUS", "en", "AU", R.drawable.newzeland),
                new AccentModel("Chinese", "zh", "CH", R.drawable.china),
                new AccentModel("French", "fr", "FR", R.drawable.french),
                new AccentModel("Hindi", "hi", "IN", R.drawable.hindi),
                new AccentModel("Filipino", "fil", "PH", R.drawable.filipino),
                new AccentModel("Gujarati", "gu", "IN", R.drawable.india),
                new AccentModel("Nepali", "ne", "NP", R.drawable.nepali),
                new AccentModel("Russian", "ru", "RU", R.drawable.russian),
                new AccentModel("Pakistani", "ur", "PK", R.drawable.pakistan),
        };
    }

    /**
     * Positional table of 64 drawable ids read by index, so inserting or moving one entry shifts
     * every later lookup. Several drawables repeat, and the first and last entries match. The
     * array reference is final but its elements can still be overwritten.
     */
    public static final int[] flags = {R.drawable.afrikaans, R.drawable.amharic, R.drawable.arabic, R.drawable.armenian,
            R.drawable.azerbaycan, R.drawable.basque, R.drawable.bengali, R.drawable.bulgarian, R.drawable.catalan,
            R.drawable.croatian, R.drawable.czech, R.drawable.china, R.drawable.china, R.drawable.danish,
            R.drawable.dutch, R.drawable.english, R.drawable.filipino, R.drawable.french, R.drawable.finnish,
            R.drawable.galician, R.drawable.georgian, R.drawable.hindi, R.drawable.german, R.drawable.greek,
            R.drawable.hebrew, R.drawable.hindi, R.drawable.hungarian, R.drawable.indonesia, R.drawable.icelandic,
            R.drawable.italian, R.drawable.indonesia, R.drawable.japan, R.drawable.hindi, R.drawable.khmer,
            R.drawable.korean, R.drawable.latvian, R.drawable.thai, R.drawable.lithuanian, R.drawable.malay,
            R.drawable.hindi, R.drawable.hindi, R.drawable.nepali, R.drawable.norwegian, R.drawable.persian,
            R.drawable.polish, R.drawable.portuguese, R.drawable.romanian, R.drawable.russian, R.drawable.sinhala,
            R.drawable.slovak, R.drawable.slovenian, R.drawable.spanish, R.drawable.sundanese, R.drawable.swahili,
            R.drawable.swedish, R.drawable.serbian, R.drawable.hindi, R.drawable.hindi, R.drawable.thai,
            R.drawable.turkish, R.drawable.ukrainian, R.drawable.pakistan, R.drawable.vietnamese, R.drawable.afrikaans};

    /**
     * Allocates a fresh DisplayMetrics and lets the default display fill it with size and density.
     * The context must provide the window service, because the result of getSystemService is cast
     * and dereferenced without a check.
     */
    public static DisplayMetrics getDeviceMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
