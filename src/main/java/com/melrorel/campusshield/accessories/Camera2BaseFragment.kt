/*
 * Drives one Camera2 capture on behalf of a subclass. onResume starts a handler thread and, once
 * the preview surface exists, openCamera builds an ImageReader and asks for the device. onOpened
 * hands the device to startCapture, which sends a repeating preview request to both the reader and
 * the preview, and onPause tears everything down. A non-null imageReader marks that a camera is
 * wanted: openCamera refuses while it is set, and a device that arrives after closeCamera cleared
 * it is closed at once. Camera callbacks and frames run on the background handler, and failures
 * are routed to the main thread.
 */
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
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.fragment.app.Fragment
import com.melrorel.shared.helpers.isPermissionGranted
import timber.log.Timber

/**
 * The camera plumbing that the live video ([Camera2Fragment]) and the code scanner
 * ([Camera2ScannerFragment]) share: the camera opens on [texture] in onResume and closes in
 * onPause, and every YUV frame goes to [onFrame] on a background thread.
 */
abstract class Camera2BaseFragment : Fragment() {
    /** The preview, from the fragment's view. */
    protected abstract val texture: TextureView
    /** Frame widths worth taking; the largest size among them is used. */
    protected abstract val frameWidths: IntRange
    /** The CONTROL_AF_MODE of the repeating request. */
    protected abstract val focusMode: Int

    /** Runs on the background thread for each frame, and closes the image. */
    protected abstract fun onFrame(image: Image)

    /** Checked in onResume before the camera opens; false leaves it closed. */
    protected open fun mayOpenCamera() = true

    /** The camera to open, given the first one facing back (null when there is none). */
    protected open fun chooseCamera(manager: CameraManager, backCameraId: String?): String? = backCameraId

    /** The camera could not be opened, or failed; runs on the main thread. */
    protected open fun onCameraFailed() {}

    /**
     * Set on the background thread in onOpened and cleared on the main thread by closeCamera,
     * onDisconnected or onError. The session callbacks check it to tell whether the camera closed
     * meanwhile.
     */
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    /**
     * Volatile because onOpened reads it on the background thread after closeCamera may have
     * nulled it on the main thread.
     */
    @Volatile private var imageReader: ImageReader? = null
    /**
     * The thread and handler exist only between onResume and onPause.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    /**
     * Latched by stopCamera and never reset, so a later onResume or a surface becoming available
     * opens nothing.
     */
    private var isStopped = false
    /**
     * Read from the chosen camera in openCamera and 0 until one is picked; subclasses use it to
     * turn frames upright.
     */
    protected var sensorOrientation = 0
        private set

    override fun onResume() {
        super.onResume()
        if (isStopped || !mayOpenCamera()) return
        startBackgroundThread()
        // When the surface is not ready yet, the listener opens the camera once it appears.
        if (texture.isAvailable) {
            openCamera()
        } else {
            texture.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onPause() {
        // Closing first stops new frames and camera callbacks from being queued. quitSafely still
        // runs the ones already queued, and join waits for them before the handler is dropped.
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    /** Closes the camera for good: it opens no more in this fragment. */
    protected fun stopCamera() {
        // The latch is set before closing so that a surface becoming available afterwards is
        // ignored. The background thread keeps running until onPause.
        isStopped = true
        closeCamera()
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
    }

    /**
     * Runs on the main thread. It returns quietly with no context, after stopCamera, while a
     * reader already exists, or without camera permission. A missing camera id or any exception
     * ends in onCameraFailed.
     */
    private fun openCamera() {
        val context = context ?: return
        if (isStopped || imageReader != null || !isPermissionGranted(context, Manifest.permission.CAMERA)) return
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraId = chooseCamera(manager, manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) ==
                        CameraCharacteristics.LENS_FACING_BACK
            })
            if (cameraId == null) {
                onCameraFailed()
                return
            }
            val characteristics = manager.getCameraCharacteristics(cameraId)
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            val sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.getOutputSizes(ImageFormat.YUV_420_888)
            // Takes the largest-area YUV size whose width lies in frameWidths, else the smallest
            // size offered, else 640x480. With sizes 1920x1080, 640x480 and 320x240 and widths
            // 320..640, 640x480 wins; with widths 100..200, 320x240 is used.
            val size = sizes?.filter { it.width in frameWidths }?.maxByOrNull { it.width * it.height }
                ?: sizes?.minByOrNull { it.width * it.height } ?: Size(640, 480)

            // Two buffers is the fewest acquireLatestImage works with. onFrame must close each
            // image, or later acquires fail.
            imageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.YUV_420_888, 2).apply {
                setOnImageAvailableListener({ reader ->
                    // The reader may be closed meanwhile by the main thread.
                    val image = try { reader.acquireLatestImage() } catch (e: IllegalStateException) { null }
                        ?: return@setOnImageAvailableListener
                    onFrame(image)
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

                // Unlike onError, a disconnect does not tell the subclass.
                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    cameraDevice = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    Timber.e("camera error $error")
                    camera.close()
                    cameraDevice = null
                    Handler(Looper.getMainLooper()).post { onCameraFailed() }
                }
            }, backgroundHandler)
        } catch (e: Exception) {
            Timber.e("could not open camera: ${e.message}")
            onCameraFailed()
        }
    }

    /**
     * Runs on the background thread from onOpened. The reader is always a target, the preview only
     * when its SurfaceTexture exists, and the same list configures the session. A null reader
     * means the camera closed meanwhile.
     */
    private fun startCapture(camera: CameraDevice) {
        val reader = imageReader ?: return
        val surfaces = mutableListOf(reader.surface)
        texture.surfaceTexture?.let { surfaces.add(Surface(it)) }
        try {
            val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                surfaces.forEach { addTarget(it) }
                set(CaptureRequest.CONTROL_AF_MODE, focusMode)
            }.build()
            @Suppress("DEPRECATION")
            camera.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // closeCamera ran before configuration finished, so the session is not kept.
                    if (cameraDevice == null) return
                    captureSession = session
                    try {
                        session.setRepeatingRequest(request, null, backgroundHandler)
                    } catch (e: Exception) {
                        Timber.e("could not start camera frames: ${e.message}")
                        Handler(Looper.getMainLooper()).post { onCameraFailed() }
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Timber.e("camera session configuration failed")
                    // A failure after closeCamera has cleared the device is not reported.
                    if (cameraDevice != null) Handler(Looper.getMainLooper()).post { onCameraFailed() }
                }
            }, backgroundHandler)
        } catch (e: Exception) {
            Timber.e("could not start camera session: ${e.message}")
            Handler(Looper.getMainLooper()).post { onCameraFailed() }
        }
    }

    /**
     * Works with any field already null, so onPause after stopCamera closes nothing twice.
     */
    private fun closeCamera() {
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        // Clearing the reader last is what tells a late onOpened that the camera is no longer
        // wanted.
        imageReader?.close()
        imageReader = null
    }

    private fun startBackgroundThread() {
        // Keeps a second thread from starting if onResume runs twice without onPause.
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
}
