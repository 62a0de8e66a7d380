package com.melrorel.campusshield.accessories

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import timber.log.Timber

/**
 * Shows the back camera and reads QR and bar codes from its frames. The first code read is passed
 * to the host's codeFound on the main thread; the host removes this fragment to stop scanning.
 * Without a camera, or when the camera permission is refused, the host's closeCamera is called.
 */
class Camera2ScannerFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var textureView: TextureView
    private var cameraDevice: CameraDevice? = null
    private var imageReader: ImageReader? = null
    private var frameSize = Size(640, 480)
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private val codeReader = MultiFormatReader()
    private var permissionAsked = false
    @Volatile private var codeReported = false

    // Registered as a property initializer, because the result API must be set up before start.
    private val requestPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) openCamera() else listener?.closeCamera()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        textureView = TextureView(inflater.context)
        return textureView
    }

    override fun onResume() {
        super.onResume()
        backgroundThread = HandlerThread("CameraScanner").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
        if (textureView.isAvailable) openCamera() else textureView.surfaceTextureListener = surfaceListener
    }

    override fun onPause() {
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
        backgroundThread?.quitSafely()
        backgroundThread = null
        backgroundHandler = null
        super.onPause()
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = openCamera()
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    private fun openCamera() {
        val context = context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asked once; a refusal is not asked again on every resume.
            if (permissionAsked) listener?.closeCamera() else requestPermission.launch(Manifest.permission.CAMERA)
            permissionAsked = true
            return
        }
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraId = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
            } ?: manager.cameraIdList.firstOrNull()
            if (cameraId == null) {
                listener?.closeCamera()
                return
            }
            // The largest frame no wider than 1280 px keeps decoding fast enough for live frames.
            manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.getOutputSizes(ImageFormat.YUV_420_888)
                ?.filter { it.width <= 1280 }
                ?.maxByOrNull { it.width * it.height }
                ?.let { frameSize = it }
            manager.openCamera(cameraId, stateCallback, backgroundHandler)
        } catch (e: Exception) {
            Timber.e(e.message)
            listener?.closeCamera()
        }
    }

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            cameraDevice = camera
            startPreview(camera)
        }

        override fun onDisconnected(camera: CameraDevice) {
            camera.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            camera.close()
            cameraDevice = null
            activity?.runOnUiThread { listener?.closeCamera() }
        }
    }

    private fun startPreview(camera: CameraDevice) {
        val texture = textureView.surfaceTexture ?: return
        texture.setDefaultBufferSize(frameSize.width, frameSize.height)
        val previewSurface = Surface(texture)
        val reader = ImageReader.newInstance(frameSize.width, frameSize.height, ImageFormat.YUV_420_888, 2)
        reader.setOnImageAvailableListener({ decodeFrame(it) }, backgroundHandler)
        imageReader = reader
        try {
            val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                addTarget(previewSurface)
                addTarget(reader.surface)
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            }
            camera.createCaptureSession(listOf(previewSurface, reader.surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    try {
                        session.setRepeatingRequest(request.build(), null, backgroundHandler)
                    } catch (e: Exception) {
                        Timber.e(e.message)
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Timber.e("Camera scanner session could not be configured")
                }
            }, backgroundHandler)
        } catch (e: Exception) {
            Timber.e(e.message)
        }
    }

    // Runs on the background thread. Only the luminance (Y) plane is needed to find a code.
    private fun decodeFrame(reader: ImageReader) {
        val image = try { reader.acquireLatestImage() } catch (e: IllegalStateException) { null } ?: return
        try {
            if (codeReported) return
            val plane = image.planes[0]
            val data = ByteArray(plane.buffer.remaining())
            plane.buffer.get(data)
            val source = PlanarYUVLuminanceSource(data, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
            val result = try {
                codeReader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            } catch (e: ReaderException) {
                null
            } finally {
                codeReader.reset()
            }
            if (result != null) {
                codeReported = true
                activity?.runOnUiThread { listener?.codeFound(result.text) }
            }
        } finally {
            image.close()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener, or attaching fails.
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
