/*
 * Defines a Room table named notes whose rows hold a title and body, with integer ids that Room
 * generates.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes")
data class NotificationEntity(
        @PrimaryKey(autoGenerate = true)
        val id: Int = 0,
        val title: String,
        val body: String
)
