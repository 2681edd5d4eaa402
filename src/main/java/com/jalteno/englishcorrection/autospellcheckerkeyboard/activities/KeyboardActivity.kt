/*
 * Guides the user through turning on the SmartKeyboard input method in three steps: not enabled,
 * enabled but not the default, and the default. Each onResume reads the step back from the system
 * and redraws the instructions. The settings button first asks for the record-audio permission,
 * then either opens the system input-method settings or shows the input-method picker. While the
 * user is in system settings, SettingsPoolingHandler checks every 200 ms whether the keyboard is
 * enabled and brings this screen back once it is. A receiver registered in onCreate and
 * unregistered in onDestroy reacts to input-method changes.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalteno.englishcorrection.autospellcheckerkeyboard.Analytics.AnalyticsClass
import com.jalteno.englishcorrection.autospellcheckerkeyboard.LeakGuardHandlerWrapper
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.helper.UncachedInputMethodManagerUtils
import com.jalteno.englishcorrection.autospellcheckerkeyboard.service.SmartKeyboard
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.Constants
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.showBannerAdmob

class KeyboardActivity : BaseActivity() {
    /**
     * Current setup step, 1 to 3. updateSetupStep, the receiver and setScreen all read or write
     * it. It starts at 1 and is recomputed on every resume.
     */
    private var setup_step = 1
    /**
     * Created in onCreate. enableKeyboard null-checks it before starting the polling.
     */
    private var mHandler: SettingsPoolingHandler? = null
    /**
     * Assigned in onCreate, before any click or onResume can read it.
     */
    private lateinit var mImm: InputMethodManager
    private val inputMethodChangeReceiver: BroadcastReceiver = InputMethodChangeReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyboard)
        loadAds()

        // Records that the first-run screen has been passed each time this activity is created.
        val editor = myPreferences.edit()
        editor.putBoolean(Constants.IS_FIRST_TIME, false)
        editor.apply()

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            onBackPressed()
        }

        val filter = IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED)
        // Registered once per creation so that the single unregisterReceiver call in onDestroy
        // matches it.
        registerReceiver(inputMethodChangeReceiver, filter)
        mImm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // mImm must already be assigned here, because the handler keeps this manager for its
        // polling checks.
        mHandler = SettingsPoolingHandler(this, mImm)


        findViewById<RelativeLayout>(R.id.setting_button).setOnClickListener {
            // The keyboard is only enabled once record-audio is granted. Without it, the request
            // uses code 101, and onRequestPermissionsResult calls enableKeyboard if the user
            // grants it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    101
                );
            } else {
                enableKeyboard()
            }
        }
        findViewById<Button>(R.id.doneButton).setOnClickListener {
            onBackPressed()
        }
    }

    private fun loadAds() {
        val adLayout = findViewById<FrameLayout>(R.id.adLayout)
        showBannerAdmob(adLayout)

        NativeAds.loadNativeAd(this, adId = R.string.admob_native_ad_keyboard_setting)
    }


    override fun onResume() {
        super.onResume()
        // The user may change input-method settings in the system screens while this activity is
        // paused, so the step is read again before the screen is drawn.
        updateSetupStep()
        setScreen()

    }

    private fun updateSetupStep() {
        // Example: enabled while another keyboard is the default gives step 2; enabled and the
        // default gives 3; not enabled gives 1, whatever the default is.
        if (UncachedInputMethodManagerUtils.isThisImeEnabled(this@KeyboardActivity, mImm)) {
            setup_step = 2
            if (isDefaultInputMethod()) {
                setup_step = 3
            }
        } else {
            setup_step = 1
        }
    }


    private fun enableKeyboard() {

//        toggle the step via clicks
        if (setup_step == 1) {
            invokeLanguageAndInputSettings()
            if (mHandler != null) {
                mHandler!!.startPollingImeSettings()
            }
        } else {
            mImm.showInputMethodPicker()
        }
    }

    private fun invokeLanguageAndInputSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_INPUT_METHOD_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(intent)
    }


    private fun setScreen() {


        // Any value outside 1..3 leaves the views as they are.
        when (setup_step) {
            1 -> {
                setupScreen_1()
            }
            2 -> {
                setupScreen_2()
            }
            3 -> {
                setupScreen_3()
            }
        }
    }


    private fun setupScreen_1() {
        findViewById<TextView>(R.id.instructions_text_top).setText(R.string.step_1_instructions)
        findViewById<ImageView>(R.id.setting_button_text).setImageResource(R.drawable.ic_settings)
        // The Done button and its hint stay hidden until the keyboard is both enabled and the
        // default.
        findViewById<Button>(R.id.doneButton).visibility = View.GONE
        findViewById<TextView>(R.id.doneInstruction).visibility = View.GONE
    }

    private fun setupScreen_2() {
        findViewById<TextView>(R.id.instructions_text_top).setText(R.string.step_2_instructions)
        findViewById<ImageView>(R.id.setting_button_text).setImageResource(R.drawable.ic_enable)
        findViewById<Button>(R.id.doneButton).visibility = View.GONE
        findViewById<TextView>(R.id.doneInstruction).visibility = View.GONE
    }

    private fun setupScreen_3() {
        findViewById<TextView>(R.id.instructions_text_top).setText(R.string.step_3_instructions)
        findViewById<ImageView>(R.id.setting_button_text).setImageResource(R.drawable.ic_disable)
        findViewById<Button>(R.id.doneButton).visibility = View.VISIBLE
    }

    /*
         * Whether this keyboard is the current default input method.
         */
    fun isDefaultInputMethod(): Boolean {
        // The system stores the default keyboard as a flattened component name. A value that
        // cannot be parsed gives null, which never equals thisIme, so the result is false.
        val defaultIme: ComponentName? = ComponentName.unflattenFromString(
            Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        )
        val thisIme = ComponentName(this, SmartKeyboard::class.java)
        return thisIme == defaultIme
    }

    /*
         * Brings this setup screen back to the front.
         */
    fun invokeSetupWizardOfThisIme() {
        val intent = Intent()
        intent.setClass(this, KeyboardActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP reuses the existing instance instead of stacking a new copy.
        // Its onResume then reads the new step. The polling handler calls this from behind the
        // system settings screen.
        intent.flags =
            (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as from a cancelled request, does nothing. A denial where the
        // rationale may no longer be shown opens the dialog pointing to app settings. Any other
        // denial does nothing.
        if (requestCode == 101 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableKeyboard()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                permissionAlert()
            }
        }
    }

    private fun permissionAlert() {
        AlertDialog.Builder(this)
            .setTitle("Permissions Required")
            .setMessage("You have  denied some of the required permissions for this action. Please open settings, go to permissions and allow them.")
            .setPositiveButton(
                "Setting"
            )
            { dialog, _ ->
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null)
                )
                // Opens the app's system details page in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                dialog.dismiss()
            }
            .setNegativeButton(
                "Cancel"
            )
            { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false).create().show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, then calls sendToMain.
        sendToMain()
    }

    override fun onDestroy() {
        // Unregistered before super, pairing with the registration in onCreate.
        unregisterReceiver(inputMethodChangeReceiver)
        super.onDestroy()
    }

    inner class InputMethodChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When this keyboard becomes the default, the step becomes 3 without a redraw here.
            // Any other change sets step 2 and redraws.
            if (intent.action == Intent.ACTION_INPUT_METHOD_CHANGED) {
                if (isDefaultInputMethod()) {
                    sendToMain()
                    showToast("Keyboard enabled successfully")
                    setup_step = 3
                    AnalyticsClass(this@KeyboardActivity).sendEventAnalytics("keyboard_settings", "enabled")
                } else {
                    setup_step = 2
                    AnalyticsClass(this@KeyboardActivity).sendEventAnalytics("keyboard_settings", "disabled")
                    setScreen()
                }
            }
        }
    }

    /**
     * The activity is reached through ownerInstance, which may read back as null. In that case the
     * message is dropped and the polling chain ends.
     */
    private class SettingsPoolingHandler(
        ownerInstance: KeyboardActivity,
        private val mImmInHandler: InputMethodManager
    ) : LeakGuardHandlerWrapper<KeyboardActivity?>(ownerInstance) {
        override fun handleMessage(msg: Message) {
            val ownerInstance: KeyboardActivity? = this.ownerInstance
            if (ownerInstance == null) {
                return
            }
            // Each poll either finds the keyboard enabled, brings the setup screen forward and
            // stops, or queues the next check. The polling goes on as long as the keyboard stays
            // disabled and the owner is present.
            when (msg.what) {
                MSG_POLLING_IME_SETTINGS -> {
                    if (UncachedInputMethodManagerUtils.isThisImeEnabled(
                            ownerInstance,
                            mImmInHandler
                        )
                    ) {
                        ownerInstance.invokeSetupWizardOfThisIme()
                        return
                    }
                    startPollingImeSettings()
                }
            }
        }

        fun startPollingImeSettings() {
            // Queues exactly one poll message, delivered after IME_SETTINGS_POLLING_INTERVAL
            // milliseconds.
            sendMessageDelayed(
                obtainMessage(MSG_POLLING_IME_SETTINGS),
                IME_SETTINGS_POLLING_INTERVAL
            )
        }

        companion object {
            private const val MSG_POLLING_IME_SETTINGS = 0
            private const val IME_SETTINGS_POLLING_INTERVAL = 200L
        }
    }
}
