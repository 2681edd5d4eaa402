package com.jalteno.englishcorrection.autospellcheckerkeyboard.models

/**
 * One entry of assets/languages.json; code is the translation service's language code.
 */
data class Languages(val name: String, val code: String)
