/*
 * Provides the single Room database of English words for the whole process. On first use it is
 * built from the bundled asset file, and later calls return the same instance.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The English word list (from Debian's wamerican) ships prebuilt in assets/english_words.db.
 * Words are added from the keyboard's main thread, so main-thread queries are allowed.
 */
@Database(entities = {InsertWords.class}, version = 1, exportSchema = false)
public abstract class WordsDatabase extends RoomDatabase {
    private static volatile WordsDatabase INSTANCE;

    public abstract WordsDao wordsDao();

    public static WordsDatabase getDatabase(Context context) {
        // Double-checked locking on a volatile field means only the first caller builds the
        // database, and later callers skip the lock.
        if (INSTANCE == null) {
            synchronized (WordsDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an activity or
                    // service. createFromAsset copies the asset only when no database file exists
                    // yet.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), WordsDatabase.class, "english_words.db")
                            .createFromAsset("english_words.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
