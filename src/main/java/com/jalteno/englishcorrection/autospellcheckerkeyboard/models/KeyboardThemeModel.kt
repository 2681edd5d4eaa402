/*
 * Immutable data holder pairing a keyboard theme with one integer, space.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.models

data class KeyboardThemeModel(
    val space: Int
)
