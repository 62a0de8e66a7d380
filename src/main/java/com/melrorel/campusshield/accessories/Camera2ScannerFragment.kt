package com.melrorel.campusshield.accessories

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.melrorel.campusshield.R
import com.melrorel.shared.helpers.isPermissionGranted
import timber.log.Timber

/**
 * Shows the back camera and reads a code (QR or barcode) from its frames. The first code read is
 * handed to the host's codeFound; the host removes this fragment when it is done with the camera.
 */
class Camera2ScannerFragment : Camera2BaseFragment() {

    private var listener: OnFragmentInteractionListener? = null
    override lateinit var texture: TextureView
    // A code needs no more than 1280 pixels across to be read.
    override val frameWidths = 0..1280
    override val focusMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
    private val codeReader = MultiFormatReader()
    @Volatile private var isCodeFound = false
    private var permissionAsked = false

    // The camera opens in onResume, which follows the answer; a refusal closes the scanner.
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) listener?.closeCamera()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_camera2_scanner, container, false)
        texture = view.findViewById(R.id.texture)
        return view
    }

    override fun mayOpenCamera(): Boolean {
        if (!isPermissionGranted(requireContext(), Manifest.permission.CAMERA)) {
            if (!permissionAsked) {
                permissionAsked = true
                cameraPermission.launch(Manifest.permission.CAMERA)
            }
            return false
        }
        return true
    }

    override fun chooseCamera(manager: CameraManager, backCameraId: String?) =
        backCameraId ?: manager.cameraIdList.firstOrNull()

    override fun onCameraFailed() {
        listener?.closeCamera()
    }

    override fun onFrame(image: Image) {
        try {
            if (!isCodeFound) decode(image)
        } finally {
            image.close()
        }
    }

    // The Y plane alone is the grey picture the reader needs; its pixels are one byte apart.
    private fun decode(image: Image) {
        val plane = image.planes[0]
        val width = image.width
        val height = image.height
        val data = ByteArray(width * height)
        val buffer = plane.buffer
        for (row in 0 until height) {
            buffer.position(row * plane.rowStride)
            buffer.get(data, row * width, width)
        }
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        try {
            val result = codeReader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            isCodeFound = true
            Handler(Looper.getMainLooper()).post { listener?.codeFound(result.text) }
        } catch (e: NotFoundException) {
            // no code in this frame
        } catch (e: Exception) {
            Timber.e("could not read code: ${e.message}")
        } finally {
            codeReader.reset()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun closeCamera()
        fun codeFound(code: String)
    }
}
