package com.jalteno.englishcorrection.autospellcheckerkeyboard.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One known English word. The table ships filled from assets/english_words.db.
 */
@Entity(tableName = "english_words")
data class InsertWords(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var words: String? = null
)
