/*
 * Gives the keyboard synchronous access to WordsDao, copying query results into ArrayLists and
 * turning counts into yes/no answers.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.database

import android.content.Context

/**
 * The keyboard's access to the word database.
 */
class DbCalling(context: Context) {
    private val wordsDao = WordsDatabase.getDatabase(context).wordsDao()

    fun insertWord(word: InsertWords) = wordsDao.insertWord(word)

    /** A handful of known words that start with word, shortest first. */
    fun getEnglishWord(word: String): ArrayList<InsertWords> =
        if (word.isEmpty()) ArrayList() else ArrayList(wordsDao.getWordsStartingWith(word))

    /**
     * An exact match with '=', so the check is case-sensitive, unlike the prefix search.
     */
    fun isWordKnown(word: String): Boolean = wordsDao.countWord(word) > 0
}
