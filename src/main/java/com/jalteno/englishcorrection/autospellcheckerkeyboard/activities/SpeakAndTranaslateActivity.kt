/*
 * Lets the user speak a phrase for one of two language sides, then translates it into the language
 * selected on the other side. It keeps a newest-first list of results, each with copy, share,
 * speak and delete actions. A mic tap records the side in isLeft, and onActivityResult receives
 * the recognized text, sets leftLanguage/rightLanguage as source/target, shows a progress dialog
 * and calls TranslationNew. The callback from getInterface turns the answer into a
 * TranslateRecord, swaps the native ad layout for the list and dismisses the dialog. One
 * TextToSpeech instance serves the speak action and is stopped on swap, delete and pause.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters.TranslatorAdaptor
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.InterstitialAdUpdated
import com.jalteno.englishcorrection.autospellcheckerkeyboard.ads.NativeAds
import com.jalteno.englishcorrection.autospellcheckerkeyboard.dialog.ProgressDialog
import com.jalteno.englishcorrection.autospellcheckerkeyboard.models.Languages
import com.jalteno.englishcorrection.autospellcheckerkeyboard.models.TranslateRecord
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.SpinnerLanguageManager
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.TranslationNew

class SpeakAndTranaslateActivity : BaseActivity() {
    private lateinit var tts: TextToSpeech
    /**
     * onActivityResult handles only results carrying this request code and ignores any other code.
     */
    private val REQUEST_CODE_SPEECH_INPUT = 1
    /**
     * Holds the side of the last mic tap, so onActivityResult knows which spinner's language was
     * spoken.
     */
    private var isLeft: Boolean = true
    /**
     * The spinner listeners fill these and langSwap swaps them. After a speech result they are
     * reassigned so left holds the spoken (source) language and right the target, whatever the
     * screen sides. The record built in getInterface takes its names from these.
     */
    var leftLanguage: Languages? = null
    var rightLanguage: Languages? = null
    /**
     * Counts successful speech results; an interstitial is shown on every even count.
     */
    var adCounter = 0
    private lateinit var progressDialog: ProgressDialog
    var languagesList: List<Languages>? = null
    /**
     * Holds the recognized text of the pending request, which is copied into the record when the
     * translation returns.
     */
    private var translateFromText: String? = null
    private lateinit var translation: TranslationNew
    private lateinit var translatorAdaptor: TranslatorAdaptor
    /**
     * Holds the newest-first history; this same list instance is handed to TranslatorAdaptor, and
     * new records go in at index 0.
     */
    private val translateRecordList = ArrayList<TranslateRecord>()

    /**
     * Order matters: doInitializer must run before populateSpinnersData, which dereferences
     * languagesList with !!. initListRecyclerView must run before any translation result reaches
     * addAndUpdateList, since translatorAdaptor is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speak_and_tranaslate)
        doInitializer()
        populateSpinnersData()
        spinnersListeners()
        onClickListeners()
        initListRecyclerView()
        loadAds()
    }

    private fun loadAds() {
        NativeAds.loadNativeAd(this, adId = R.string.admob_native_ad_index)
    }

    /**
     * The TextToSpeech init listener is empty, so engine readiness is not tracked; TranslationNew
     * receives the callback object built by getInterface.
     */
    private fun doInitializer() {
        tts = TextToSpeech(
            this
        ) { }

        languagesList = SpinnerLanguageManager.getLangList(this)
        progressDialog = ProgressDialog(this)
        translation = TranslationNew(this, getInterface())
    }

    private fun initListRecyclerView() {
        translatorAdaptor = TranslatorAdaptor(getClickInterface(), translateRecordList)
        val rvTranslation: RecyclerView = findViewById(R.id.rvTranslation)
        rvTranslation.adapter = translatorAdaptor
    }

    /**
     * Both spinners share one adapter: getView shrinks the closed spinner text to 12sp, while
     * dropdown rows use simple_dropdown_item_1line. The left spinner starts at position 15 of
     * languagesList and the right one at position 0.
     */
    private fun populateSpinnersData() {
        val languagesNames = languagesList!!.map { it.name }
        val adapterObj = object : ArrayAdapter<String>(
            this,
            android.R.layout.simple_list_item_1,
            languagesNames
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

                val view = super.getView(position, convertView, parent)

                val textView = view as TextView
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                return view
            }
        }
        adapterObj.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        findViewById<Spinner>(R.id.leftSpinner).adapter = adapterObj
        findViewById<Spinner>(R.id.rightSpinner).adapter = adapterObj
        findViewById<Spinner>(R.id.leftSpinner).setSelection(15)
    }

    private fun spinnersListeners() {
        findViewById<Spinner>(R.id.leftSpinner).onItemSelectedListener = spinnerListener(true)
        findViewById<Spinner>(R.id.rightSpinner).onItemSelectedListener = spinnerListener(false)

    }

    private fun onClickListeners() {
        // isLeft is set before recognition opens so the later result knows which side was tapped;
        // the tapped side's language code is passed in.
        findViewById<ImageButton>(R.id.leftMic).setOnClickListener {
            isLeft = true
            openSpeechToTextDialog(getTappedSideLang(isLeft)!!.code)
        }

        findViewById<ImageButton>(R.id.rightMic).setOnClickListener {
            isLeft = false
            openSpeechToTextDialog(getTappedSideLang(isLeft)!!.code)
        }

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        // Swaps the two spinner positions and the two language fields; the spinner listeners also
        // update the fields when the new selections are reported.
        findViewById<ImageButton>(R.id.langSwap).setOnClickListener {
            tts.stop()
            val leftSpinnerSelected = findViewById<Spinner>(R.id.leftSpinner).selectedItemPosition
            findViewById<Spinner>(R.id.leftSpinner).setSelection(findViewById<Spinner>(R.id.rightSpinner).selectedItemPosition)
            findViewById<Spinner>(R.id.rightSpinner).setSelection(leftSpinnerSelected)
            val leftLang = leftLanguage
            leftLanguage = rightLanguage
            rightLanguage = leftLang
        }


    }

    /**
     * Returns a listener bound to one side; the selected position indexes straight into
     * languagesList, which backs both spinner adapters in the same order.
     */
    private fun spinnerListener(isLeft: Boolean): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (isLeft) {
                    leftLanguage = languagesList?.get(position)
                } else {
                    rightLanguage = languagesList?.get(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
    }

    /**
     * Null and empty results both go to translateFailed, which also dismisses the progress dialog.
     * Success builds the record, reveals the list on the first result and dismisses the dialog. It
     * then requests a list native ad only while the adaptor holds none.
     */
    private fun getInterface(): TranslationNew.ITranslate {
        return object : TranslationNew.ITranslate {
            override fun returnTranslatedText(translatedText: String?) {
                if (translatedText == null) {
                    translateFailed()
                    return
                }

                if (translatedText.isEmpty()) {
                    translateFailed()
                    return
                }

                // Source and target come from onActivityResult. For example, speaking on the right
                // side with left=English and right=French records a translation from French to
                // English.
                val translateRecord = TranslateRecord()
                translateRecord.translateFromLanguage = leftLanguage!!.name
                translateRecord.translateToLanguage = rightLanguage!!.name
                translateRecord.translateFromText = translateFromText
                translateRecord.translateToText = translatedText
                addAndUpdateList(translateRecord)
                if (!translateListShowing()) {
                    showTranslateList()
                }

                progressDialog.dismiss()

                if (translatorAdaptor.nativeAd == null) {
                    loadListAd()
                }
            }
        }
    }

    private fun translateListShowing(): Boolean {
        val rvListView: RecyclerView = findViewById(R.id.rvTranslation)
        return (rvListView.visibility == View.VISIBLE)
    }

    /**
     * Showing the list hides the native ad layout; showMainLayout reverses both.
     */
    private fun showTranslateList() {
        val rvListView: RecyclerView = findViewById(R.id.rvTranslation)
        rvListView.visibility = View.VISIBLE
        val nativeAdLayout: ConstraintLayout = findViewById(R.id.nativeAdLayout)
        nativeAdLayout.visibility = View.GONE

    }

    private fun showMainLayout() {
        val rvListView: RecyclerView = findViewById(R.id.rvTranslation)
        rvListView.visibility = View.GONE

        val nativeAdLayout: ConstraintLayout = findViewById(R.id.nativeAdLayout)
        nativeAdLayout.visibility = View.VISIBLE
    }

    /**
     * Inserting at 0 puts the newest translation on top; the adaptor is then given the list and
     * the layout animation replays.
     */
    private fun addAndUpdateList(translateRecord: TranslateRecord) {

        translateRecordList.add(
            0,
            translateRecord
        )
        translatorAdaptor.updateList(translateRecordList)
        val rvListView: RecyclerView = findViewById(R.id.rvTranslation)
        rvListView.scheduleLayoutAnimation()
    }

    private fun translateFailed() {
        showToast("Failed to translate")
        progressDialog.dismiss()
    }

    /**
     * When the ad loads it is stored on the adaptor, and the whole list is rebound so the adaptor
     * can place it.
     */
    private fun loadListAd() {
        NativeAds.loadNativeAd(
            this,
            onAdLoaded = { ad ->
                translatorAdaptor.nativeAd = ad
                translatorAdaptor.notifyDataSetChanged()
            }, adId = R.string.admob_native_ad_index
        )

    }

    private fun getClickInterface(): TranslatorAdaptor.ITranslateClick {
        return object : TranslatorAdaptor.ITranslateClick {
            override fun onItemCopy(position: Int, item: TranslateRecord) {
                copyText(item.translateToText)
            }

            override fun onItemShare(position: Int, item: TranslateRecord) {
                shareText(item.translateToText)
            }

            /**
             * Speech stops first, since the item being spoken may be the one removed. Removing by
             * position shifts later records up, and the full rebind refreshes every row. When the
             * list becomes empty the main layout returns, and any ad the adaptor already holds is
             * shown there again.
             */
            override fun onItemDelete(position: Int, item: TranslateRecord) {
                if (tts.isSpeaking) {
                    tts.stop()
                }
                translateRecordList.removeAt(position)
                translatorAdaptor.notifyDataSetChanged()

                if (translateRecordList.size == 0) {
                    showMainLayout()
                    val nativeAd = translatorAdaptor.nativeAd
                    if (nativeAd != null) {
                        NativeAds.showLoadedAd(this@SpeakAndTranaslateActivity, nativeAd)
                    }
                }


            }

            override fun onItemSpeak(position: Int, item: TranslateRecord) {
                speakText(tts, item.translateToText)
            }

        }
    }

    /**
     * Empty text shows a message and closes the dialog opened by onActivityResult. Otherwise the
     * right-side code is passed before the left-side code, and the answer arrives through
     * getInterface.
     */
    private fun translateMyText(textToTranslate: String) {
        if (textToTranslate.isEmpty()) {
            showToast(getString(R.string.empty_text_msg))
            progressDialog.dismiss()
        } else translation.runTranslation(
            textToTranslate, rightLanguage!!.code,
            leftLanguage!!.code
        )
    }


    /**
     * Only OK results with data are handled; a cancelled recognition changes no state and opens no
     * dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SPEECH_INPUT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // With counts 1, 2, 3 and 4, the interstitial shows after the 2nd and 4th results.
                adCounter++
                if (adCounter % 2 == 0) {
                    InterstitialAdUpdated.showInterstitialAdNew(this)
                }
                // The first entry of EXTRA_RESULTS is used as the spoken text; a null or empty
                // list does nothing.
                val result: ArrayList<String>? =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result != null) {
                    if (result.size > 0) {
                        translateFromText = result[0]
                        // Languages are read from the spinners at this moment, not from the
                        // fields, so the record matches what the spinners show when the result
                        // arrives.
                        leftLanguage = getTappedSideLang(isLeft)
                        rightLanguage = getOtherSideLang(isLeft)
                        progressDialog.show()
                        translateMyText(result[0])
                    }
                }

            }
        }
    }

    /**
     * Returns the language of the spinner on the tapped side; getOtherSideLang returns the other side.
     */
    fun getTappedSideLang(isLeft: Boolean): Languages? {
        // Returns null only when languagesList is null; otherwise the selected spinner position
        // indexes the list.
        if (languagesList!=null){
            val leftLang: Languages = if (isLeft) {
                languagesList!![findViewById<Spinner>(
                    R.id.leftSpinner
                ).selectedItemPosition]
            } else {
                languagesList!![findViewById<Spinner>(
                    R.id.rightSpinner
                ).selectedItemPosition]
            }
            return leftLang
        }else{
            return null
        }
    }

    /**
     * Mirrors getTappedSideLang: when isLeft is true it reads the right spinner, and when false
     * the left one.
     */
    fun getOtherSideLang(isLeft: Boolean): Languages? {
        if (languagesList!=null){

            val rightLang: Languages = if (isLeft) {
                languagesList!![findViewById<Spinner>(
                    R.id.rightSpinner
                ).selectedItemPosition]
            } else {
                languagesList!![findViewById<Spinner>(
                    R.id.leftSpinner
                ).selectedItemPosition]
            }

            return rightLang
        }else{
            return null
        }
    }

    /**
     * Stops any speech when the screen leaves the foreground; the engine itself stays alive until
     * onDestroy.
     */
    override fun onPause() {
        super.onPause()
        tts.stop()
    }

    /**
     * shutdown releases the TextToSpeech engine, so tts must not be used after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        tts.shutdown()
    }

    /**
     * The toolbar back button also routes here, so both paths call sendToMain after the default
     * back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        sendToMain()
    }
}
