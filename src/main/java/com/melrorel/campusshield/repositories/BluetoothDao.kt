/*
 * Room access to saved Bluetooth buttons: a button is found and renamed by MAC address but deleted
 * by uuid. An insert that clashes with an existing row replaces it.
 */
package com.melrorel.campusshield.repositories

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BluetoothDao {

    @Query("SELECT * FROM bluetooth_table")
    fun getAllBluetoothButtons(): List<Bluetooth>

    /**
     * Null when no row has this address.
     */
    @Query("SELECT * FROM bluetooth_table WHERE macAddress = :macAddress LIMIT 1")
    fun getBluetoothButton(macAddress: String): Bluetooth?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bluetooth: Bluetooth)

    @Query("DELETE FROM bluetooth_table WHERE uuid = :uuid")
    fun deleteBluetooth(uuid: String)

    @Query("UPDATE bluetooth_table SET nickname = :nickname WHERE macAddress = :macAddress")
    fun updateNameByMacAddress(nickname: String, macAddress: String)
}
