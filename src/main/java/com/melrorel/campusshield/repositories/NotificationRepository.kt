/*
 * Forwards notification reads and writes to NotificationDao.
 */
package com.melrorel.campusshield.repositories

import androidx.annotation.WorkerThread

class NotificationRepository(private val notificationDao: NotificationDao) {

    /**
     * Loaded once at construction, so notifications inserted or marked viewed afterwards are not
     * reflected here.
     */
    val allNotifications: List<Notification> = notificationDao.getAllNotifications()

    fun getNoteByNotificationId(id: Int): Notification? {
        return notificationDao.getNoteByNotificationId(id)
    }

    @WorkerThread
    suspend fun insert(notification: Notification) {
        notificationDao.insert(notification)
    }

    fun getUnviewedCount() = notificationDao.getUnviewedCount()

    fun setAsViewed(id: Int) = notificationDao.setAsViewed(id)
}
