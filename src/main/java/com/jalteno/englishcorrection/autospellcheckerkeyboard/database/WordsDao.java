/*
 * Declares the queries on the english_words table: insert one word, a prefix search, an
 * exact-match count, and a dump of every word.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WordsDao {
    @Insert
    void insertWord(InsertWords word);

    /** The shortest known words that start with prefix (LIKE ignores ASCII case). */
    @Query("SELECT * FROM english_words WHERE words LIKE :prefix || '%' ORDER BY LENGTH(words), words LIMIT 5")
    List<InsertWords> getWordsStartingWith(String prefix);

    /**
     * '=' uses SQLite's default binary comparison, so "Hello" does not count as "hello".
     */
    @Query("SELECT COUNT(*) FROM english_words WHERE words = :word")
    int countWord(String word);

    /**
     * Loads the whole word list into memory in one call.
     */
    @Query("SELECT words FROM english_words")
    List<String> getAllWords();
}
