/*
 * Bundles check-in values: tokens, app and OS versions, device name, language codes, institution
 * id and watch flag.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckInParams(val BundleId: String, val AuthToken: String, val PushToken: String,
                         val AppVersion: String, val OsVersion: String, val DeviceName: String,
                         val LanguageCodes: List<String>, val MobileInstitutionId: Int, val IsWatch: Boolean) {
}
