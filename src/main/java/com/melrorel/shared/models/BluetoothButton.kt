/*
 * Models a Bluetooth button with fixed identity and registration fields and mutable battery,
 * connection, sdk, accuracy and permission fields; Moshi generates its JSON adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BluetoothButton(
    val uuid: String,
    val publicKey: String,
    val macAddress: String,
    val name: String,
    val nickname: String,
    var batteryLife: Int,
    val registrationDateMillis: Double,
    var connectionState: Int,
    var batteryVoltage: Float?,
    var sdk: Int,
    var highAccuracyEnabled: Boolean,
    var locationPermission: String
)
