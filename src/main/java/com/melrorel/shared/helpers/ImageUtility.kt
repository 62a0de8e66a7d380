/*
 * Produces JPEG bytes from a camera Image. A JPEG frame is copied as it is; any other format is
 * treated as YUV 4:2:0, repacked into NV21 and compressed at quality 50.
 */
package com.melrorel.shared.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import java.io.ByteArrayOutputStream

/** Turns a camera frame into JPEG bytes, turned upright by rotation degrees. */
class ImageUtility {
    fun imageToByteArray(image: Image, rotation: Int): ByteArray {
        val jpeg = if (image.format == ImageFormat.JPEG) {
            val buffer = image.planes[0].buffer
            ByteArray(buffer.remaining()).also { buffer.get(it) }
        } else {
            val out = ByteArrayOutputStream()
            YuvImage(yuv420ToNv21(image), ImageFormat.NV21, image.width, image.height, null)
                .compressToJpeg(Rect(0, 0, image.width, image.height), 50, out)
            out.toByteArray()
        }
        // With rotation 0 the decode and second compression are skipped; otherwise the JPEG is
        // decoded, turned and compressed again.
        if (rotation == 0) return jpeg
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        return ByteArrayOutputStream().also { rotated.compress(Bitmap.CompressFormat.JPEG, 50, it) }.toByteArray()
    }

    private fun yuv420ToNv21(image: Image): ByteArray {
        val width = image.width
        val height = image.height
        // Luma takes width*height bytes and the interleaved chroma half that, so 640x480 gives
        // 307200 + 153600 = 460800.
        val nv21 = ByteArray(width * height * 3 / 2)
        var index = 0
        val y = image.planes[0]
        // Reading through rowStride and pixelStride packs padded rows and strided planes tightly.
        for (row in 0 until height) for (col in 0 until width) {
            nv21[index++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
        }
        val u = image.planes[1]
        val v = image.planes[2]
        for (row in 0 until height / 2) for (col in 0 until width / 2) {
            // NV21 stores V before U, one pair for each 2x2 block of pixels.
            nv21[index++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
            nv21[index++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
        }
        return nv21
    }
}
