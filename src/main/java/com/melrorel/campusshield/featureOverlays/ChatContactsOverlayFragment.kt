/*
 * Offers buttons that start a new emergency or non-emergency chat, each visible only when the
 * matching chat setting is enabled for the current context. onAttach loads the app colors before
 * onCreateView uses the primary color for the close text and the rounded button background. Each
 * chat button opens ChatRoomActivity with isNewChat true and a chatType of "emergency" or
 * "nonEmergency". It then asks the host to close the overlay through
 * OnFragmentInteractionListener, which the host must implement.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melrorel.campusshield.databinding.FragmentChatContactOverlayBinding
import com.melrorel.campusshield.features.ChatRoomActivity
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.emergencyChatEnabled
import com.melrorel.shared.helpers.nonEmergencyChatEnabled

class ChatContactsOverlayFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private lateinit var binding: FragmentChatContactOverlayBinding
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * These defaults apply only until onAttach replaces them with the configured app colors.
     */
    private var primaryColor = "#000000"
    private var emergencyColor = "#d0012b"
    private var localAssistColor = "#f7ce46"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentChatContactOverlayBinding.inflate(inflater, container, false)

        binding.buttonCloseView.setTextColor(Color.parseColor(primaryColor))
        binding.buttonCloseView.setOnClickListener {
            listener?.closeOverlay()
        }

        // One drawable is set on both buttons, so both show the same primary-colored background
        // with a 10-pixel corner radius.
        val shape = GradientDrawable()
        shape.cornerRadius = 10f
        shape.setColor(Color.parseColor(primaryColor))

        binding.emergencyServices.visibility =
            if (emergencyChatEnabled(context)) View.VISIBLE else View.GONE
        binding.nonEmergencyServices.visibility =
            if (nonEmergencyChatEnabled(context)) View.VISIBLE else View.GONE

        binding.emergencyServices.background = shape
        binding.nonEmergencyServices.background = shape

        binding.emergencyServices.setOnClickListener {
            val intent = Intent(it.context, ChatRoomActivity::class.java).apply {
                putExtra("isNewChat", true)
                putExtra("chatType", "emergency")
            }
            it.context.startActivity(intent)
            // The call does nothing once onDetach has cleared listener.
            listener?.closeOverlay()
        }

        binding.nonEmergencyServices.setOnClickListener {
            val intent = Intent(it.context, ChatRoomActivity::class.java).apply {
                putExtra("isNewChat", true)
                putExtra("chatType", "nonEmergency")
            }
            it.context.startActivity(intent)
            listener?.closeOverlay()
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        // Colors are loaded before super.onAttach and well before onCreateView, which reads
        // primaryColor.
        val appColor = AppColors(context)
        primaryColor = appColor.getAppColorPrimary()
        emergencyColor = appColor.getAppColorEmergency()
        localAssistColor = appColor.getAppColorLocalAssist()
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // Fails at once for a host without the callback, so listener is set for the whole time
            // the fragment is attached.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {

        /**
         * Values go into the arguments Bundle so they survive recreation by the system; onCreate
         * reads them back under the same keys.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ChatContactsOverlayFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Implemented by the host activity and checked in onAttach.
     */
    interface OnFragmentInteractionListener {
        fun closeOverlay()
    }
}
