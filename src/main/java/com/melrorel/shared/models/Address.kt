/*
 * Holds a mutable postal address for JSON mapping, in which only name and the second address line
 * may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
    var name: String?,
    var addressLn1: String,
    var addressLn2: String?,
    var city: String,
    var state: String,
    var zip: String
)
