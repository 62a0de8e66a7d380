/*
 * Holds one institution's settings as a data class of flags, colors, phone numbers and names.
 * Moshi generates its JSON adapter, so any field missing from the JSON keeps the default shown
 * here.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * Several properties are var, so they can change after parsing, and equals and hashCode follow
 * those changes. institutionContactNumbers starts as an empty list, but an explicit JSON null
 * makes it null.
 */
@JsonClass(generateAdapter = true)
data class InstitutionSettings (

    val counselorChat: Boolean = false,
    val emergencyChat: Boolean = false,
    val tipChat: Boolean = false,

    val headerLogo: String? = null,

    val hexColorEmergency: String = "#ff0000",
    val hexColorPrimary: String = "#0000ff",
    val hexColorHeader: String? = null,
    val hexColorLocalAssist: String? = "#f7ce46",

    val localEmergencyNumber: String? = "911",
    val localAssistFallbackNumber: String? = null,

    val colorStyleInverted: Boolean = false,

    val institutionId: Int = 0,
    val institutionName: String = "Guest Institute",

    val emergencySliderEnabled: Boolean = true,
    val countdownTimerEnabled: Boolean = true,
    var countdownTimer: Int = 7,
    val areLocalAssistIncidentTypesEnabled: Boolean = false,
    val localAssistButtonInverted: Boolean = false,
    val emergencyButtonsEnabled: Boolean = false,
    var isSelectedForRegistration: Boolean = false,

    var liveVideoEnabled: Boolean = false,

    var institutionContactName: String? = null,
    var institutionContactNumbers: List<String>? = ArrayList<String>(),
    var directTo911: Boolean = false,

    var safetyTimerSettings: SafetyTimerSetting? = null
)
