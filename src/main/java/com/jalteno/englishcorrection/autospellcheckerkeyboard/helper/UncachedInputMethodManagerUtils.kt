/*
 * Checks whether this app's input method is enabled, asking InputMethodManager each time instead
 * of caching the answer.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.helper

import android.content.Context
import android.view.inputmethod.InputMethodManager

object UncachedInputMethodManagerUtils {
    /**
     * Asks the system afresh whether an input method of this package is in the enabled list.
     */
    fun isThisImeEnabled(context: Context, imm: InputMethodManager): Boolean {
        // Matches any input method whose package equals the app's, not a specific service class.
        return imm.enabledInputMethodList.any { it.packageName == context.packageName }
    }
}
