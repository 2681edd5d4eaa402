/*
 * Receives speech recognition callbacks for an input method and types the recognized phrase into
 * the current field. It restores the keyboard's action row once results arrive. Only
 * onBeginningOfSpeech and onResults do any work, and isCommited lets just one result be committed
 * per utterance.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import android.inputmethodservice.InputMethodService
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView

open class SpeechRecognitionListener(var inputmethodservice: InputMethodService) : RecognitionListener
{
    lateinit var listeningAnimation:LottieAnimationView
    // Set to true when speech begins and to false after a commit, so a second result for the same
    // utterance is dropped.
    var isCommited:Boolean = true
    lateinit var llKbActions:LinearLayout
    override fun onRmsChanged(rmsdB: Float)
    {
    }

    override fun onReadyForSpeech(params: Bundle)
    {
    }

    override fun onBufferReceived(buffer: ByteArray)
    {
    }

    override fun onBeginningOfSpeech()
    {
        isCommited = true
    }

    override fun onEndOfSpeech()
    {

    }

    override fun onError(error: Int)
    {
    }

    override fun onResults(results: Bundle)
    {
        try
        {
            llKbActions.visibility = View.VISIBLE
            listeningAnimation.visibility = View.GONE
            val inputConnection = inputmethodservice.currentInputConnection
            // Takes the top candidate. A missing list throws and is caught below, by which point
            // the views have already been switched.
            var word = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)!![0]
            word = " $word"
            if (isCommited)
            {
                word = word.replace(".", " ")
                inputConnection.commitText(word, 1)
                isCommited = false
            }
        }
        catch(ex:Exception)
        {
            ex.printStackTrace()
        }
    }

    override fun onPartialResults(partialResults: Bundle)
    {
    }

    override fun onEvent(eventType: Int, params: Bundle)
    {
    }
}
