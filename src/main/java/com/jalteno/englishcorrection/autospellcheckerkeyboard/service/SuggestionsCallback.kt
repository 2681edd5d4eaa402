/*
 * Passes dictionary lookup results to the candidate bar. It then shows or hides the bar depending
 * on whether the focused field currently holds any text.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.InsertWords

class SuggestionsCallback(private val keyboard: SmartKeyboard) : (ArrayList<InsertWords>?) -> Unit {
    override fun invoke(words: ArrayList<InsertWords>?) {
        // A null result leaves the bar untouched, while an empty list is still passed to
        // setSuggestions.
        if (words != null) {
            val items: List<String?> = words.map { it.words }
            keyboard.candidateView!!.setSuggestions(items)
            val extracted = keyboard.currentInputConnection.getExtractedText(keyboard.extractedTextRequest, 0)
            if (extracted?.text == null || extracted.text.isEmpty()) keyboard.hideCandidate()
            else keyboard.showCandidate()
        }
    }
}
