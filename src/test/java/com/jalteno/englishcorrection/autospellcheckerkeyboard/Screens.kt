/*
 * Provides helpers shared by the Robolectric tests. visibleTexts gives a text dump of what a view
 * tree shows, and writePng renders a view to an image file. idleUntil lets a test wait for work
 * that finishes on other threads and posts back to the main looper. resetStatics clears singletons
 * that would otherwise carry one test's Application into the next test run in the same sandbox.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/** Helpers shared by the tests and RunApp. */
object Screens {
    /**
     * Walks the tree depth first and appends one "ClassName: label" entry per shown TextView. The
     * label is the text, or "(hint) …" when the text is empty. For example, an empty EditText with
     * hint Search gives "EditText: (hint) Search". A view that is not shown is skipped along with
     * all its children.
     */
    fun visibleTexts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!v.isShown) return out
        if (v is TextView) {
            val t = v.text?.toString().orEmpty()
            val label = if (t.isNotEmpty()) t else v.hint?.let { "(hint) $it" }.orEmpty()
            if (label.isNotEmpty()) out += "${v.javaClass.simpleName}: $label"
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) visibleTexts(v.getChildAt(i), out)
        return out
    }

    /**
     * Needs a laid-out view, because createBitmap rejects zero width or height. Missing parent
     * directories are created first. PNG is lossless, so the quality argument has no effect.
     */
    fun writePng(v: View, file: File): File {
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/** Runs the main looper until done() holds, while IO work finishes on other threads. */
fun idleUntil(seconds: Long = 30, done: () -> Boolean) {
    // The deadline is absolute: with the default of 30 seconds, end is now plus 30,000 ms.
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        // Runs every task already posted to the main looper, which is where results from
        // background threads are delivered.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (done()) return
        // Throws IllegalStateException("timed out") once the deadline has passed without done()
        // holding.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The short sleep gives background threads time to finish and post their results.
        Thread.sleep(5)
    }
}

/** Statics survive between the tests of one sandbox: forget what belongs to an earlier app. */
fun resetStatics() {
    // Clears the cached preferences so they are looked up again for the current Application.
    com.jalteno.englishcorrection.autospellcheckerkeyboard.utils.prefs = null
    for (cls in listOf(
        com.jalteno.englishcorrection.autospellcheckerkeyboard.database.WordsDatabase::class.java,
        com.jalteno.englishcorrection.autospellcheckerkeyboard.room.NotificationDatabase::class.java
    )) {
        // Both database classes keep their singleton in a static INSTANCE field. Setting it to
        // null makes the next access build a database for the new Application.
        org.robolectric.util.ReflectionHelpers.setStaticField(cls, "INSTANCE", null)
    }
}
