/*
 * Turns one camera Image into bytes using the given rotation, Base64-encodes them and stores the
 * string in PanicService.instance.bytes.
 */
package com.melrorel.campusshield.accessories

import android.media.Image
import android.util.Base64

import com.melrorel.shared.helpers.ImageUtility
import com.melrorel.shared.services.PanicService

import timber.log.Timber

class VideoStreamer(private val image: Image, private val rotation: Int): Runnable {

    override fun run() {
        // The image is closed whatever happens, so each instance can run only once.
        try {
            val bytes = Base64.encodeToString(
                ImageUtility().imageToByteArray(image, rotation),
                Base64.DEFAULT
            )

            PanicService.instance.bytes = bytes
        } catch (e: Exception) {
            // On failure the earlier bytes value is left unchanged.
            Timber.e("could not convert stream to base64")
        } finally {
            // Close the image after it is used
            image.close()
        }
    }

    companion object {
        private const val TAG = "VideoStreamer"
    }
}
