/*
 * Groups an institution id, a contact name and an emergency-services flag.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafetyTimerSetting(
    val institutionId: Int,
    val contactName: String,
    val emergencyServicesEnabled: Boolean
)
