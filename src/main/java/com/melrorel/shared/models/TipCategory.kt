/*
 * Tip category record with a required id and name and an optional icon, mapped to JSON by Moshi.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TipCategory(val id: Int, val name: String, val icon: String?)
