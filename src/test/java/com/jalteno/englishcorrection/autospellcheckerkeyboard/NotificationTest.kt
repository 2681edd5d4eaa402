/*
 * Checks the push-notification inbox. A message broadcast is delivered to the app, stored in the
 * notification database and listed by NotificationActivity. The push helper sends the same RECEIVE
 * broadcast a push would, then idles the looper so the receiver runs before an inbox is opened and
 * reads the rows. One test exercises each row action (speak, copy, share, translate, delete),
 * another the empty state after deleting the last row. A third checks that a push without extras
 * stores nothing and only clears the "Notification" preference flag.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.NotificationActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.TextTranslatorActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.room.NotificationDatabase
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reads the same Room database the app writes to, so tests can check storage directly as well
     * as through the list.
     */
    private val dao get() = NotificationDatabase.getDatabase(app).notificationDao()

    @Before
    fun setUp() {
        resetStatics()
    }

    /**
     * Builds the push as a broadcast aimed at this package, with each pair added as a string
     * extra.
     */
    private fun push(vararg extras: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
        extras.forEach { intent.putExtra(it.first, it.second) }
        app.sendBroadcast(intent)
        // Broadcasts are delivered on the main looper, so nothing is stored until this idle runs.
        shadowOf(getMainLooper()).idle()
    }

    private fun openInbox() = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()

    /**
     * The !! fails the test if the row at that position has not been laid out.
     */
    private fun row(inbox: NotificationActivity, position: Int) =
        inbox.findViewById<RecyclerView>(R.id.notificationRv).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun aPushIsStoredListedAndItsActionsWork() {
        push("title" to "Word of the day", "body" to "serendipity")
        val controller = Robolectric.buildActivity(NotificationActivity::class.java).setup()
        val inbox = controller.get()
        val row = row(inbox, 0)
        assertEquals("Word of the day", row.findViewById<TextView>(R.id.notificationTitle).text.toString())
        assertEquals("serendipity", row.findViewById<TextView>(R.id.notificationBody).text.toString())
        // With one stored row, the empty-state layout is hidden.
        assertEquals(View.GONE, inbox.findViewById<LinearLayout>(R.id.notNotificationLayout).visibility)

        row.findViewById<ImageView>(R.id.notiSpeak).performClick()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance() as TextToSpeech)
        assertEquals("serendipity", tts.lastSpokenText)
        row.findViewById<ImageView>(R.id.notiCopy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy and share both build the text as title, a space, a newline, a space, then the body:
        // "Word of the day \n serendipity".
        assertEquals("Word of the day \n serendipity", clipboard.primaryClip!!.getItemAt(0).text.toString())
        row.findViewById<ImageView>(R.id.notiShare).performClick()
        // The started activity is a chooser, and the share intent itself travels inside its
        // EXTRA_INTENT.
        val share = shadowOf(inbox).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Word of the day \n serendipity", share.getStringExtra(Intent.EXTRA_TEXT))

        row.findViewById<TextView>(R.id.notificationTranslateBtn).performClick()
        val translate = shadowOf(inbox).nextStartedActivity
        assertEquals(TextTranslatorActivity::class.java.name, translate.component!!.className)
        // The translate intent is fed to a real TextTranslatorActivity to prove it carries the
        // combined text into the input box.
        val translator = Robolectric.buildActivity(TextTranslatorActivity::class.java, translate).setup().get()
        assertEquals("Word of the day \n serendipity", translator.findViewById<EditText>(R.id.translatorInput).text.toString())
        // Destroying the inbox must shut down the TextToSpeech engine that the speak button used.
        controller.pause().stop().destroy()
        assertTrue(tts.isShutdown)
    }

    @Test
    fun deletingTheLastRowShowsTheEmptyState() {
        push("title" to "A", "body" to "first")
        val inbox = openInbox()
        row(inbox, 0).findViewById<ImageView>(R.id.notiDelete).performClick()
        // Deleting removes the row from both the adapter and the database, and then the
        // empty-state layout is shown.
        assertEquals(0, inbox.findViewById<RecyclerView>(R.id.notificationRv).adapter!!.itemCount)
        assertEquals(0, dao.getAllNotification().size)
        assertEquals(View.VISIBLE, inbox.findViewById<LinearLayout>(R.id.notNotificationLayout).visibility)
    }

    @Test
    fun aPushWithoutExtrasStoresNothingAndClearsTheFlag() {
        // commit() writes synchronously, so the flag is stored as true before the push arrives.
        app.myPreferences.edit().putBoolean("Notification", true).commit()
        push()
        // Passing true as the default means this only passes if the receiver actually wrote false.
        assertFalse(app.myPreferences.getBoolean("Notification", true))
        assertEquals(0, dao.getAllNotification().size)
        // Nothing stored means a newly opened inbox shows its empty state.
        assertEquals(View.VISIBLE, openInbox().findViewById<LinearLayout>(R.id.notNotificationLayout).visibility)
    }
}
