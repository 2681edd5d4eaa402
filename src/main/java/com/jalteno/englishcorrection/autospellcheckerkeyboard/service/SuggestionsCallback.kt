package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.InsertWords

class SuggestionsCallback(private val keyboard: SmartKeyboard) : (ArrayList<InsertWords>?) -> Unit {
    override fun invoke(p1: ArrayList<InsertWords>?) {
        // A null list leaves the current suggestions and candidate visibility as they are.
        if (p1 != null) {
            val items: List<String?> = p1.map { it.words }
            keyboard.candidateView!!.setSuggestions(items)
            val extracted = keyboard.currentInputConnection.getExtractedText(keyboard.extractedTextRequest, 0)
            // The candidate bar stays hidden while the field is empty or its text can't be read.
            if (extracted?.text == null || extracted.text.isEmpty()) keyboard.hideCandidate()
            else keyboard.showCandidate()
        }
    }
}
