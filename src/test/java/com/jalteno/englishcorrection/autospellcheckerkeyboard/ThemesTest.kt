/*
 * Checks the theme picker. Apply buttons write the chosen position to the THEME_POS preference,
 * confirm with a Snackbar and relabel the rows, so only the applied row reads "Applied". Applying
 * the same row again gives the already-applied message instead. The looper is idled after each
 * click so the Snackbar has been shown before its text is read from the window.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalteno.englishcorrection.autospellcheckerkeyboard.activities.ThemesActivity
import com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.myPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.os.Looper.getMainLooper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ThemesTest {
    @Before
    fun setUp() {
        resetStatics()
    }

    @Test
    fun applyStoresTheThemeAndASecondApplySaysItIsApplied() {
        val themes = Robolectric.buildActivity(ThemesActivity::class.java).setup().get()
        val list = themes.findViewById<RecyclerView>(R.id.rvThemes)
        assertEquals(7, list.adapter!!.itemCount)
        fun applyButton(row: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<Button>(R.id.themeApplyBtn)
        // Reads the text of the Snackbar currently attached to the window's decor view.
        fun snackbar() = themes.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()

        // With no theme chosen yet, THEME_POS reads as 0, so row 0 starts out as "Applied".
        assertEquals("Applied", applyButton(0).text)
        applyButton(2).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(2, themes.myPreferences.getInt("THEME_POS", 0))
        assertEquals("Theme applied successfully", snackbar())
        assertEquals("Applied", applyButton(2).text)
        assertEquals("Apply", applyButton(0).text)

        // Tapping the applied row again must not re-apply it; it only shows "Theme already
        // applied".
        applyButton(2).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("Theme already applied", snackbar())
    }
}
