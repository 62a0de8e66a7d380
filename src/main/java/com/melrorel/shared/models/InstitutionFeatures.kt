/*
 * Holds one institution feature for Moshi JSON: required feature, label and index, optional icon,
 * url, phone and a tile flag.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstitutionFeatures(
	val feature: String,
	val label: String,
	val icon: String? = null,
	val index: Int,
	val url: String? = null,
	val phone: String? = null,
	var invertedTileColor: Boolean = false,
)
