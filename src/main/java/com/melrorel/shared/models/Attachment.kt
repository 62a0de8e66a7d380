/*
 * Holds an attachment's type label, thumbnail Bitmap and Uri for JSON conversion.
 */
package com.melrorel.shared.models

import android.graphics.Bitmap
import android.net.Uri
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Attachment(
    val type: String,
    val thumbnail: Bitmap,
    val uri: Uri
)
