/*
 * Room access to stored notifications: listed newest date first, fetched and marked viewed by
 * notificationId, and counted while their viewed flag is 0.
 */
package com.melrorel.campusshield.repositories

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface NotificationDao {

    @Query("SELECT * FROM notification_table ORDER BY date DESC")
    fun getAllNotifications(): List<Notification>

    @Query("SELECT * FROM notification_table WHERE notificationId = :id LIMIT 1")
    fun getNoteByNotificationId(id: Int): Notification?

    @Insert
    suspend fun insert(notification: Notification)

    @Query("SELECT COUNT(*) FROM notification_table WHERE viewed = 0")
    fun getUnviewedCount(): Int

    @Query("UPDATE notification_table SET viewed = 1 WHERE notificationId = :id")
    fun setAsViewed(id: Int)
}
