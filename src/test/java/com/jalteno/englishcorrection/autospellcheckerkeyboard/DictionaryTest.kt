/*
 * Drives the dictionary screen end to end under Robolectric. Each test types or speaks a word,
 * triggers the search, then idles the main looper until results from background work reach the
 * pager of meanings. Every test builds a fresh activity after resetStatics, so database and
 * preference singletons left by earlier tests are not reused. The checks cover one page per part
 * of speech with a matching dot, reading a definition aloud from its heading, scrolling by dot,
 * the toasts for unknown and blank input, and a spoken phrase that searches only its first word.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.DictionaryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DictionaryTest {
    private lateinit var screen: DictionaryActivity
    private val pager get() = screen.findViewById<RecyclerView>(R.id.data_rv)
    private val dots get() = screen.findViewById<RecyclerView>(R.id.dots_rv)

    @Before
    fun setUp() {
        resetStatics()
        screen = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
    }

    /**
     * Fills the input and clicks the search icon, the same path a user takes. Results arrive
     * asynchronously, so callers wait with idleUntil instead of asserting at once.
     */
    private fun search(word: String) {
        screen.findViewById<EditText>(R.id.inputText).setText(word)
        screen.findViewById<ImageView>(R.id.search).performClick()
    }

    @Test
    fun aKnownWordShowsItsMeaningsPageByPageWithDots() {
        // a search that cuts speech short leaves an engine that speaks the headings
        ReflectionHelpers.setField(screen, "tts", object : TextToSpeech(screen, {}) { override fun isSpeaking() = true })
        // The lookup runs off the main thread, so the pager's adapter stays null or empty until
        // idleUntil has run the looper enough times for the results to be posted back.
        search("dog")
        idleUntil { pager.adapter?.itemCount ?: 0 > 0 }
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(2, pager.adapter!!.itemCount)   // noun and verb
        assertEquals(2, dots.adapter!!.itemCount)
        // findViewHolderForAdapterPosition only finds rows that have been laid out. The looper
        // runs inside idleUntil have already laid out page 0.
        val page = pager.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("noun", page.findViewById<TextView>(R.id.part_of_speech).text.toString())
        val definitions = page.findViewById<TextView>(R.id.definition).text.toString()
        assertTrue(definitions.startsWith("a member of the genus Canis"))

        page.findViewById<TextView>(R.id.definition_heading).performClick()
        // The most recently built TextToSpeech must have spoken exactly the definition text shown
        // on the page, and it must still be open afterwards.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance() as TextToSpeech)
        assertEquals(definitions, tts.lastSpokenText)
        assertFalse(tts.isShutdown)

        // Clicking the second dot must scroll the pager to page 1. Here idleUntil is the
        // assertion: it throws "timed out" if the first visible position never becomes 1.
        dots.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { (pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 1 }
    }

    @Test
    fun unknownAndEmptyWordsSaySo() {
        search("qwzxv")
        idleUntil { ShadowToast.getTextOfLatestToast() == "No Word Found" }
        assertEquals(View.GONE, pager.visibility)
        // Two spaces count as an empty word, so the toast is checked straight away with no wait
        // for a lookup.
        search("  ")
        assertEquals("Write Some Word First", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSpokenPhraseSearchesItsFirstWord() {
        screen.findViewById<ImageView>(R.id.micButton).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("good morning"))
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result)
        // The recognizer returned "good morning", but only "good" is written into the input before
        // the search runs.
        assertEquals("good", screen.findViewById<EditText>(R.id.inputText).text.toString())
        idleUntil { pager.adapter?.itemCount ?: 0 > 0 }
        assertEquals(3, pager.adapter!!.itemCount)   // noun, adjective, adverb
    }
}
