package com.melrorel.campusshield.accessories

import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.melrorel.campusshield.databinding.FragmentCamera2Binding

/**
 * Live video of a panic: shows the back camera and hands every frame to [VideoStreamer], which
 * puts it on PanicService for sending.
 */
class Camera2Fragment : Camera2BaseFragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var binding: FragmentCamera2Binding

    override val texture: TextureView get() = binding.texture
    // Small frames keep each Base64 image short.
    override val frameWidths = 320..640
    override val focusMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO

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

    /**
     * Stops the camera; no more frames are sent until a new fragment is shown.
     */
    fun stopStreaming() = stopCamera()

    // VideoStreamer closes the image.
    override fun onFrame(image: Image) = VideoStreamer(image, frameRotation()).run()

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
