/*
 * Holds the schema steps that AppRoomDatabase chains to bring an older database file up to version
 * 7. Each step's SQL must yield exactly the columns, types and nullability of the current
 * entities, because Room checks the migrated schema against them and refuses to open the database
 * on a mismatch.
 */
package com.melrorel.campusshield.repositories

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates the Bluetooth table without batteryVoltage and sdk, which arrive in MIGRATION_5_6;
 * adding them here would make that later step fail on duplicate columns.
 */
val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQL statements to modify the database schema
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `bluetooth_table` (" +
                    "`uuid` TEXT NOT NULL, " +
                    "`publicKey` TEXT NOT NULL, " +
                    "`macAddress` TEXT NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`nickname` TEXT NOT NULL, " +
                    "`registrationDateMillis` INTEGER NOT NULL, " +
                    "`batteryLife` INTEGER NOT NULL, " +
                    "`connectionState` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`macAddress`))"
        )
    }
}

val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add the 'extraId' column to the existing table with a default value of null
        database.execSQL("ALTER TABLE notification_table ADD COLUMN extraId INTEGER DEFAULT NULL")
    }
}

val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    // SQLite accepts ADD COLUMN with NOT NULL only when a default is given, so existing rows get
    // 0, which Room reads as safetyPolling false.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add the safetyPolling and notificationId columns with default values
        database.execSQL("ALTER TABLE notification_table ADD COLUMN safetyPolling INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE notification_table ADD COLUMN notificationId INTEGER NOT NULL DEFAULT 0")
    }
}


val MIGRATION_5_6: Migration = object : Migration(5, 6) {
    // Existing buttons receive batteryVoltage 0.0 and sdk 1.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add two new columns to the bluetooth_table with their default values
        database.execSQL("ALTER TABLE bluetooth_table ADD COLUMN batteryVoltage REAL DEFAULT 0.0")
        database.execSQL("ALTER TABLE bluetooth_table ADD COLUMN sdk INTEGER NOT NULL DEFAULT 1")
    }
}

val MIGRATION_6_7: Migration = object : Migration(6, 7) {
    // The default of 1 marks every notification stored before version 7 as already viewed.
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE notification_table ADD COLUMN viewed INTEGER NOT NULL DEFAULT 1"
        )
    }
}
