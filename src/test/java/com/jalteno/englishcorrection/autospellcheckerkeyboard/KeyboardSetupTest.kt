/*
 * Walks the keyboard setup wizard through the input-method states that Robolectric can fake.
 * Enabling the keyboard is faked through the shadow InputMethodManager, and choosing it is faked
 * by writing DEFAULT_INPUT_METHOD. Because the wizard reads this state when it resumes, tests
 * pause and resume the kept controller after each change. Other tests cover the RECORD_AUDIO
 * request that comes before the settings screen, the polling that brings the wizard back, the
 * alert shown on refusal, and the INPUT_METHOD_CHANGED receiver. That receiver logs analytics
 * events and, once this keyboard is the default, moves on to MainActivity and stops reacting after
 * the activity is destroyed.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.KeyboardActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.MainActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.service.SmartKeyboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KeyboardSetupTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The component that enableIme reports as enabled, and that tests write as the default input
     * method, in the short package/.Class form that flattenToShortString produces.
     */
    private val ime get() = ComponentName(app, SmartKeyboard::class.java)
    /**
     * The controller is kept, not just the activity, so tests can drive pause, resume, stop and
     * destroy.
     */
    private lateinit var controller: ActivityController<KeyboardActivity>
    private val wizard get() = controller.get()

    @Before
    fun setUp() {
        resetStatics()
        // a device always has a default keyboard: another one until this one is picked
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.other/.OtherKeyboard")
        controller = Robolectric.buildActivity(KeyboardActivity::class.java).setup()
    }

    /**
     * Makes the shadow InputMethodManager report this keyboard as the only enabled input method.
     * It does not change the default keyboard.
     */
    private fun enableIme() {
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, ime.className, "keyboard", null)))
    }

    /**
     * The top instruction text is how the tests tell which setup step the wizard shows.
     */
    private fun step() = wizard.findViewById<TextView>(R.id.instructions_text_top).text.toString()

    @Test
    fun stepsFollowTheInputMethodState() {
        // Step 1 appears while the keyboard is neither enabled nor the default, and the done
        // button stays hidden until step 3.
        assertEquals(app.getString(R.string.step_1_instructions), step())
        assertEquals(View.GONE, wizard.findViewById<Button>(R.id.doneButton).visibility)
        enableIme()
        // The step is re-read on resume, so pause().resume() is what makes the wizard notice the
        // change just made.
        controller.pause().resume()
        assertEquals(app.getString(R.string.step_2_instructions), step())
        // Step 3 requires the default input method to equal this keyboard's flattened component;
        // being enabled alone stops at step 2.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString())
        controller.pause().resume()
        assertEquals(app.getString(R.string.step_3_instructions), step())
        assertEquals(View.VISIBLE, wizard.findViewById<Button>(R.id.doneButton).visibility)
    }

    @Test
    fun buttonAsksForTheMicThenOpensSettingsAndPollingBringsTheWizardBack() {
        // The setting button asks for RECORD_AUDIO with request code 101 before anything else
        // happens.
        wizard.findViewById<RelativeLayout>(R.id.setting_button).performClick()
        val request = shadowOf(wizard).lastRequestedPermission
        assertEquals(101, request.requestCode)
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0])

        // Only a granted result goes on to the system's input-method settings screen.
        wizard.onRequestPermissionsResult(101, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(wizard).nextStartedActivity.action)
        enableIme()
        // idleFor moves the looper clock forward 300 ms and runs delayed tasks that fall due. The
        // polling check must notice the now-enabled keyboard within that time and relaunch
        // KeyboardActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(KeyboardActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedMicShowsTheAlert() {
        // A denied result shows an alert instead of opening settings.
        wizard.onRequestPermissionsResult(101, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog passes button clicks on through a handler message, so the looper must run
        // before the app-details settings intent has been started.
        shadowOf(getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(wizard).nextStartedActivity.action)
    }

    @Test
    fun inputMethodChangeIsReportedToAnalytics() {
        // Each recorded analytics event is compared by its first element, which the tests treat as
        // the event name. The list is cleared so counts start from zero.
        val events = FirebaseAnalytics.getInstance(app).events
        events.clear()
        // While another keyboard is still the default, a change broadcast logs "keyboard_settings"
        // and the wizard stays put.
        app.sendBroadcast(Intent("android.intent.action.INPUT_METHOD_CHANGED"))
        shadowOf(getMainLooper()).idle()
        assertEquals("keyboard_settings", events.last()[0])
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString())
        // With this keyboard now the default, a second broadcast logs a second event, starts
        // MainActivity and finishes the wizard.
        app.sendBroadcast(Intent("android.intent.action.INPUT_METHOD_CHANGED"))
        shadowOf(getMainLooper()).idle()
        assertEquals(2, events.size)
        assertEquals(MainActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component!!.className)
        assertTrue(wizard.isFinishing)
        controller.pause().stop().destroy()
        // After destroy the receiver must not react: the event count stays at 2.
        app.sendBroadcast(Intent("android.intent.action.INPUT_METHOD_CHANGED"))
        shadowOf(getMainLooper()).idle()
        assertEquals(2, events.size)
    }
}
