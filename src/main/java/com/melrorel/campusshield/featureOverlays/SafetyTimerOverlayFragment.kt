/*
 * Shows an overlay where the user picks safety contacts and then opens the timer setup screen with
 * them. Contacts come from the API into one mutable list that the adapter renders, and a security
 * entry built from the institution settings goes first when it is enabled. onCreate builds the
 * adapter and starts the first load. onCreateView binds, colors and wires the views, and adds the
 * panic slider child fragment depending on the settings. onResume reloads the list, but only after
 * a load has finished.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.databinding.FragmentSafetyTimerOverlayBinding
import com.melrorel.campusshield.features.TimerSetupActivity
import com.melrorel.campusshield.registration.SafetyContactsActivity
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.dpToPixels
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.lightenColorBy
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.SafetyContact

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Bundle key that newInstance writes the title under and onCreate reads it back from.
 */
private const val TIMER_TITLE = "timerTitle"

class SafetyTimerOverlayFragment : Fragment() {
    private var timerTitle = "Safety Timer"
    private var listener: OnFragmentInteractionListener? = null
    //sending events to retrofit
    public val apiService = MelroRelApiService.melroRelApi
    private lateinit var binding: FragmentSafetyTimerOverlayBinding
    /**
     * Set to true only when a contacts load finishes, with or without results, so onResume does
     * not start a reload while the first load from onCreate is still pending.
     */
    private var hasInflated = false

    //recyclerView for contacts list
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Built over the same safetyContacts list instance, so edits to that list appear after
     * notifyDataSetChanged.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>

    //theming
    private var primaryColor: String = "#000000"
    /**
     * Fallback values, overwritten by AppColors in onAttach and again in onCreate.
     */
    private var emergencyColor: String = "#d0012b"
    private var localAssistColor: String = "#f7ce46"

    /**
     * Rewritten by the start button's loop from the security entry's selection, then put into the
     * timer intent.
     */
    private var emergencyServicesEnabled: Boolean = false
    private var emergencyContactName: String = ""

    /**
     * Shared with the adapter, so it is cleared and refilled in place and never reassigned.
     */
    private val safetyContacts = mutableListOf<SafetyContact>()
    /**
     * Kept so a new load can cancel one still in flight.
     */
    private var contactsJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing title keeps the "Safety Timer" default.
            timerTitle = it.getString(TIMER_TITLE) ?: timerTitle
        }

        val appColors = context?.let { AppColors(it) }
        primaryColor = appColors?.getAppColorPrimary().toString()
        emergencyColor = appColors?.getAppColorEmergency().toString()
        localAssistColor = appColors?.getAppColorLocalAssist().toString()

        viewManager = LinearLayoutManager(context)
        // The adapter receives primaryColor as it stands at this point, after the AppColors lookup
        // above.
        viewAdapter = SafetyTimerOverlayAdapter(safetyContacts, primaryColor, object :
            MyAdapterCallback {
            override fun onClick(contact: SafetyContact) {
                // Entries without an id, such as the locally built security entry, are never sent
                // to the API.
                if (contact.id == null) {
                    return
                }
                // Runs in GlobalScope, so the request is not tied to this fragment's lifecycle.
                GlobalScope.launch(Dispatchers.Main) {
                    var updatedContact: BasicResponse? = null
                    updatedContact =
                        ApiResultHandler().safeApiCall({
                            apiService.updateEmergencyContactAsync(contact).await()
                        }, "Error updating contact")
                }
            }
        })
        // First load. onResume skips reloading until this one completes and sets hasInflated.
        getSafetyContacts()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSafetyTimerOverlayBinding.inflate(inflater, container, false)

        binding.safetyTimerOverlayRecycler.apply {
            setHasFixedSize(true)
            // use a linear layout manager
            layoutManager = viewManager
            // specify the adapter
            adapter = viewAdapter
        }
        recyclerView = binding.safetyTimerOverlayRecycler
        binding.headerMapOverlay.setBackgroundColor(Color.parseColor(primaryColor))
        binding.closeSafetyTimerOverlay.setTextColor(Color.parseColor(primaryColor))

        binding.timerLabel.text = timerTitle

        binding.safetyTimerDescription.setTextColor(Color.parseColor(primaryColor))
        binding.safetyTimerDescription.text = getString(R.string.feature_description_safety_timer)

        val sharedPreferences =
            context?.getSharedPreferences(
                    getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val institutionSettingsJson = sharedPreferences?.getString(getString(R.string.institution_settings), "")
        val institutionSettings = Store().deserializeInstitutionSettings(institutionSettingsJson)
        // With neither the emergency slider nor local assist enabled, the slider container is
        // hidden and the header sits at the top with no margin and white close text. Otherwise the
        // slider fragment is hosted there and the header gets an 8dp top margin.
        if(!institutionSettings.emergencySliderEnabled && !institutionSettings.areLocalAssistIncidentTypesEnabled){
            binding.emergencySlider.visibility = View.GONE
            binding.closeSafetyTimerOverlay.setTextColor(Color.parseColor("#FFFFFF"))
            val params = binding.headerMapOverlay.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = dpToPixels(context, 0f)
            binding.headerMapOverlay.layoutParams = params
        }
        else{
            binding.emergencySlider.visibility = View.VISIBLE
            childFragmentManager.beginTransaction().apply {
                // replace removes any fragment already in the container, so recreating the view
                // leaves only one slider.
                replace(
                    R.id.emergencySlider,
                    PanicSliderFragment.newInstance(
                        isTutorial = false,
                        emergencySliderEnabled = institutionSettings.emergencySliderEnabled,
                        localAssistEnabled = institutionSettings.areLocalAssistIncidentTypesEnabled,
                        emergencyColor = emergencyColor,
                        backgroundColor = primaryColor,
                        localAssistColor =localAssistColor,
                        localAssistButtonInverted = institutionSettings.localAssistButtonInverted,
                        emergencyButtonsEnabled = institutionSettings.emergencyButtonsEnabled,
                        override = false
                    )
                )

                commit()
            }
            binding.closeSafetyTimerOverlay.setTextColor(Color.parseColor(primaryColor))
            val params = binding.headerMapOverlay.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = dpToPixels(context, 8f)
            binding.headerMapOverlay.layoutParams = params
        }

        binding.buttonToSafetyTimer.setBackgroundColor(Color.parseColor(primaryColor))
        binding.buttonToSafetyTimer.setTextColor(Color.WHITE)

        binding.addContacts.setOnClickListener { _ ->
            val intent = Intent(context, SafetyContactsActivity::class.java)
            startActivity(intent)
        }
        binding.buttonToSafetyTimer.setOnClickListener { _ ->
            // collect the ids of the selected contacts
            var selectedContactsString = ""
            // Ids are joined with commas. For example, selected contacts with ids 4 and 9 give
            // "4,9". With none selected the string stays empty.
            var selectedContacts = mutableListOf<Int>()
            for (contact in safetyContacts) {
                Timber.d("safetycontact it $contact")
                if (contact.isSelected) {
                    if(contact.id != null){
                        selectedContacts.add(contact.id!!)
                    }
                }
                // The security entry decides emergencyServicesEnabled by its own selection, so
                // deselecting it sets the flag back to false. Its name is also kept for the
                // intent.
                if(contact.isSecurity){
                    Timber.d("Emergency services enabled for safety timer")
                    emergencyServicesEnabled = contact.isSelected
                    emergencyContactName = contact.contactFullName?:""
                }
            }
            Timber.d("safety button press")
            // Nothing starts when no contact with an id is selected and the security entry is not
            // selected either.
            if(selectedContacts.isEmpty() && !emergencyServicesEnabled){
                return@setOnClickListener
            }
            if(selectedContacts.size > 0){
                selectedContactsString = selectedContacts.joinToString(",")

            }
            val intent = Intent(context, TimerSetupActivity::class.java)
            intent.putExtra("contactIds", selectedContactsString)
            intent.putExtra("timerTitle", timerTitle)
            intent.putExtra("emergencyServicesEnabled", emergencyServicesEnabled)
            // Sends the security contact's name under this key. The value is empty if no security
            // entry was in the list.
            intent.putExtra("emergencyContactEnabled", emergencyContactName)
            startActivity(intent)
        }

        binding.closeSafetyTimerOverlay.setOnClickListener {
            listener?.closeOverlay()
        }

        // The location warning banner uses a lightened shade of the primary color.
        var addedColor = lightenColorBy(Color.parseColor(primaryColor),85f)
        binding.locationWarning.setBackgroundColor(addedColor)
        binding.locationWarningIcon.setTextColor(Color.parseColor(emergencyColor))

        val currentContext = binding.homeContainer.context
        // Without location permission the start button is disabled and the warning is shown.
        // Nothing in this fragment enables it again.
        if(!hasLocationPermission(currentContext)){
            binding.buttonToSafetyTimer.isEnabled = false
            binding.locationWarning.visibility = View.VISIBLE
        }
        return binding.root
    }
    /**
     * Clears the list, then loads contacts on the main dispatcher. The list is refilled as an
     * optional security entry followed by the API contacts, and the adapter is notified.
     */
    private fun getSafetyContacts(){
        // This runs from onCreate and onResume. It returns early when no context is attached,
        // because the coroutine needs resources and preferences.
        if(context == null){
            return
        }
        // Clearing before the request makes the list show empty while loading and keeps a reload
        // from duplicating entries.
        safetyContacts.clear()
        viewAdapter.notifyDataSetChanged()
        // Cancelling the previous job stops two loads from both appending to the shared list.
        contactsJob?.cancel()
        contactsJob = GlobalScope.launch(Dispatchers.Main) {
            var safetyContactResponse: List<SafetyContact>? = null
            safetyContactResponse =
                ApiResultHandler().safeApiCall({
                    apiService.getContactListAsync().await()
                }, "Error getting contacts")
            // The fragment may have detached or the job may have been cancelled while the request
            // was pending. In that case the list is left untouched.
            if (!isActive || context == null) {
                return@launch
            }
            val sharedPreferences = requireContext().getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            val institutionJsonSettings = sharedPreferences.getString(
                requireContext().getString(R.string.institution_settings), "")
            val institutionSettings =
                Store().deserializeInstitutionSettings(institutionJsonSettings)

            // Falls back to "911" when the settings hold no local number.
            var localEmergencyNumber = context?.let {
                institutionSettings.localEmergencyNumber?:"911"
            } ?: "911"
            // True only when the timer settings enable emergency services. A missing settings
            // block counts as false.
            val emergencyServicesEnabled = context?.let {
                institutionSettings.safetyTimerSettings?.emergencyServicesEnabled?:false
            }
            if(emergencyServicesEnabled == true) {
                // The security entry starts selected and has no id, so it never reaches contactIds
                // and its clicks make no API update.
                safetyContacts.add(
                    SafetyContact(
                        contactFullName = institutionSettings.safetyTimerSettings?.contactName?:getString(R.string.security),
                        contactPhone = localEmergencyNumber,
                        isSelected = true,
                        isSecurity = true
                    )
                )
            }
            // Both branches refresh the adapter and set hasInflated, so later resumes can reload
            // even when the API returned nothing or failed.
            if(safetyContactResponse != null && safetyContactResponse!!.isNotEmpty()){
                for (contact in safetyContactResponse) {
                    safetyContacts.add(contact)
                }
                viewAdapter.notifyDataSetChanged()
                hasInflated = true
                return@launch
            }else{
                hasInflated = true
                viewAdapter.notifyDataSetChanged()
            }
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(timerTitle: String) =
            SafetyTimerOverlayFragment().apply {
                arguments = Bundle().apply {
                    putString(TIMER_TITLE, timerTitle)
                }
            }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Colors are read here before onCreate, from the context being attached.
        val appColors = AppColors(context)
        primaryColor = appColors.getAppColorPrimary()
        emergencyColor = appColors.getAppColorEmergency()
        localAssistColor = appColors.getAppColorLocalAssist()
        // The host activity must implement the listener, otherwise attaching throws, so the close
        // button always has a target while attached.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }
    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the host so closeOverlay is not called on a detached activity.
        listener = null
    }
    interface OnFragmentInteractionListener {
        fun closeOverlay()
    }
    override fun onResume() {
        super.onResume()
        // Reloads on every resume after the first load. Contacts added in SafetyContactsActivity
        // then appear when the user returns.
        if(!hasInflated){
            return
        }
        getSafetyContacts()
    }
}
