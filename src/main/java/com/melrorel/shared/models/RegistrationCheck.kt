/*
 * Holds five non-null Boolean flags and one Int count, marked for a Moshi JSON adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegistrationCheck(
  val success: Boolean,
  val newAccount: Boolean,
  val verifyEmail: Boolean,
  val updateEmail: Boolean,
  var shouldSignIn: Boolean,
  var matchingInstitutions: Int,
)
