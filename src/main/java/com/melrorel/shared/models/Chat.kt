/*
 * Holds one chat message; created may be null and sessionId is reassignable.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Chat(val message: String, val user_type: String, val mobileUserId: Int, val created: String?, var sessionId: String, val type: String) {
}
