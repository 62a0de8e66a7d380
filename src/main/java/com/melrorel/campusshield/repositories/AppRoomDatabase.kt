/*
 * Builds and caches one Room database holding notification and Bluetooth rows, upgrading older
 * files through the migrations in DatabaseMigration.kt. Callers get it from getDatabase and then
 * take the DAOs that the repositories wrap.
 */
package com.melrorel.campusshield.repositories

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.melrorel.campusshield.App
import kotlinx.coroutines.CoroutineScope

@Database(entities = [Notification::class, Bluetooth::class], version = 7, exportSchema = false)
abstract class AppRoomDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
    abstract fun bluetoothDao(): BluetoothDao

    companion object {
        /**
         * Volatile so that an instance stored under the lock is visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var INSTANCE: AppRoomDatabase? = null

        fun getDatabase(
            context: Context,
            scope: CoroutineScope
        ): AppRoomDatabase =
            INSTANCE ?: synchronized(this) {
                // Migrations chain, so a version-4 file runs 4_5, 5_6 and 6_7 in turn, while a
                // version with no path here, such as 1, is dropped and recreated empty.
                // Main-thread queries are enabled because the repositories query while being
                // constructed.
                val instance = Room.databaseBuilder(
                    App.applicationContext(),
                    AppRoomDatabase::class.java,
                    "notification_database"
                ).addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .fallbackToDestructiveMigration()
                    .addCallback(AppDatabaseCallback(scope))
                    .allowMainThreadQueries()
                    .build()
                INSTANCE = instance
                instance
            }


        private class AppDatabaseCallback(
            private val scope: CoroutineScope
        ) : RoomDatabase.Callback() {
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }

    }
}
