/*
 * Shows the home screen, where each button starts one feature screen and the rate and feedback
 * buttons go through helpers in utils. On a first launch it also starts the keyboard setup screen
 * by itself, based on a stored preference. Back never closes the screen directly; it opens an exit
 * sheet that decides.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.dialog.ExitBottomDialog
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.Constants
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.rateUs
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.sendEmail

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // KeyboardActivity clears this flag, so the wizard opens by itself only until it is seen.
        if (myPreferences.getBoolean(Constants.IS_FIRST_TIME, true)) {
            open(KeyboardActivity::class.java)
        }
        findViewById<Button>(R.id.btnKeyboardSetup).setOnClickListener { open(KeyboardActivity::class.java) }
        findViewById<Button>(R.id.btnThemes).setOnClickListener { open(ThemesActivity::class.java) }
        findViewById<Button>(R.id.btnDictionary).setOnClickListener { open(DictionaryActivity::class.java) }
        findViewById<Button>(R.id.btnTextTranslator).setOnClickListener { open(TextTranslatorActivity::class.java) }
        findViewById<Button>(R.id.btnSpeakAndTranslate).setOnClickListener { open(SpeakAndTranaslateActivity::class.java) }
        findViewById<Button>(R.id.btnNotifications).setOnClickListener { open(NotificationActivity::class.java) }
        findViewById<Button>(R.id.btnRateUs).setOnClickListener { rateUs() }
        findViewById<Button>(R.id.btnFeedback).setOnClickListener { sendEmail() }
    }

    /**
     * Starts a fresh instance with no flags, so repeated taps stack copies of the same screen.
     */
    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen))
    }

    /**
     * super is not called, so the activity stays open until the exit sheet's own buttons act.
     */
    override fun onBackPressed() {
        ExitBottomDialog(this).show()
    }
}
