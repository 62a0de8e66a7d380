/*
 * Holds a ContactName string and a list of ContactNumbers strings.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstitutionContact(
  val ContactName: String,
  val ContactNumbers: List<String>,
)
