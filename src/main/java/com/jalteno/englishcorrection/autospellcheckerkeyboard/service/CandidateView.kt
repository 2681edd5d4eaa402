/*
 * Fills the keyboard's suggestion row with one tappable TextView per word and reports a tap
 * through a replaceable callback.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R

/**
 * The keyboard's candidate bar: the add-word button and text, then one tappable word per
 * suggestion.
 */
class CandidateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var onSuggestionClick: ((String) -> Unit)? = null

    fun setSuggestions(suggestions: List<String?>) {
        // The inflated layout must contain a LinearLayout with the id suggestions.
        val row = findViewById<LinearLayout>(R.id.suggestions)
        // Each call replaces the row, so an empty list leaves it blank.
        row.removeAllViews()
        for (word in suggestions.filterNotNull()) {
            val item = TextView(context)
            item.text = word
            item.gravity = Gravity.CENTER_VERTICAL
            item.setPadding(24, 0, 24, 0)
            // The callback is read at tap time, so a listener set after the row was built still
            // receives taps.
            item.setOnClickListener { onSuggestionClick?.invoke(word) }
            row.addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
    }
}
