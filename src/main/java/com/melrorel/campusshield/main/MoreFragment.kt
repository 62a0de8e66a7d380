/*
 * Shows the app's "more" screen, with a background tinted from the app's primary colour, a share
 * action and a version label. onAttach loads the app colours first. onCreate then reads the
 * optional arguments set by newInstance. onCreateView inflates the layout, reads stored
 * institution settings into a preferences store, hides the manageBluetooth and manageFitbits
 * entries and wires the click listeners.
 */
package com.melrorel.campusshield.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melrorel.campusshield.R
import com.melrorel.campusshield.bluetooth.BpbMain
import com.melrorel.campusshield.databinding.FragmentMoreBinding
import com.melrorel.shared.helpers.AppColors

/**
 * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads them
 * back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [MoreFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MoreFragment : Fragment() {
    private lateinit var binding: FragmentMoreBinding
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Hex colour defaults that onAttach replaces with the app's colours before onCreateView reads
     * primaryColor.
     */
    private var primaryColor: String = "#000000"
    private var emergencyColor: String = "#d0012b"
    private var localAssistColor: String = "#f7ce46"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment was built without newInstance, and then both params
        // stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        binding = FragmentMoreBinding.inflate(inflater, container, false)
        // A missing context gives a null preferences object, and a missing key gives an empty
        // string; either result goes straight to deserializeInstitutionSettings.
        val sharedPref =
            context?.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val serializedInstSettings =
            sharedPref?.getString(getString(R.string.institution_settings), "")
        val store = com.melrorel.shared.Preferences.Store()
        store.deserializeInstitutionSettings(serializedInstSettings)
        binding.manageBluetooth.visibility = View.GONE

        // getOffsetGrey is applied to whatever primary colour onAttach loaded, and parseColor
        // throws if that string is not a colour it can parse.
        binding.moreBackground.setBackgroundColor(com.melrorel.shared.helpers.getOffsetGrey(Color.parseColor(primaryColor)))
        binding.manageContacts.setOnClickListener {
            // The subject and four text lines come from string resources joined with newlines,
            // with the app name and two store links filled in as format arguments.
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "*/*"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_share_title, "Campus Guard"))
                putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.more_share_body_pt1, "Campus Guard") + "\n" +
                            getString(R.string.more_share_body_pt2) + "\n" +
                            getString(R.string.more_share_body_play_store, "https://play.google.com/store/apps/details?id=com.example.campusguard") + "\n" +
                            getString(R.string.more_share_body_app_store, "https://apps.apple.com/us/app/campus-guard/id0000000000")
                )
            }
            startActivity(sendIntent)
        }
        // This listener can only fire once manageBluetooth is made visible, because the entry is
        // hidden above.
        binding.manageBluetooth.setOnClickListener {
            val intent = Intent(context, BpbMain::class.java)
            startActivity(intent)
        }
        binding.manageFitbits.visibility = View.GONE
        binding.versionTextView.text = getString(R.string.version, "4.2.3")
        return binding.root
    }



    /**
     * Runs before onCreate and onCreateView, so the colour fields are set by the time the view is
     * built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appColors = AppColors(context)
        primaryColor = appColors.getAppColorPrimary()
        emergencyColor = appColors.getAppColorEmergency()
        localAssistColor = appColors.getAppColorLocalAssist()
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MoreFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MoreFragment().apply {
                // The strings travel in the arguments bundle, which the fragment framework
                // restores on recreation, and are read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
