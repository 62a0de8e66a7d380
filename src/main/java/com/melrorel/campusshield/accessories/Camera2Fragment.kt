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
import androidx.fragment.app.Fragment
import com.melrorel.campusshield.databinding.FragmentCamera2Binding
import com.melrorel.shared.helpers.isPermissionGranted
import timber.log.Timber

/**
 * Live video of a panic: shows the back camera and hands every frame to [VideoStreamer], which
 * puts it on PanicService for sending.
 */
class Camera2Fragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var binding: FragmentCamera2Binding

    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    @Volatile private var imageReader: ImageReader? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var sensorOrientation = 0
    private var isStreaming = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCamera2Binding.inflate(inflater, container, false)
        binding.stopStreaming.setOnClickListener {
            stopStreaming()
            listener?.closeVideoStream()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!isStreaming) return
        startBackgroundThread()
        if (binding.texture.isAvailable) {
            openCamera()
        } else {
            binding.texture.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onPause() {
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    /**
     * Stops the camera; no more frames are sent until a new fragment is shown.
     */
    fun stopStreaming() {
        isStreaming = false
        closeCamera()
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
        if (!isStreaming || imageReader != null || !isPermissionGranted(context, Manifest.permission.CAMERA)) return
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The first camera facing back is used.
            val cameraId = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) ==
                        CameraCharacteristics.LENS_FACING_BACK
            } ?: return
            val characteristics = manager.getCameraCharacteristics(cameraId)
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            // Small frames keep each Base64 image short; the smallest size at least 320 wide.
            val sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.getOutputSizes(ImageFormat.YUV_420_888)
            val size = sizes?.filter { it.width in 320..640 }?.maxByOrNull { it.width * it.height }
                ?: sizes?.minByOrNull { it.width * it.height } ?: Size(640, 480)

            imageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.YUV_420_888, 2).apply {
                setOnImageAvailableListener({ reader ->
                    // The reader may be closed meanwhile by the main thread.
                    val image = try { reader.acquireLatestImage() } catch (e: IllegalStateException) { null }
                        ?: return@setOnImageAvailableListener
                    // Runs on the background thread; VideoStreamer closes the image.
                    VideoStreamer(image, frameRotation()).run()
                }, backgroundHandler)
            }
            binding.texture.surfaceTexture?.setDefaultBufferSize(size.width, size.height)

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
                }
            }, backgroundHandler)
        } catch (e: Exception) {
            Timber.e("could not open camera: ${e.message}")
        }
    }

    private fun startCapture(camera: CameraDevice) {
        val reader = imageReader ?: return
        val surfaces = mutableListOf(reader.surface)
        binding.texture.surfaceTexture?.let { surfaces.add(Surface(it)) }
        try {
            val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                surfaces.forEach { addTarget(it) }
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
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

    // Degrees to turn a frame so it is upright on the screen as the phone is held now.
    private fun frameRotation(): Int {
        val degrees = when (view?.display?.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return (sensorOrientation - degrees + 360) % 360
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
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
        } catch (e: InterruptedException) {
            Timber.e("camera thread interrupted")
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
        fun closeVideoStream()
    }
}
