/*
 * An immutable record of one accent: a name, a language, a country and an integer flag.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.models

data class AccentModel(val name: String, val language: String, val country: String, val flag: Int)
