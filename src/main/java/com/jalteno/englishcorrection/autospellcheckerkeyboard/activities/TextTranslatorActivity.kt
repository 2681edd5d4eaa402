/*
 * Translates typed or spoken text between two languages chosen in spinners, and lets the user
 * hear, copy, share or clear the result. onCreate starts a native ad load, then builds the
 * translator, speech engine and language list in init, fills both spinners from that list and
 * wires the click and text listeners. Spinner callbacks keep the chosen language names and codes
 * in fields. A translate request passes the text, target code and source code to TranslationNew,
 * and the translated string comes back through returnTranslatedText, which shows the output card
 * and re-enables the button.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import com.google.android.gms.ads.nativead.NativeAd
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.InterstitialAdUpdated
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.models.Languages
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.Constants
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.SpinnerLanguageManager
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.TranslationNew
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.changeNativeSize
import kotlinx.android.synthetic.main.activity_text_translator.*

@Suppress("DEPRECATION")
class TextTranslatorActivity : BaseActivity(), AdapterView.OnItemSelectedListener,
    TranslationNew.ITranslate {
    lateinit var inputLanguageName: String
    lateinit var outputLanguageName: String
    // Has no default and is set only by the left spinner callback or a swap, while
    // outputLanguageCode starts as "en" until the right spinner reports a selection.
    lateinit var inputLanguageCode: String
    var outputLanguageCode: String = "en"
    private lateinit var translation: TranslationNew

    private var languagesList: List<Languages>? = null
    private lateinit var textToSpeech: TextToSpeech
    lateinit var languagesAdapter: ArrayAdapter<*>
    // Counts translate-button presses that had input; adLogic uses it to show an interstitial on
    // every second one.
    private var count = 0
    // Stays null until the ad load callback in onCreate delivers an ad, so the changeNativeSize
    // calls may receive null.
    var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_translator)
        NativeAds.loadNativeAd(
            this,
            onAdLoaded = {
                nativeAd = it
            },
            adId = R.string.native_ad_text_translator
        )
        init()
        setupSpinner()
        listeners()
    }

    // Copies the NOTI_DATA string from the launching intent into the input. Because onItemSelected
    // runs this right after clearText, each language change refills the input with that text
    // instead of leaving it empty.
    private fun getIntentExtras() {
        if (intent != null) {
            val extras = intent.extras

            if (extras != null) {
                translatorInput.setText(extras.getString(Constants.NOTI_DATA))
            }
        }
    }

    private fun init() {
        translation = TranslationNew(this, this)
        textToSpeech = TextToSpeech(this) {
        }
        // Must be loaded before setupSpinner and onItemSelected, since both dereference it with
        // !!.
        languagesList = SpinnerLanguageManager.getLangList(this)
        // Lets the output text view scroll when the translation is longer than its height.
        translatorOutput.movementMethod = ScrollingMovementMethod()
    }

    private fun setupSpinner() {
        // Spinner entries are the language names in list order, so a spinner position indexes both
        // languagesList and Constants.flags.
        val list = languagesList!!.map { it.name }
        languagesAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            list
        )
        leftSpinner.adapter = languagesAdapter
        // The left spinner starts at position 15, while the right one keeps position 0; both
        // spinners share the same adapter.
        leftSpinner.setSelection(15)

        leftSpinner.onItemSelectedListener = this

        rightSpinner.adapter = languagesAdapter
        rightSpinner.onItemSelectedListener = this
    }

    private fun listeners() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        translatorMic.setOnClickListener {
            // Takes the code from the list at the left spinner's current position rather than from
            // inputLanguageCode; it is null only when the list is null.
            val inputLanguage =
                languagesList?.let { it[leftSpinner.selectedItemPosition].code }

            openSpeechToTextDialog(inputLanguage)
        }
        translatorInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Any edit stops speech in progress. Once the input is empty, the old translation
                // is cleared and hidden, which also happens when clearText or langSwap set the
                // input to "".
                textToSpeech.stop()
                if (translatorInput.text.isEmpty()) {
                    translatorOutput.text = ""
                    outputCard.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        translateBtn.setOnClickListener {view ->
            if (translatorInput.text.isNotEmpty()) {
                adLogic()
                hideInput(view)
                // The button stays disabled and hidden until returnTranslatedText restores it, so
                // a second request cannot start while one is pending. Note the argument order:
                // text, then target code, then source code.
                translateBtn.isEnabled = false
                translateBtn.visibility = View.INVISIBLE
                translation.runTranslation(
                    translatorInput.text.toString(),
                    outputLanguageCode,
                       inputLanguageCode
                )


            } else {


                Toast.makeText(this, "Please Enter Text", Toast.LENGTH_SHORT).show()
            }


        }
        langSwap.setOnClickListener { view ->
            textToSpeech.stop()
            translatorInput.setText("")
            translatorOutput.setText("")
            hideInput(view)
            val leftSpinnerPosition = leftSpinner.selectedItemPosition
            // Swapping the positions makes onItemSelected fire later for each spinner whose
            // position changed, which clears the texts again and updates the names and flags.
            leftSpinner.setSelection(rightSpinner.selectedItemPosition)
            rightSpinner.setSelection(leftSpinnerPosition)
            // The codes are exchanged here at once, so they are already correct before those
            // spinner callbacks run.
            val left = inputLanguageCode
            inputLanguageCode = outputLanguageCode
            outputLanguageCode = left


        }

        findViewById<ImageView>(R.id.conv_delete).setOnClickListener {
            clearText()
        }
        findViewById<ImageView>(R.id.conv_share).setOnClickListener {
            // The share button is unclickable for 1000 ms, so a quick double tap opens only one
            // chooser.
            it?.let { view -> view.isClickable = false }
            Handler(Looper.myLooper()!!).postDelayed({
                it?.let { view -> view.isClickable = true }
            }, 1000)
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_SUBJECT, "Wordsmith Pad")
                putExtra(
                    Intent.EXTRA_TEXT,
                    translatorOutput.text.toString()
                )
                type = "text/plain"
            }

            val shareIntent = Intent.createChooser(sendIntent, "Share via")
            startActivity(shareIntent)
        }

        findViewById<ImageView>(R.id.conv_copy).setOnClickListener {
            copyText(translatorOutput.text.toString())
        }
        // Speaks the current output using the output language code.
        findViewById<ImageView>(R.id.conv_speak).setOnClickListener {
            val message = translatorOutput.text.toString()
            speakText(
                textToSpeech,
                message,
                1f,
                1f,
                outputLanguageCode
            )

        }
    }

    // Serves both spinners, which are told apart by view id. Any selection clears the texts and
    // restores the intent text, then stores the name and code at that position and shows the
    // matching flag.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        val spinnerId = (parent as Spinner).id

        clearText()
        getIntentExtras()
        when (spinnerId) {
            R.id.leftSpinner -> {
                inputLanguageName = languagesList!![position].name
                inputLanguageCode = languagesList!![position].code
                inputFlag.setImageResource(Constants.flags[position])
                inputLangName.text = languagesList!![position].name
            }
            else -> {

                outputLanguageName = languagesList!![position].name
                outputLanguageCode = languagesList!![position].code
                outputFlag.setImageResource(Constants.flags[position])
                outputLangName.text = languagesList!![position].name
            }
        }


    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

    // Callback from TranslationNew after runTranslation. It shows the output card, undoes the
    // button hiding and passes true to changeNativeSize.
    override fun returnTranslatedText(translatedText: String) {
        outputCard.visibility = View.VISIBLE
        translatorOutput.text = translatedText
        translateBtn.isEnabled = true
        translateBtn.visibility = View.VISIBLE
        changeNativeSize(
            true, nativeAd,
            nativeAdFrame
        )
    }

    // Shared reset used by conv_delete and by every spinner selection. It passes false to
    // changeNativeSize, empties both texts, hides the card and stops speech.
    private fun clearText() {
        changeNativeSize(
            false, nativeAd,
            nativeAdFrame
        )

        translatorInput.setText("")
        translatorOutput.setText("")
        outputCard.visibility = View.GONE
        textToSpeech.stop()
    }

    private fun hideInput(view: View) {
        val inputMethodManager =
            view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the tapped view with flag 0, so the keyboard is hidden without
        // extra options.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }


    private fun adLogic() {

        // Starting from 0, the first press makes count 1 and shows nothing. The second press makes
        // it 2 and shows the interstitial, and this repeats for every even count.
        count++
        if (count % 2 == 0)
            InterstitialAdUpdated.showInterstitialAdNew(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the speech input dialog
        if (requestCode == 1) {

            // The first recognizer result becomes the input, which is then translated.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (!result.isNullOrEmpty()) {
                    translatorInput.setText(result[0])
                    // Uses the same pending-state handling as the translate button, but without
                    // adLogic, so voice translations do not advance the ad counter.
                    translateBtn.isEnabled = false
                    translateBtn.visibility = View.INVISIBLE
                    translation.runTranslation(
                        translatorInput.text.toString(),
                        outputLanguageCode,
                        inputLanguageCode
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // Calls sendToMain instead of super.onBackPressed, so the default back handling is not run
        // here.
        sendToMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the speech engine created in init; textToSpeech must not be used after this.
        textToSpeech.shutdown()
    }


}
