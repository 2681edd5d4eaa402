/*
 * Reads the spinner's language list from the languages.json asset and parses it with Gson.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalteno.englishcorrection.autospellcheckerkeyboard.models.Languages

object SpinnerLanguageManager {
    private var langList: List<Languages>? = null

    fun getLangList(context: Context): List<Languages>? {
        // Returns langList when it is set; otherwise it reads and parses the asset.
        return langList ?: fetchLanguages(context)
    }
    private fun fetchLanguages(context: Context): List<Languages>? {
        val json = try {
            context.assets.open("languages.json").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
        if(json == null) return null

        val listType = object : TypeToken<List<Languages>>() {}.type
        return Gson().fromJson(json, listType)
    }
}
