/*
 * Defines the Room row for a registered Bluetooth button, where the MAC address is the primary
 * key, so each address identifies at most one row.
 */
package com.melrorel.campusshield.repositories

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bluetooth_table")
class Bluetooth(
    val uuid: String,
    val publicKey: String,
    @PrimaryKey val macAddress: String,
    val name: String,
    val nickname: String,
    @ColumnInfo(name = "registrationDateMillis") val registrationDateMillis: Long = System.currentTimeMillis(),
    val batteryLife: Int,
    val connectionState: Int,
    val batteryVoltage: Float?,
    val sdk: Int
)
