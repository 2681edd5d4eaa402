package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.InsertWords

suspend fun SmartKeyboard.loadEnglishWords(): ArrayList<InsertWords>? {
    val words = dbcalling.getEnglishWord(lastWord.toString())
    // A null lookup keeps the previous englishWords instead of clearing it.
    if (words != null) {
        englishWords = words
    }
    return words
}
