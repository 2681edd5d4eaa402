package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.InsertWords

suspend fun SmartKeyboard.loadEnglishWords(): ArrayList<InsertWords>? {
    val allNotes = dbcalling.getEnglishWord(lastWord.toString())
    // A null lookup keeps the previous allnoteslist instead of clearing it.
    if (allNotes != null) {
        allnoteslist = allNotes
    }
    return allNotes
}
