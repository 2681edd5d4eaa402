/*
 * Gives every screen shared helpers for navigation, toasts, the keyboard, the clipboard, sharing,
 * text-to-speech and speech input. All of them act on the calling activity and use system services
 * or intents. Each helper stands alone and needs no particular call order, except that a
 * recognition result comes back to the subclass's onActivityResult.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import java.util.Locale

/**
 * Helpers shared by every screen.
 */
@Suppress("DEPRECATION")
open class BaseActivity : AppCompatActivity() {

    /**
     * Brings the existing main screen back to the front and closes this one.
     */
    fun sendToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task, and
        // SINGLE_TOP hands the intent to that instance instead of recreating it. If no
        // MainActivity exists, a new one is started.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun copyText(text: String?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        showToast("Copied")
    }

    fun shareText(text: String?) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        // Wrapping the intent in a chooser makes the system show the app picker every time rather
        // than reuse a remembered default.
        startActivity(Intent.createChooser(sendIntent, "Share via"))
    }

    fun speakText(
        tts: TextToSpeech,
        text: String?,
        pitch: Float = 1f,
        rate: Float = 1f,
        language: String = "en"
    ) {
        // Language, pitch and rate are set on the shared engine before every call, so they carry
        // over to later speech from any caller. The defaults 1f and "en" give normal pitch, normal
        // speed and English.
        tts.language = Locale(language)
        tts.setPitch(pitch)
        tts.setSpeechRate(rate)
        // QUEUE_FLUSH drops anything still being spoken or queued. The null parameters and null
        // utterance id mean no progress callback can be matched to this utterance.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    /**
     * Both translator screens read the result in onActivityResult under request code 1.
     */
    fun openSpeechToTextDialog(language: String?) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak))
        try {
            startActivityForResult(intent, 1)
        } catch (e: ActivityNotFoundException) {
            showToast(getString(R.string.not_supported_msg))
        }
    }
}
