/*
 * Provides one Room database of stored notifications per process. Unlike the word database, it
 * starts empty because no asset is copied in. It allows main-thread queries, so every call blocks
 * its caller.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * One instance per process. The push receiver and the inbox use it on the main thread.
 */
@Database(entities = {NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {
    private static volatile NotificationDatabase INSTANCE;

    public abstract NotificationDao notificationDao();

    public static NotificationDatabase getDatabase(Context context) {
        // Double-checked locking on the volatile field ensures only one thread ever builds the
        // instance.
        if (INSTANCE == null) {
            synchronized (NotificationDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from referencing the activity or
                    // service that first asked for it.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), NotificationDatabase.class, "notifications.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
