package com.melrorel.campusshield.accessories

import android.Manifest
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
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
class Camera2ScannerFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var texture: TextureView

    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    @Volatile private var imageReader: ImageReader? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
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

    override fun onResume() {
        super.onResume()
        if (!isPermissionGranted(requireContext(), Manifest.permission.CAMERA)) {
            if (!permissionAsked) {
                permissionAsked = true
                cameraPermission.launch(Manifest.permission.CAMERA)
            }
            return
        }
        startBackgroundThread()
        if (texture.isAvailable) {
            openCamera()
        } else {
            texture.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onPause() {
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
    }

    private fun openCamera() {
        val context = context ?: return
        if (imageReader != null || !isPermissionGranted(context, Manifest.permission.CAMERA)) return
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraId = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) ==
                        CameraCharacteristics.LENS_FACING_BACK
            } ?: manager.cameraIdList.firstOrNull()
            if (cameraId == null) {
                listener?.closeCamera()
                return
            }
            // A code needs no more than 1280 pixels across to be read.
            val sizes = manager.getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.getOutputSizes(ImageFormat.YUV_420_888)
            val size = sizes?.filter { it.width <= 1280 }?.maxByOrNull { it.width * it.height }
                ?: sizes?.minByOrNull { it.width * it.height } ?: Size(640, 480)

            imageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.YUV_420_888, 2).apply {
                setOnImageAvailableListener({ reader ->
                    // The reader may be closed meanwhile by the main thread.
                    val image = try { reader.acquireLatestImage() } catch (e: IllegalStateException) { null }
                        ?: return@setOnImageAvailableListener
                    try {
                        if (!isCodeFound) decode(image)
                    } finally {
                        image.close()
                    }
                }, backgroundHandler)
            }
            texture.surfaceTexture?.setDefaultBufferSize(size.width, size.height)

            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    // The fragment was paused while the camera opened.
                    if (imageReader == null) {
                        camera.close()
                        return
                    }
                    cameraDevice = camera
                    startCapture(camera)
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    cameraDevice = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    Timber.e("camera error $error")
                    camera.close()
                    cameraDevice = null
                    Handler(Looper.getMainLooper()).post { listener?.closeCamera() }
                }
            }, backgroundHandler)
        } catch (e: Exception) {
            Timber.e("could not open camera: ${e.message}")
            listener?.closeCamera()
        }
    }

    private fun startCapture(camera: CameraDevice) {
        val reader = imageReader ?: return
        val surfaces = mutableListOf(reader.surface)
        texture.surfaceTexture?.let { surfaces.add(Surface(it)) }
        try {
            val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                surfaces.forEach { addTarget(it) }
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            }.build()
            @Suppress("DEPRECATION")
            camera.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    if (cameraDevice == null) return
                    captureSession = session
                    try {
                        session.setRepeatingRequest(request, null, backgroundHandler)
                    } catch (e: Exception) {
                        Timber.e("could not start camera frames: ${e.message}")
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Timber.e("camera session configuration failed")
                }
            }, backgroundHandler)
        } catch (e: Exception) {
            Timber.e("could not start camera session: ${e.message}")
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

    private fun closeCamera() {
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
    }

    private fun startBackgroundThread() {
        if (backgroundThread != null) return
        backgroundThread = HandlerThread("ScannerBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
        } catch (e: InterruptedException) {
            Timber.e("scanner thread interrupted")
        }
        backgroundThread = null
        backgroundHandler = null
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
