/*
 * Mutable record of a translation's source and target languages and texts; every field defaults to
 * null.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.models

data class TranslateRecord(
    var translateFromLanguage: String? = null,
    var translateToLanguage: String? = null,
    var translateFromText: String? = null,
    var translateToText: String? = null
)
