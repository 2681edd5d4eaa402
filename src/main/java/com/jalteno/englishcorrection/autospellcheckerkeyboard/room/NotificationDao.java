/*
 * Declares Room access to the notes table: read all rows, insert one, delete one.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    @Query("SELECT * FROM notes")
    List<NotificationEntity> getAllNotification();

    @Insert
    void insertNotification(NotificationEntity notification);

    /**
     * Room deletes the row whose primary key matches the given entity.
     */
    @Delete
    void deleteNotification(NotificationEntity notification);
}
