/*
 * Handles the result of a word-existence check. A new word is saved to the keyboard's dictionary
 * and the add-word controls are reset, while an existing word only shows a toast.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R
import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.InsertWords

class AddWordCallback(private val keyboard: SmartKeyboard) : (Boolean) -> Unit {
    override fun invoke(wordExists: Boolean) {
        if (!wordExists)
        {
            val newWord = InsertWords()
            newWord.words = keyboard.lastWord.toString()
            // The saved text was already copied from lastWord as a string, so clearing
            // mInputString here does not change what gets inserted.
            keyboard.mInputString = ""
            keyboard.dbcalling.insertWord(newWord)
            keyboard.candidateView!!.findViewById<TextView>(R.id.add_word_text).text = " "
            Toast.makeText(keyboard, "Word Added", Toast.LENGTH_SHORT).show()
            keyboard.candidateView!!.findViewById<ImageView>(R.id.add_word_btn).visibility = View.INVISIBLE
            // Runs after the insert request and the UI reset, so suggestions are fetched again for
            // the cleared input.
            keyboard.fetchSuggestions()
        }
        else
        {
            Toast.makeText(keyboard, "Word Already Exists", Toast.LENGTH_SHORT).show()
        }
    }
}
