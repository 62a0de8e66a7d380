/*
 * Shows a full-screen tip overlay: a header in the app's primary color, a list of tip categories
 * fetched from the API, and, when institution settings allow, an embedded panic slider. onAttach
 * loads the app colors and binds the host as listener before onCreate runs, so the adapter built
 * in onCreate already gets the app's primary color. onCreate reads the title argument and the
 * stored institution id, then starts the category fetch. The fetch appends to the same list
 * instance the adapter holds, and notifying the adapter redraws it. onCreateView applies the
 * colors, chooses the slider layout, and sends close taps to the host; onDestroy cancels a fetch
 * still running.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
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
import com.melrorel.campusshield.databinding.FragmentTipOverlayBinding
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.dpToPixels
import com.melrorel.shared.models.TipCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 * Use the [TipOverlayFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TipOverlayFragment : Fragment() {
    private var tipTitle: String = "Submit Tip"
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var binding: FragmentTipOverlayBinding

    val apiService = MelroRelApiService.melroRelApi
    private var institutionId: Int? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private var primaryColor: String = "#000000" // Replaced by the app colors in onAttach
    private var emergencyColor: String = "#d0012b" // Replaced by the app colors in onAttach
    private var localAssistColor: String = "#f7ce46" // Replaced by the app colors in onAttach
    /**
     * Owned by this fragment and shared by reference with the adapter, so the list is changed in
     * place and never replaced.
     */
    private val tipCategories: MutableList<TipCategory> = mutableListOf()
    /**
     * Kept because the fetch runs in GlobalScope, which is not tied to the fragment's lifecycle;
     * onDestroy cancels it through this handle.
     */
    private var tipCategoriesJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tipTitle = it.getString(ARG_TIP_TITLE) ?: "Submit Tip"
        }
        this.viewManager = LinearLayoutManager(context)
        viewAdapter = TipOverlayAdapter(tipCategories, tipTitle, primaryColor);

        // Read institutionId from SharedPreferences
        val sharedPref = context?.getSharedPreferences(
            context?.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        // The default of 0 means this is null only when no context or preferences are available,
        // and then getTipCategories returns without calling the API.
        this.institutionId = sharedPref?.getInt(context?.getString(R.string.institution_id), 0)
        getTipCategories()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentTipOverlayBinding.inflate(inflater, container, false)
        binding.headerTipOverlay.setBackgroundColor(Color.parseColor(primaryColor))
        binding.tipLabel.text = tipTitle
        binding.closeTipOverlay.setTextColor(Color.parseColor(this.primaryColor))
        // Read institution settings from SharedPreferences
        val sharedPref = context?.getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        // Settings come from a serialized string in shared preferences, with an empty string
        // passed when nothing is stored.
        val store = Store();
        val institutionSettings = store.deserializeInstitutionSettings(
            sharedPref?.getString(
                getString(R.string.institution_settings),
                ""
            )
        )
        // Hide the emergency slider when neither emergency nor local assist is enabled
        if(!institutionSettings.emergencySliderEnabled && !institutionSettings.areLocalAssistIncidentTypesEnabled) {
            // GONE also frees the slider's space, and the header's top margin is then set to 0dp.
            binding.emergencySlider.visibility = View.GONE
            binding.closeTipOverlay.setTextColor(Color.parseColor("#FFFFFF"))
            val layoutParams =
                binding.headerTipOverlay.layoutParams as ConstraintLayout.LayoutParams
            val newMargin =
                dpToPixels(context, 0F) // Convert 0dp to pixels
            layoutParams.topMargin = newMargin // Set top margin
            binding.headerTipOverlay.layoutParams =
                layoutParams
        }
        else {
            binding.emergencySlider.visibility = View.VISIBLE
            val sliderFragment = PanicSliderFragment.newInstance(
                isTutorial = false,
                emergencySliderEnabled = institutionSettings.emergencySliderEnabled,   // Show emergency button based on settings
                localAssistEnabled = institutionSettings.areLocalAssistIncidentTypesEnabled, // Show local assist button based on settings
                emergencyColor = emergencyColor,
                backgroundColor = primaryColor,
                localAssistColor = localAssistColor, // Use local assist color
                localAssistButtonInverted = institutionSettings.localAssistButtonInverted,
                emergencyButtonsEnabled = institutionSettings.emergencyButtonsEnabled, // Emergency buttons based on settings
                false,
            )
            // replace rather than add, so recreating the view swaps the slider in
            // R.id.emergencySlider instead of stacking a second copy.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.emergencySlider,
                    sliderFragment
                )
                .commit()
            binding.closeTipOverlay.setTextColor(Color.parseColor(this.primaryColor))
            val layoutParams =
                binding.headerTipOverlay.layoutParams as ConstraintLayout.LayoutParams
            // An 8dp top margin spaces the header from the visible slider; the other branch uses
            // 0dp.
            val newMargin =
                dpToPixels(context, 8F) // Convert 8dp to pixels
            layoutParams.topMargin = newMargin // Set top margin
            binding.headerTipOverlay.layoutParams =
                layoutParams
        }
        binding.submitTipDescription.setTextColor(Color.parseColor(this.primaryColor))
        // The layout manager and adapter come from onCreate, so a recreated view reattaches to the
        // same adapter and the categories already loaded.
        binding.tipOverlayRecycler.apply {
            // Tells RecyclerView that content changes do not alter the list's own size.
            this.setHasFixedSize(true)
            this.layoutManager = viewManager
            adapter = viewAdapter
        }
        recyclerView = binding.tipOverlayRecycler;
        // Closing is left to the host; after onDetach the listener is null and taps do nothing.
        binding.closeTipOverlay.setOnClickListener{
            listener?.closeOverlay()
        }
        return binding.root
    }

    private fun getTipCategories() {
        // Dispatchers.Main keeps the list update and notifyDataSetChanged on the UI thread, which
        // RecyclerView adapters require.
        tipCategoriesJob = GlobalScope.launch(Dispatchers.Main) {
            if(institutionId == null) return@launch;
            val result = ApiResultHandler().safeApiCall(
                call = { apiService.getTipCategoriesAsync().await() },
                errorMessage = "Error getting institution lists"
            )
            // A null or empty result leaves the list untouched. Results are appended without
            // clearing, but onCreate calls this once per fragment instance.
            if(result != null && result.isNotEmpty()) {
                tipCategories += result
                // A whole-data notification, since the adapter is told nothing about which rows
                // were added.
                viewAdapter.notifyDataSetChanged()
            }
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate and onCreateView, so these colors replace the field defaults before
        // any view or adapter uses them.
        val appColors = AppColors(context);
        primaryColor = appColors.getAppColorPrimary();
        emergencyColor = appColors.getAppColorEmergency();
        localAssistColor = appColors.getAppColorLocalAssist();
        // A host that does not implement the interface stops the attach with a RuntimeException
        // rather than failing later on a close tap.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDestroy() {
        // Cancels a fetch still running so it cannot update the adapter after the fragment is
        // destroyed.
        tipCategoriesJob?.cancel()
        tipCategoriesJob = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun closeOverlay()
    }

    companion object {
        private const val ARG_TIP_TITLE = "tipTitle"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param tipTitle Custom title for the tip form.
         * @return A new instance of fragment TipOverlayFragment.
         */
        @JvmStatic
        fun newInstance(tipTitle: String): TipOverlayFragment {
            // The title goes in the arguments Bundle, so it is still there when the system
            // recreates the fragment; onCreate reads it back and uses "Submit Tip" if it is
            // missing.
            return TipOverlayFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TIP_TITLE, tipTitle)
                }
            }
        }
    }
}
