/*
 * Checks the home screen under Robolectric: every button starts the expected screen or intent, the
 * first launch opens the setup screen until it has been seen, and back opens the exit sheet.
 * Static state is reset before each test, and started activities are inspected through shadows.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.Button
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.DictionaryActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.KeyboardActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.MainActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.NotificationActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.SpeakAndTranaslateActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.TextTranslatorActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.ThemesActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.dialog.ExitBottomDialog
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Read on each access, so every test gets the application of its own run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetStatics()
    }

    private fun startMain(firstTime: Boolean = false): MainActivity {
        // Writes false under "firstTime" before MainActivity is built, so no setup screen starts,
        // as the first assertion in mainScreenOpensEveryScreen checks. commit() writes
        // synchronously.
        if (!firstTime) app.myPreferences.edit().putBoolean("firstTime", false).commit()
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun mainScreenOpensEveryScreen() {
        val main = startMain()
        assertNull(shadowOf(main).nextStartedActivity)
        val screens = mapOf(
            R.id.btnKeyboardSetup to KeyboardActivity::class.java,
            R.id.btnThemes to ThemesActivity::class.java,
            R.id.btnDictionary to DictionaryActivity::class.java,
            R.id.btnTextTranslator to TextTranslatorActivity::class.java,
            R.id.btnSpeakAndTranslate to SpeakAndTranaslateActivity::class.java,
            R.id.btnNotifications to NotificationActivity::class.java
        )
        for ((button, screen) in screens) {
            main.findViewById<Button>(button).performClick()
            // nextStartedActivity removes the oldest recorded start, so each loop reads the intent
            // from its own click.
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // each screen opens and shows its views
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            assertFalse(Screens.visibleTexts(opened.window.decorView).isEmpty())
        }
        main.findViewById<Button>(R.id.btnRateUs).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)
        main.findViewById<Button>(R.id.btnFeedback).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Feedback is expected to wrap an ACTION_SEND intent in a chooser.
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun firstLaunchOpensTheSetupWizardUntilItIsSeen() {
        val main = startMain(firstTime = true)
        val wizard = shadowOf(main).nextStartedActivity
        assertEquals(KeyboardActivity::class.java.name, wizard.component!!.className)
        // Running the setup screen clears the first-time flag, so a fresh MainActivity afterwards
        // starts nothing.
        Robolectric.buildActivity(KeyboardActivity::class.java, wizard).setup()
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity::class.java).setup().get()).nextStartedActivity)
    }

    @Test
    fun backShowsTheExitSheet() {
        val main = startMain()
        main.onBackPressed()
        // Runs pending main-thread work so the sheet is actually shown before it is looked up.
        shadowOf(getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as ExitBottomDialog
        sheet.findViewById<Button>(R.id.bottomDialogNoBtn)!!.performClick()
        // The No button closes the sheet and leaves the main screen running.
        assertFalse(sheet.isShowing)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        (ShadowDialog.getLatestDialog() as ExitBottomDialog).findViewById<Button>(R.id.bottomDialogYesBtn)!!.performClick()
        // The Yes button finishes the main screen.
        assertTrue(main.isFinishing)
    }
}
