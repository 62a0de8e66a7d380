/*
 * Wraps one institution ID as a single-field JSON object whose key is InstitutionId.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstitutionIdAsParam(
	val InstitutionId: Int
)
