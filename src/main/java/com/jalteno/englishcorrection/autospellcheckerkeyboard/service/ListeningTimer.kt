/*
 * Limits a voice-input session to seven seconds. When the countdown ends, it stops the speech
 * recognizer if one exists and swaps the listening animation back for the keyboard's action row.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R

/**
 * A 7000 ms total with 1000 ms ticks means onFinish fires about seven seconds after start().
 */
class ListeningTimer(private val keyboard: SmartKeyboard) : CountDownTimer(7000, 1000)
{
    override fun onFinish()
    {
        if (keyboard.mSpeechRecognizer != null)
        {
            keyboard.mSpeechRecognizer!!.stopListening()
        }
        keyboard.keyboardLayout.findViewById<LottieAnimationView>(R.id.kb_mic_listening).visibility = View.GONE
        keyboard.keyboardLayout.findViewById<LinearLayout>(R.id.ll_kb_actions).visibility = View.VISIBLE
    }

    override fun onTick(millisUntilFinished: Long)
    {

    }
}
