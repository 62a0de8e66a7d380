/*
 * A thin wrapper that forwards Bluetooth reads and writes to BluetoothDao.
 */
package com.melrorel.campusshield.repositories

import androidx.annotation.WorkerThread

class BluetoothRepository(private val bluetoothDao: BluetoothDao) {

    /**
     * Read once when the repository is built, so later inserts, deletes or nickname changes do not
     * show in this list until a new repository is constructed.
     */
    val allBluetoothButtons: List<Bluetooth> = bluetoothDao.getAllBluetoothButtons()

    fun getBluetoothButtonByMacAddress(macAddress: String): Bluetooth? {
        return bluetoothDao.getBluetoothButton(macAddress)
    }

    @WorkerThread
    suspend fun insert(bluetooth: Bluetooth) {
        bluetoothDao.insert(bluetooth)
    }

    fun delete(uuid: String){
        bluetoothDao.deleteBluetooth(uuid)
    }

    fun updateNickname(nickname: String, macAddress: String){
        bluetoothDao.updateNameByMacAddress(nickname,macAddress)
    }
}
