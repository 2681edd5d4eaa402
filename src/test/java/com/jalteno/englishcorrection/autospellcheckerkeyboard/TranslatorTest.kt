/*
 * Tests both translator screens against a local translation HTTP server. The server is started
 * once per JVM by TranslationServer and its address is handed to the app through the
 * "translation.url" system property before each test. Languages are chosen by spinner position,
 * speech is faked by answering the recognizer intent with a result, and translation finishes off
 * the main thread, so tests wait with idleUntil. The checks cover text translation and swapping,
 * spoken input, the newest-first record list with deletion and its empty state, and the error
 * toast for a language pair the server refuses.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.SpeakAndTranaslateActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.TextTranslatorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** The translation stand-in (stubs/translation_server.py) on this machine, started once per run. */
object TranslationServer {
    val url: String by lazy {
        // Port argument "0" leaves the choice of port to the server. Stderr is merged into stdout
        // so the first line read is whatever the process prints first.
        val server = ProcessBuilder("python3", "stubs/translation_server.py", "0").redirectErrorStream(true).start()
        // The hook kills the server process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        "http://" + server.inputStream.bufferedReader().readLine().removePrefix("listening on ")
    }
}

@RunWith(RobolectricTestRunner::class)
class TranslatorTest {
    /**
     * Spinner positions; the swap assertions expect them to be shown as English and Spanish.
     */
    private val english = 15
    private val spanish = 51

    @Before
    fun setUp() {
        resetStatics()
        // Set before each activity is built so the screen uses the local server's address.
        System.setProperty("translation.url", TranslationServer.url)
    }

    /**
     * Sets both spinners, then idles because AdapterView reports selection changes through posted
     * tasks.
     */
    private fun select(screen: Activity, left: Int, right: Int) {
        screen.findViewById<Spinner>(R.id.leftSpinner).setSelection(left)
        screen.findViewById<Spinner>(R.id.rightSpinner).setSelection(right)
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun textTranslatorTranslatesSwapsAndRefusesEmptyInput() {
        val controller = Robolectric.buildActivity(TextTranslatorActivity::class.java).setup()
        val screen = controller.get()
        val input = screen.findViewById<EditText>(R.id.translatorInput)
        val button = screen.findViewById<Button>(R.id.translateBtn)
        val output = screen.findViewById<TextView>(R.id.translatorOutput)
        button.performClick()
        // With the input empty, the button only shows a toast and sends no request.
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast())

        select(screen, english, spanish)
        input.setText("good morning")
        button.performClick()
        // The button is hidden while a request is in flight and shown again when it ends, which is
        // what the following idleUntil waits for.
        assertEquals(View.INVISIBLE, button.visibility)
        idleUntil { button.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.outputCard).visibility)
        // Lowercased so capitalisation in the reply does not matter.
        assertEquals("buenos días", output.text.toString().lowercase())

        // The swap exchanges the language names and the direction, so the Spanish text is
        // translated back to English.
        screen.findViewById<ImageView>(R.id.langSwap).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("Spanish", screen.findViewById<TextView>(R.id.inputLangName).text.toString())
        assertEquals("English", screen.findViewById<TextView>(R.id.outputLangName).text.toString())
        input.setText("buenos días")
        button.performClick()
        idleUntil { button.visibility == View.VISIBLE }
        assertEquals("good morning", output.text.toString().lowercase())
        controller.pause().stop().destroy()
        // Destroying the activity must shut down its TextToSpeech engine.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance() as TextToSpeech).isShutdown)
    }

    @Test
    fun textTranslatorTranslatesASpokenPhrase() {
        val screen = Robolectric.buildActivity(TextTranslatorActivity::class.java).setup().get()
        select(screen, english, spanish)
        val request = speak(screen, R.id.translatorMic, "good morning")
        // The recognizer is asked for the left spinner's language, "en" here, and the recognized
        // text is translated without pressing the button.
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        assertEquals("good morning", screen.findViewById<EditText>(R.id.translatorInput).text.toString())
        idleUntil { screen.findViewById<Button>(R.id.translateBtn).visibility == View.VISIBLE }
        assertEquals("buenos días", screen.findViewById<TextView>(R.id.translatorOutput).text.toString().lowercase())
    }

    /**
     * Clicks the given mic, checks that it asked for a result with request code 1, answers with
     * the phrase as if spoken, and returns the request for further checks.
     */
    private fun speak(screen: Activity, mic: Int, phrase: String): ShadowActivity.IntentForResult {
        screen.findViewById<View>(mic).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1, request.requestCode)
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(phrase))
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result)
        return request
    }

    @Test
    fun speakAndTranslateListsRecordsNewestFirst() {
        val screen = Robolectric.buildActivity(SpeakAndTranaslateActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvTranslation)
        select(screen, english, spanish)
        speak(screen, R.id.leftMic, "good morning")
        // The left mic translates from the left language to the right, and the right mic the other
        // way round, each adding one record.
        idleUntil { list.adapter!!.itemCount == 1 }
        speak(screen, R.id.rightMic, "buenas noches")
        idleUntil { list.adapter!!.itemCount == 2 }
        // The extra idle lets the list lay out the new row before view holders are looked up.
        shadowOf(getMainLooper()).idle()
        assertEquals(View.VISIBLE, list.visibility)
        fun text(row: Int, id: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
        // The newest record is at row 0: the Spanish phrase spoken into the right mic, with its
        // English result "good nights".
        assertEquals("Spanish", text(0, R.id.translatorItemHeadingLeft))
        assertEquals("buenas noches", text(0, R.id.translatorItemTextLeft))
        assertEquals("English", text(0, R.id.translatorItemHeadingRight))
        assertEquals("good nights", text(0, R.id.translatorItemTextRight).lowercase())
        assertEquals("English", text(1, R.id.translatorItemHeadingLeft))
        assertEquals("buenos días", text(1, R.id.translatorItemTextRight).lowercase())

        repeat(2) {
            // Deleting always takes row 0; after two deletions the list is hidden and the native
            // ad layout is shown in its place.
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.deleteTranslateItem).performClick()
            shadowOf(getMainLooper()).idle()
        }
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.nativeAdLayout).visibility)
    }

    @Test
    fun aPairTheServiceRefusesSaysFailedToTranslate() {
        val screen = Robolectric.buildActivity(SpeakAndTranaslateActivity::class.java).setup().get()
        select(screen, english, 0)   // Afrikaans: no apertium data
        // The server refuses this pair, so a "Failed to translate" toast appears and no record is
        // added.
        speak(screen, R.id.leftMic, "good morning")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Failed to translate" }
        assertTrue(screen.findViewById<RecyclerView>(R.id.rvTranslation).adapter!!.itemCount == 0)
    }
}
