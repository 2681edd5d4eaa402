/*
 * Exercises the SmartKeyboard input method against a real EditText. setUp creates the service,
 * builds its input view and binds the field's InputConnection with doStartInput, a method
 * InputMethodService does not expose, hence the reflection. Keys are then fed through onKey as a
 * hardware-free keyboard would send them, so committed text lands in the field. Suggestions and
 * key predictions arrive asynchronously and are awaited with idleUntil. The tests cover suggestion
 * picking, deleting, adding a word to the dictionary, voice typing and its timeout, the theme
 * colour read from preferences, and marked next-letter keys.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.speech.SpeechRecognizer
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.jalteno.englishcorrection.autospellcheckerkeyboard.service.SmartKeyboard
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmartKeyboardTest {
    private lateinit var ime: SmartKeyboard
    private lateinit var field: EditText
    private val info = EditorInfo()

    @Before
    fun setUp() {
        resetStatics()
        ime = Robolectric.setupService(SmartKeyboard::class.java)
        // Builds the keyboard layout that every view() lookup below searches.
        ime.onCreateInputView()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        field = EditText(activity)
        activity.setContentView(field)
        // The connection comes from the EditText itself, so anything the keyboard commits shows up
        // in field.text.
        val ic = field.onCreateInputConnection(info)
        // The final false argument means this is a fresh start of input, not a restart.
        ReflectionHelpers.callInstanceMethod<Any>(
            ime, "doStartInput",
            ClassParameter.from(InputConnection::class.java, ic),
            ClassParameter.from(EditorInfo::class.java, info),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false)
        )
    }

    /**
     * Each character is sent with its code as both the primary code and the only entry of the
     * key-code array.
     */
    private fun type(text: String) = text.forEach { ime.onKey(it.code, intArrayOf(it.code)) }
    private fun delete() = ime.onKey(Keyboard.KEYCODE_DELETE, intArrayOf(Keyboard.KEYCODE_DELETE))
    private fun <T : View> view(id: Int) = ime.keyboardLayout.findViewById<T>(id)
    /**
     * Reads the suggestion strip in on-screen order; it assumes every child is a TextView.
     */
    private fun suggestions() = view<LinearLayout>(R.id.suggestions).children.map { (it as TextView).text.toString() }.toList()
    private fun bar() = ime.candidateView!!.visibility

    @Test
    fun typingSuggestsKnownWordsAndPickingOneReplacesTheWord() {
        type("hel")
        assertEquals("hel", field.text.toString())
        // Characters are committed at once, but suggestions are computed in the background and
        // shown later.
        idleUntil { suggestions().isNotEmpty() }
        assertEquals(View.VISIBLE, bar())
        assertTrue(suggestions().all { it.startsWith("hel") })
        assertTrue("help" in suggestions())
        // Picking "help" replaces the partial word "hel" instead of appending to it.
        view<LinearLayout>(R.id.suggestions).children.first { (it as TextView).text == "help" }.performClick()
        assertEquals("help", field.text.toString())
    }

    @Test
    fun deleteShortensTheWordAndAnEmptyFieldHidesTheBar() {
        type("dogs")
        delete()
        assertEquals("dog", field.text.toString())
        // The add-word label follows the current word, including after a delete.
        assertEquals("dog", view<TextView>(R.id.add_word_text).text.toString())
        // An exact match comes first: after "dogs" is cut back to "dog", the first suggestion is
        // "dog" itself.
        idleUntil { suggestions().firstOrNull() == "dog" }
        delete(); delete(); delete()
        assertEquals("", field.text.toString())
        idleUntil { bar() == View.GONE }
        // With nothing typed, the suggestion bar is GONE and the add button is INVISIBLE, so it
        // still takes up space.
        assertEquals(View.INVISIBLE, view<ImageView>(R.id.add_word_btn).visibility)
    }

    @Test
    fun addWordStoresANewWordThatIsThenSuggested() {
        type("zyxw")
        // "zyxw" is not a known word, so adding it stores it, shows "Word Added" and makes it
        // suggestible.
        view<ImageView>(R.id.add_word_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Word Added" }
        idleUntil { "zyxw" in suggestions() }
        // Once the word is known, the add button hides again.
        assertEquals(View.INVISIBLE, view<ImageView>(R.id.add_word_btn).visibility)

        // The space ends "zyxw", so the current word becomes "dog", which already exists.
        type(" dog")
        view<ImageView>(R.id.add_word_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Word Already Exists" }
    }

    @Test
    fun voiceTypingCommitsTheRecognisedTextAndTheTimerEndsListening() {
        val animation = view<View>(R.id.kb_mic_listening)
        val actions = view<LinearLayout>(R.id.ll_kb_actions)
        // Starting voice input shows the listening animation in place of the action row.
        view<ImageView>(R.id.kb_mic).performClick()
        assertEquals(View.VISIBLE, animation.visibility)
        assertEquals(View.GONE, actions.visibility)
        val results = Bundle()
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("hello world. bye"))
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        // The recognized "hello world. bye" is committed as " hello world  bye": a leading space
        // is added and the period becomes a space.
        assertEquals(" hello world  bye", field.text.toString())
        assertEquals(View.GONE, animation.visibility)
        assertEquals(View.VISIBLE, actions.visibility)

        view<ImageView>(R.id.kb_mic).performClick()
        // No result is delivered this time, so the timer must end listening and restore the action
        // row within 7 seconds of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(View.GONE, animation.visibility)
        assertEquals(View.VISIBLE, actions.visibility)
    }

    @Test
    fun keyboardTakesTheAppliedThemeColour() {
        ime.myPreferences.edit().putInt("THEME_POS", 1).commit()
        // The theme position is read when input starts, so the preference is written first.
        // Position 1 maps to theme_blue.
        ime.onStartInputView(info, false)
        val background = view<KeyboardView>(R.id.keyboard_view).background as ColorDrawable
        assertEquals(ContextCompat.getColor(ime, R.color.theme_blue), background.color)
    }

    @Test
    fun nextLetterPredictionMarksTheLikeliestKeys() {
        val keys = view<KeyboardView>(R.id.keyboard_view).keyboard.keys
        type("qu")
        // Keys marked as likely next letters have their on flag set once the prediction finishes.
        idleUntil { keys.any { it.on } }
        assertEquals(setOf('i', 'e', 'a'), keys.filter { it.on }.map { it.codes[0].toChar() }.toSet())
    }
}
