/*
 * Holds five non-null values that are read and written as one JSON object, and every key is
 * required on read.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmRegistrationParams(
  val institutionId: Int,
  val isNewAccount: Boolean,
  val deviceId: String,
  val updateByPhone: Boolean,
  val LanguageCodes: List<String>
)
