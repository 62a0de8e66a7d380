/*
 * Defines the Room row for a stored notification, with column names pinned by ColumnInfo so they
 * match the migration SQL.
 */
package com.melrorel.campusshield.repositories

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification_table")
class Notification(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "communicationId") val communicationId: Int?,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "message") val message: String,
    @ColumnInfo(name = "communicationType") val communicationType: String,
    @ColumnInfo(name = "icon") val icon: String?,
    @ColumnInfo(name = "date") val date: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "extraId") val extraId: Int?,
    @ColumnInfo(name = "notificationId") val notificationId: Int,
    @ColumnInfo(name = "safetyPolling") val safetyPolling: Boolean,
    @ColumnInfo(name = "viewed") val viewed: Boolean
)
