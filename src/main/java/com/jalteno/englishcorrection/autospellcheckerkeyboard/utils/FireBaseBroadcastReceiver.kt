/*
 * Records an incoming notification: it sets a preference flag saying one arrived, stores each of
 * title and body that is present, and inserts a database row only when both are present.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalteno.englishcorrection.autospellcheckerkeyboard.room.NotificationDatabase
import com.jalteno.englishcorrection.autospellcheckerkeyboard.room.NotificationEntity

class FireBaseBroadcastReceiver : BroadcastReceiver() {

    private val titleParam = "title"
    private val bodyParam = "body"

    override fun onReceive(context: Context?, intent: Intent?) {

        // Each editPrefs below applies on its own, so one broadcast can make up to three separate
        // writes.
        val sharedPreferences = context?.myPreferences

        context?.let {

            // The trailing elvis runs only when the intent or its extras are null, because this
            // block ends in an if statement and so yields Unit.
            intent?.extras?.let { extras ->

                sharedPreferences?.editPrefs {
                    putBoolean(Constants.Notification, true)
                }

                val title = extras.getString(this.titleParam)
                if (title != null) {
                    sharedPreferences?.editPrefs {
                        putString(Constants.NotificationTitle, title)
                    }
                }

                val body = extras.getString(bodyParam)
                if (body != null) {
                    sharedPreferences?.editPrefs {
                        putString(Constants.NotificationBody, body)
                    }
                }

                if (title != null && body != null) {
                    NotificationDatabase.getDatabase(context)
                        .notificationDao()
                        .insertNotification(
                            NotificationEntity(0, title, body)
                        )
                }


            } ?: sharedPreferences?.editPrefs {
                // With no payload, the flag is reset to false while any earlier title and body
                // stay stored.
                putBoolean(Constants.Notification, false)
            }
        }
    }
}
