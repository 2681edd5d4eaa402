/*
 * Runs the input method. onCreateInputView inflates the keyboard and wires the candidate bar,
 * add-word button and mic. Each key press goes to the current editor and updates mInputString and
 * lastWord, then refreshes the add-word label, the suggestions and the next-letter marks.
 * Suggestions, add-word checks and predictions run through CoroutineHelper.ioThenMain, and their
 * results are applied by callbacks. The lateinit views exist only after onCreateInputView, so
 * everything that touches them relies on the input view having been created first.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.DbCalling
import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.InsertWords
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.Constants
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.CoroutineHelper
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.getMyColor
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences
import org.koin.core.parameter.emptyParameterDefinition

/**
 * The input method: a letter keyboard with a candidate bar of suggestions from the English word
 * database, add-word, voice typing, themes and next-letter prediction.
 */
@Suppress("DEPRECATION")
class SmartKeyboard : InputMethodService(), KeyboardView.OnKeyboardActionListener {
    /**
     * Set in onCreateInputView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var keyboardLayout: View
    var candidateView: CandidateView? = null
    lateinit var dbcalling: DbCalling
    var englishWords = ArrayList<InsertWords>()
    var mSpeechRecognizer: SpeechRecognizer? = null
    val extractedTextRequest = ExtractedTextRequest()

    /** The word being typed. */
    var mInputString = ""

    /** The word whose suggestions are asked for, and that add-word stores. */
    var lastWord = ""

    private lateinit var keyboardView: KeyboardView
    private lateinit var keyboard: Keyboard

    /** Keyboard colours in the order of ThemesAdapter.themes. */
    private val themeColors = intArrayOf(
        R.color.theme_black, R.color.theme_blue, R.color.theme_green, R.color.theme_purple,
        R.color.theme_red, R.color.theme_white, R.color.theme_yellow
    )

    override fun onCreate() {
        super.onCreate()
        dbcalling = DbCalling(this)
    }

    override fun onCreateInputView(): View {
        // A null parent is passed because the framework attaches the returned view itself.
        keyboardLayout = layoutInflater.inflate(R.layout.keyboard_view, null)
        keyboard = Keyboard(this, R.xml.qwerty)
        keyboardView = keyboardLayout.findViewById(R.id.keyboard_view)!!
        keyboardView.keyboard = keyboard
        keyboardView.setOnKeyboardActionListener(this)
        candidateView = keyboardLayout.findViewById(R.id.candidate_view)
        // The layout must contain candidate_view and the ids used below, or these !! calls throw.
        candidateView!!.onSuggestionClick = { pickSuggestion(it) }
        candidateView!!.findViewById<ImageView>(R.id.add_word_btn)!!.setOnClickListener { addWord() }
        keyboardLayout.findViewById<ImageView>(R.id.kb_mic)!!.setOnClickListener { startVoiceTyping() }
        return keyboardLayout
    }

    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        // Resets per editor, so picking a suggestion in a new field cannot delete text typed in
        // the previous one.
        mInputString = ""
        lastWord = ""
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        // The stored position indexes themeColors, so 2 gives theme_green and the default 0 gives
        // theme_black. A stored value outside 0..6 would throw.
        val pos = myPreferences.getInt(Constants.THEME_POS, 0)
        keyboardView.setBackgroundColor(getMyColor(themeColors[pos]))
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        // With no connected editor, the key is ignored and the typing state is left unchanged.
        val ic = currentInputConnection ?: return
        when (primaryCode) {
            Keyboard.KEYCODE_DELETE -> {
                ic.deleteSurroundingText(1, 0)
                // dropLast on an empty word gives an empty word, while the editor still loses a
                // character before the cursor.
                mInputString = mInputString.dropLast(1)
            }
            KEYCODE_ENTER -> {
                // Enter is sent as a key down/up pair rather than committed text.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
                mInputString = ""
            }
            KEYCODE_SPACE -> {
                ic.commitText(" ", 1)
                mInputString = ""
            }
            else -> {
                // Any other code is taken as a character code, so 97 commits "a" and grows "c" to
                // "ca".
                val letter = primaryCode.toChar().toString()
                ic.commitText(letter, 1)
                mInputString += letter
            }
        }
        // Space and Enter empty the word, which makes lastWord empty and hides the add-word
        // button.
        lastWord = mInputString
        showAddWord()
        fetchSuggestions()
        predictNextLetters()
    }

    fun fetchSuggestions() {
        CoroutineHelper.ioThenMain({ loadEnglishWords() }, SuggestionsCallback(this))
    }

    fun showCandidate() {
        candidateView?.visibility = View.VISIBLE
    }

    fun hideCandidate() {
        candidateView?.visibility = View.GONE
    }

    /** Replaces the word being typed with the tapped suggestion. */
    private fun pickSuggestion(word: String) {
        val ic = currentInputConnection ?: return
        // Removes as many characters as were typed before the cursor, then writes the pick. Typing
        // "helo" and tapping "hello" deletes 4 and commits "hello".
        ic.deleteSurroundingText(mInputString.length, 0)
        ic.commitText(word, 1)
        mInputString = word
        lastWord = word
        showAddWord()
    }

    private fun showAddWord() {
        candidateView!!.findViewById<TextView>(R.id.add_word_text)!!.text = lastWord
        // INVISIBLE keeps the button's space, so the bar does not shift as words come and go.
        candidateView!!.findViewById<ImageView>(R.id.add_word_btn)!!.visibility =
            if (lastWord.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun addWord() {
        // Captures the word now, so typing before the check returns does not change which word is
        // handled.
        val word = lastWord
        CoroutineHelper.ioThenMain({ dbcalling.isWordKnown(word) }, AddWordCallback(this))
    }

    private fun startVoiceTyping() {
        val listeningAnimation = keyboardLayout.findViewById<LottieAnimationView>(R.id.kb_mic_listening)!!
        val llKbActions = keyboardLayout.findViewById<LinearLayout>(R.id.ll_kb_actions)!!
        val listener = SpeechRecognitionListener(this)
        listener.listeningAnimation = listeningAnimation
        listener.llKbActions = llKbActions
        // The previous recognizer is destroyed before a new one is created, so repeated mic taps
        // never leave two of them alive.
        mSpeechRecognizer?.destroy()
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        mSpeechRecognizer!!.setRecognitionListener(listener)
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        mSpeechRecognizer!!.startListening(intent)
        // The listening animation replaces the action row while recognition runs.
        listeningAnimation.visibility = View.VISIBLE
        llKbActions.visibility = View.GONE
        ListeningTimer(this).start()
    }

    /** Marks the three likeliest next letters of the word being typed (Keyboard.Key.on). */
    private fun predictNextLetters() {
        // A snapshot of the word. The result is applied only if mInputString still equals it, so a
        // late answer for "ca" never marks keys after "cat" has been typed.
        val history = mInputString
        CoroutineHelper.ioThenMain({
            val nGrams = NGramsInjector(this, "", null, emptyParameterDefinition())()!!
            @Suppress("UNCHECKED_CAST")
            val model = HashMapInjector(this, "", null, emptyParameterDefinition())() as HashMap<String, HashMap<Char, Float>>
            // Keeps the character codes of the three best entries, so a top three of 'e', 'a', 'i'
            // gives [101, 97, 105].
            nGrams.generateCandidates(model, history).entries
                .sortedWith(PredictionsComparator()).take(3).map { it.key.code }
        }) { letters ->
            if (history != mInputString) return@ioThenMain
            for (key in keyboard.keys) {
                // Every key is set, so marks from the previous prediction are cleared.
                key.on = key.codes[0] in letters
            }
            // Redraw is needed for the changed on-states to appear.
            keyboardView.invalidateAllKeys()
        }
    }

    override fun onDestroy() {
        // Releases the recognizer before the service goes away.
        mSpeechRecognizer?.destroy()
        super.onDestroy()
    }

    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun onText(text: CharSequence?) {}
    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}

    companion object {
        /**
         * 10 and 32 are the character codes of newline and space.
         */
        private const val KEYCODE_ENTER = 10
        private const val KEYCODE_SPACE = 32
    }
}
