/*
 * Immutable pair of an integer image id and a theme name, compared by value.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.models

data class ThemesPreviewModel(
    val imageId: Int, val themeName: String
)
