/*
 * Moshi-serialised parameter holding the session id of a chat room.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetChatRoomParams(val sessionId: String)
