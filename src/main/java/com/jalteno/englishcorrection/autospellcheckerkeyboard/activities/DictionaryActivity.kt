/*
 * Looks up an English word that the user types or speaks, and shows its meanings as a horizontally
 * paging list with a row of position dots beneath it. A search from the button, the keyboard
 * action or a speech result passes this activity to Dictionary.response as its ReturningResponse
 * callback, and results come back through onSuccess or onFail. onSuccess builds both adapters from
 * the first result's meanings and keeps the dots in step with the pages through a scroll listener,
 * while dot taps come back through selected_position. One shared TextToSpeech engine reads tapped
 * headings aloud; it is stopped on scroll, pause and new results, and shut down on back and
 * destroy. A native ad is resized as results appear or clear, and every second successful lookup
 * shows an interstitial.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.example.dictionary.classes.Dictionary
import com.example.dictionary.interfaces.ReturningResponse
import com.example.dictionary.model.DictionaryMainModel
import com.google.android.gms.ads.nativead.NativeAd
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters.DictionaryAdapter
import com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters.DictionaryAdapter.OnDictionaryClickListener
import com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters.dots_adapter
import com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters.dots_adapter.change_position
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.InterstitialAdUpdated
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.changeNativeSize
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.convertDpToPixel
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.getScreenRatio
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.showBannerAdmob
import kotlinx.android.synthetic.main.activity_dictionary.*

@Suppress("DEPRECATION")
class DictionaryActivity : BaseActivity(), ReturningResponse, change_position, OnDictionaryClickListener {
    companion object {
        /**
         * Request code that onActivityResult matches to pick out the speech recognizer's reply.
         */
        private const val SpeechRequestCode = 101
    }

    private var fromKeyboard = false
    // Index of the page the dots currently mark; reset to 0 for each new result set and compared
    // with the first visible page when scrolling stops.
    private var oldScrollPosition = 0
    // Cleared on every drag or settle and set once an idle event has moved the dots, so one idle
    // event changes the selection only once.
    private var actionExecuted = false
    private var dotsAdapter: dots_adapter? = null
    private var dictionaryAdapter: DictionaryAdapter? = null
    private lateinit var tts: TextToSpeech
    // Counts successful lookups; adLogic shows an interstitial when the count is even, so on the
    // 2nd, 4th, 6th result and so on.
    private var adCount = 0



    // Stays null until the load callback fires, so any changeNativeSize call before then receives
    // null.
    private var currentNativeAd: NativeAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictionary)

        // banner ad
        showBannerAdmob(adLayout)

        NativeAds.loadNativeAd(this, { nativeAd ->
            currentNativeAd = nativeAd
        }, null, R.string.admob_native_ad_splash)

        // Created here because every later call to speakText, stop, isSpeaking and shutdown
        // assumes the lateinit engine exists.
        tts = TextToSpeech(this) {}

        // Makes the card list come to rest on one meaning at a time, which the idle check in
        // onSuccess relies on when it reads the first visible item as the current page.
        PagerSnapHelper().attachToRecyclerView(data_rv)


        // Card height in dp is 290, or 360 when the screen ratio exceeds 1.8 (a 2.0 ratio gives
        // 360), converted to pixels before it is applied.
        var heightRV = 290f
        if (getScreenRatio() > 1.8) {
            heightRV = 360f
        }
        val rvLayoutParam = data_rv.layoutParams
        rvLayoutParam.height = heightRV.convertDpToPixel(this)
        data_rv.layoutParams = rvLayoutParam

        // Any movement of the cards stops speech, so audio for one meaning does not run on over
        // another.
        data_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                tts.stop()
            }
        })
        fromKeyboard = intent.getBooleanExtra("fromKeyboard", false)
        // The text is trimmed before the check, so input of only spaces shows the toast instead of
        // searching.
        search.setOnClickListener {
            try {
                hideKeyboard(inputText)
                if (inputText.text.toString().trim().isEmpty()) {
                    Toast.makeText(
                        applicationContext,
                        "Write Some Word First",
                        Toast.LENGTH_SHORT
                    ).show()
                } else searchDictionary(inputText.text.toString().trim())
            } catch (e: Exception) {
                Log.e("Msg", e.message.toString())
            }
        }
        micButton.setOnClickListener { voice() }
        toolbar_back.setOnClickListener { onBackPressed() }
        // IME_ACTION_UNSPECIFIED is accepted too, so a plain Enter also searches; here the trimmed
        // text is passed on without the empty check the button makes.
        inputText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(inputText)
                searchDictionary(inputText.text.toString().trim())
                true
            } else false
        }
        inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Clearing the field hides both lists and shrinks the native ad back, returning to the
            // layout shown before any search.
            override fun afterTextChanged(editable: Editable) {
                Log.d("StringLength", "" + editable.length)
                if (editable.isEmpty()) {
                    dots_rv.visibility = View.GONE
                    data_rv.visibility = View.GONE
                    changeNativeSize(false, currentNativeAd, nativeAdFrame)
                }
            }
        })
    }

    // If speech is playing, the engine is stopped, shut down and replaced before the recognizer
    // opens; onFail and onSuccess repeat the same reset.
    private fun voice() {
        if (tts.isSpeaking) {
            tts.stop()
            tts.shutdown()
            tts = TextToSpeech(this) {}
        }
        val sttIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        sttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        sttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
        sttIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak))
        // startActivityForResult throws when no app can handle speech recognition, and the catch
        // turns that into a toast.
        try {
            startActivityForResult(sttIntent, SpeechRequestCode)
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.not_supported_msg), Toast.LENGTH_SHORT)
                .show()
        }
    }

    // The message is ignored; the progress bar, both lists and the enlarged native ad are all
    // reset, as when the field is cleared.
    override fun onFail(message: String?) {
        if (tts.isSpeaking) {
            tts.stop()
            tts.shutdown()
            tts = TextToSpeech(this) {}
        }
        Toast.makeText(this, "No Word Found", Toast.LENGTH_SHORT).show()
        progressBar.visibility = View.GONE
        data_rv.visibility = View.GONE
        dots_rv.visibility = View.GONE
        changeNativeSize(false, currentNativeAd, nativeAdFrame)


    }

    // A tapped dot scrolls the cards straight to the same index.
    override fun selected_position(pos: Int) {
        data_rv.scrollToPosition(pos)
    }

    // Only the first entry's meanings are shown; a null response gives the adapter null meanings
    // and the dots a count of 0.
    override fun onSuccess(response: List<DictionaryMainModel>?) {
        adLogic()
        if (tts.isSpeaking) {
            tts.stop()
            tts.shutdown()
            tts = TextToSpeech(this) {}
        }
        progressBar.visibility = View.GONE
        changeNativeSize(true, currentNativeAd, nativeAdFrame)

        data_rv.visibility = View.VISIBLE
        dots_rv.visibility = View.VISIBLE
        dictionaryAdapter = DictionaryAdapter(response?.get(0)?.meanings,this@DictionaryActivity,this)
        data_rv.layoutManager = LinearLayoutManager(
            this@DictionaryActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        data_rv.adapter = dictionaryAdapter
        data_rv.hasFixedSize()


        // When scrolling comes to rest on a new page, that page becomes the selected dot, e.g.
        // settling on page 2 after page 0 sets selected_pos to 2 and redraws the dots.
        data_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> actionExecuted = false
                    RecyclerView.SCROLL_STATE_SETTLING -> actionExecuted = false
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val visiblePosition =
                            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                                ?: return
                        // NO_POSITION means no item is laid out, so the dots are left unchanged.
                        if (visiblePosition == RecyclerView.NO_POSITION) return
                        else if (visiblePosition != oldScrollPosition) {
                            if (!actionExecuted) {
                                actionExecuted = true
                                oldScrollPosition = visiblePosition
                                dotsAdapter?.selected_pos = oldScrollPosition
                                dotsAdapter?.notifyDataSetChanged()

                            }
                        }
                    }
                }
            }

        })
        val size = response?.get(0)?.meanings?.size ?: 0
        // Reset so that scroll tracking starts from index 0, matching the initial selection of 0
        // passed to the new dots adapter.
        oldScrollPosition = 0
        dotsAdapter = dots_adapter(
            size,
            0,
            this@DictionaryActivity,
            this
        )
        dots_rv.layoutManager = LinearLayoutManager(this@DictionaryActivity, LinearLayoutManager.HORIZONTAL, false)
        dots_rv.adapter = dotsAdapter
        dots_rv.hasFixedSize()
    }

    // The engine is stopped and shut down before sendToMain, which takes the place of the default
    // back behaviour because super is not called.
    override fun onBackPressed() {
        tts.stop()
        tts.shutdown()
        sendToMain()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SpeechRequestCode && resultCode == RESULT_OK) {
            val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            val resultedInput = result!![0]
            if (resultedInput.isNotEmpty()) {
                // Only the top recognition result is used, and only its first space-separated word
                // is searched, e.g. a result of "hello world" searches "hello".
                val inputArray = resultedInput.split(" ")
                inputText.setText(inputArray[0])
                inputText.setSelection(inputArray[0].length)
                searchDictionary(inputArray[0])
            } else {
                // For an empty result the field shows the word sorry with the cursor at 0, since
                // the selection uses the empty result's length, and no search runs.
                inputText.setText("sorry")
                inputText.setSelection(resultedInput.length)
                Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Shows the spinner, which onSuccess and onFail both hide again.
    private fun searchDictionary(searchWord: String) {
        progressBar.visibility = View.VISIBLE
        Dictionary.response(null, searchWord, this)
    }
    private fun adLogic() {
        adCount++
        if (adCount % 2 == 0) {
            InterstitialAdUpdated.showInterstitialAdNew(this)
        }
    }
    // Heading taps from DictionaryAdapter are read aloud through the shared engine.
    override fun onDictionaryHeadingClick(text: String) {
        speakText(tts, text)
    }

    // Speech is only stopped, not shut down, so the same engine serves again on return; it is
    // released in onDestroy.
    override fun onPause() {
        super.onPause()
        if(tts.isSpeaking){
            tts.stop()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        tts.shutdown()
    }


}
