/*
 * Holds a single listIds string, with a Moshi-generated JSON adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListIdResponse(val listIds: String)
