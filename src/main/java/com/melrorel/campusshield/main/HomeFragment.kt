/*
 * Builds the home screen: a two-column grid of institution feature tiles and a horizontal strip of
 * action cards that tell the user what to do next, all colored from the app's theme colors.
 * onAttach reads the stored auth token and theme colors, so onCreate can build both adapters with
 * those colors and onCreateView can style the views. With no token the verify-account prompt is
 * shown and no network calls are made; otherwise institution features and any active safety timer
 * are fetched. Tiles are rebuilt from JSON kept in shared preferences. Every tile rebuild and
 * every resume launches populateTopNavBar, which uses a generation counter so that a suspended,
 * older rebuild stops once a newer one has started.
 */
package com.melrorel.campusshield.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.FragmentHomeBinding
import com.melrorel.campusshield.features.SafetyTimerActivity
import com.melrorel.campusshield.registration.RegistrationActivity
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.BluetoothRepository
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.darkenColorBy
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.hasSecurePin
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.helpers.lightenColorBy
import com.melrorel.shared.helpers.withTransparency
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.InstitutionFeatures
import com.melrorel.shared.models.RequestAppParams
import com.melrorel.shared.models.SafetyTimerResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HomeFragment : Fragment() {
    /**
     * Read from shared preferences in onAttach; a null or blank value means the account is not
     * verified, and onCreateView then skips every network call.
     */
    private var mobileAuthToken: String? = null
    /**
     * These defaults are replaced in onAttach by the theme colors, so they only apply if that
     * lookup never runs; every value here must be a string that Color.parseColor accepts.
     */
    private var primaryColor: String = "#000000"
    private var emergencyColor: String = "#d0012b"
    private var localAssistColor: String = "#f7ce46"
    var hasUserSetLocations: Boolean = false
    
    /**
     * Shared API client used for the feature, points-of-interest and safety-timer requests below.
     */
    val apiService = MelroRelApiService.melroRelApi

    /**
     * Backing list handed to InstitutionFeatureAdapter. It is changed in place and the adapter is
     * notified, so it must never be reassigned. populateTopNavBar also reads it to decide whether
     * the assessment badge still applies.
     */
    private val featureList = mutableListOf<InstitutionFeatures>()

    // RecyclerView that displays formatted list of all app features
    private lateinit var recyclerView: RecyclerView
    private lateinit var featureViewAdapter: RecyclerView.Adapter<*>
    private lateinit var featureViewManager: GridLayoutManager

    /**
     * Backing list for UserActionAdapter, refilled by populateTopNavBar. Cards are inserted at
     * index 0, so the card added last is shown first.
     */
    private val actionList = mutableListOf<UserAction>()
    // Incremented on each nav bar rebuild so an older, suspended rebuild can tell it is stale.
    private var navBarGeneration = 0

    // RecyclerView that tells the user what they need to do
    private lateinit var actionRecyclerView: RecyclerView
    lateinit var actionViewAdapter: UserActionAdapter
    private lateinit var actionViewManager: LinearLayoutManager

    private lateinit var binding: FragmentHomeBinding

    /**
     * Runs after onAttach, so primaryColor and emergencyColor already hold the theme colors when
     * the adapters are built. The adapters are created once here and reused every time
     * onCreateView rebuilds the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("Main")
        featureViewManager = GridLayoutManager(context, 2)
        featureViewAdapter = InstitutionFeatureAdapter(featureList, primaryColor)
        actionViewManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        actionViewAdapter = UserActionAdapter(actionList, primaryColor, emergencyColor)
    }

    /**
     * Rebuilds the action cards on every resume, so permission or PIN changes made on another
     * screen show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.Main).launch {
            populateTopNavBar()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        context?.let {
            // The page background is a grey derived from the primary color, while the action bar
            // uses the primary color itself.
            binding.homeBackground.setBackgroundColor(getOffsetGrey(Color.parseColor(primaryColor)))
            binding.actionNavBar.setBackgroundColor(Color.parseColor(primaryColor))
            binding.chevronLeft.setTextColor(Color.WHITE)
            binding.chevronRight.setTextColor(Color.WHITE)

            // The left overlay fades from an opaque primary lightened by 15 to full transparency.
            // The right overlay fades from transparency to an opaque primary darkened by 8. Cards
            // scrolling under a chevron therefore blend into the solid bar gradient below, which
            // spans the same lighter-to-darker range.
            val leftGradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                withTransparency(lightenColorBy(Color.parseColor(primaryColor), 15f), 255),
                withTransparency(Color.parseColor(primaryColor), 0)
            ))
            val rightGradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                withTransparency(Color.parseColor(primaryColor), 0),
                withTransparency(darkenColorBy(Color.parseColor(primaryColor), 8f), 255)
            ))
            val solidGradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                lightenColorBy(Color.parseColor(primaryColor), 15f),
                darkenColorBy(Color.parseColor(primaryColor), 8f)
            ))

            leftGradient.cornerRadius = 0f
            rightGradient.cornerRadius = 0f
            solidGradient.cornerRadius = 0f

            binding.chevronLeftContainer.background = leftGradient
            binding.chevronRightContainer.background = rightGradient
            binding.actionNavBar.background = solidGradient

            // Keeps both chevron overlays drawn above the action RecyclerView, which they sit on
            // top of.
            binding.chevronLeftContainer.bringToFront()
            binding.chevronRightContainer.bringToFront()
        }
        // Opens registration with the isAccountVerification flag set, so the user can verify the
        // existing account.
        binding.buttonVerifyAccount.setOnClickListener {
            val accountVerificationIntent = Intent(context, RegistrationActivity::class.java)
            accountVerificationIntent.putExtra("isAccountVerification", true)
            startActivity(accountVerificationIntent);
        }



        // create the RecyclerViews
        // feature view
        binding.featureRecycler.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a grid layout manager
            layoutManager = featureViewManager

            // specify an viewAdapter
            adapter = featureViewAdapter

        }
        recyclerView = binding.featureRecycler

        // action view
        binding.actionRecycler.apply {
            setHasFixedSize(true)
            layoutManager = actionViewManager
            adapter = actionViewAdapter
        }
        actionRecyclerView = binding.actionRecycler
        // Each scroll first shows the chevron for the direction the user came from, then hides a
        // chevron when its end card is fully visible; the hide checks run last, so they win. For
        // example, with 3 cards that all fit, a layout pass with dx = 0 takes the else branch and
        // shows the right chevron, but the last fully visible position 2 equals size - 1, so it is
        // hidden again.
        binding.actionRecycler.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(p0: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(p0, dx, dy)
                if (dx > 0) { // scrolled right
                    // canScrollHorizontally reports the manager's orientation, not whether more
                    // content remains, so for this horizontal manager the check always passes.
                    if (actionViewManager.canScrollHorizontally()) {
                        binding.chevronLeftContainer.visibility = View.VISIBLE
                    }
                } else { // scrolled left, so show the right chevron
                    if (actionViewManager.canScrollHorizontally()) {
                        binding.chevronRightContainer.visibility = View.VISIBLE
                    }
                }

                /* If we see the first card
                   then the left binding.chevron container
                   should not be shown */
                if (actionViewManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    binding.chevronLeftContainer.visibility = View.GONE
                } // if last card can be seen fully hide right chevron container
                if (actionViewManager.findLastCompletelyVisibleItemPosition() == actionList.size - 1) {
                    binding.chevronRightContainer.visibility = View.GONE
                }

            }
        });


        /*
        * If account is not verified
        * show the verify account prompt instead.
        * */
        if (mobileAuthToken.isNullOrBlank()) {
            binding.textVerifiyAccount.visibility = View.VISIBLE
            binding.buttonVerifyAccount.visibility = View.VISIBLE
            binding.buttonVerifyAccount.setBackgroundColor(Color.parseColor(primaryColor))
            binding.buttonVerifyAccount.setTextColor(Color.WHITE)

        } else {
            binding.textVerifiyAccount.visibility = View.GONE
            binding.buttonVerifyAccount.visibility = View.GONE
            // Feature tiles are fetched before the safety-timer check; a found timer then opens
            // SafetyTimerActivity on top of this screen.
            checkInstitutionFeatures()
            checkForActiveSafetyTimer()
        }

        return binding.root
    }

    /*
    * Populate all of the tiles for available feature set
    * */
    fun populateTiles() {
        val sharedPreferences = context?.getSharedPreferences(
            context?.getString(com.melrorel.campusshield.R.string.preference_file_key), Context.MODE_PRIVATE
        )

        // Set the tiles for each feature
        val featuresJson: String? = sharedPreferences?.getString(getString(R.string.institution_features), "")
        val features = Store().deserializeInstitutionFeatures(featuresJson)

        val institutionSettingsJson: String? = sharedPreferences?.getString(getString(R.string.institution_settings), "")
        val institutionSettings = Store().deserializeInstitutionSettings(institutionSettingsJson)
        Timber.d(features.toString())
        // The clear is announced with notifyDataSetChanged before the per-item inserts, so the
        // adapter's count matches the list at every step.
        featureList.clear()
        featureViewAdapter.notifyDataSetChanged()
        features.forEach { feature ->
            feature.invertedTileColor = institutionSettings.colorStyleInverted
            // Features named "health" are never shown as tiles; every other feature is appended at
            // the end.
            if (feature.feature != "health") {
                featureList.add(feature)
                featureViewAdapter.notifyItemInserted(featureList.count() - 1)
                // Serialize for later use in the assessment feature
                if (feature.feature == "assessment") {
                    if(sharedPreferences != null){
                        with(sharedPreferences.edit()){
                            putString(getString(R.string.assessment_feature_name), feature.label)
                            apply()
                        }
                    }
                }
            }

        }
        // The action cards depend on featureList (see the assessment badge check), so they are
        // rebuilt after every tile change.
        CoroutineScope(Dispatchers.Main).launch {
            populateTopNavBar()
        }
    }


    /*
        Uses the viewAdapter for the action recycler view
        in order to display useful next steps to the user
    */
    private suspend fun populateTopNavBar() {
        // Taking a new generation here marks any rebuild that is still suspended as stale.
        val generation = ++navBarGeneration
        // The list is cleared before the isAdded check, so a detached fragment still ends up with
        // an empty, consistent strip.
        actionList.clear()
        actionViewAdapter.notifyDataSetChanged()
        if(!isAdded){ return }
        /**
         * Conditionally add cards that do not always get attention/require it
         */
        val sharedPreferences = context?.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        val institutionSettingsJson: String? = sharedPreferences?.getString(getString(R.string.institution_settings), "")
        var assessmentHasBadge = sharedPreferences?.getBoolean(getString(R.string.assessment_has_badge), false) ?: false
        // The badge flag is only rechecked once tiles have loaded. If it is set but no loaded
        // feature is "assessment", it is cleared in preferences and here, so no view-badge card
        // appears. With featureList still empty, the stored flag is kept as is.
        if(assessmentHasBadge && featureList.isNotEmpty()) {
            var hasAssessment = false
            featureList.forEach { feature ->
                if (feature.feature == "assessment") hasAssessment = true
            }
            if(!hasAssessment && sharedPreferences != null){
                with(sharedPreferences.edit()){
                    putBoolean(getString(R.string.assessment_has_badge), false)
                    apply()
                    assessmentHasBadge = false
                }
            }
        }
        val assessmentRequiresTemp = sharedPreferences?.getBoolean(getString(R.string.assessment_requires_temperature), false) ?: false
        val assessmentPassedTempCheck = sharedPreferences?.getBoolean(getString(R.string.assessment_temperature_check_passed), false) ?: false

        val assessmentPrivacyLevelJson: String? = sharedPreferences?.getString(getString(R.string.assessment_privacy_level), "")

        val institutionSettings = Store().deserializeInstitutionSettings(institutionSettingsJson)
        val emergencyButtonEnabled = institutionSettings.emergencySliderEnabled

        // The background-location card applies only from Android Q, where that permission is
        // separate, and only when the user has Bluetooth buttons stored.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
            if (ActivityCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {
                val hasButtons = hasBluetoothButtons()
                // The lookup suspends: a settings refresh may have detached this fragment meanwhile.
                if (!isAdded || generation != navBarGeneration) return
                // Every card below is inserted at index 0. The final order is therefore secure
                // PIN, view badge, fine location, then background location.
                if (hasButtons) {
                    actionList.add(0, UserAction(
                        getString(com.melrorel.campusshield.R.string.location_warning),
                        getString(com.melrorel.campusshield.R.string.fa_exclamation_triangle),
                        "noBackgroundLocation",
                        Priority.critical)
                    )
                }
            }
        }
        // A permission check that throws is logged and simply adds no card.
        try {
            if(!isPermissionGranted(requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)){
                actionList.add(0, UserAction(
                    getString(com.melrorel.campusshield.R.string.location_warning),
                    getString(com.melrorel.campusshield.R.string.fa_exclamation_triangle),
                    "noFineLocation",
                    Priority.critical)
                )
            }
        }catch (e: Exception){
            Timber.e("Issue detecting permissions " + e.message);
        }


        // Check if the user has any points of interest set
        CoroutineScope(Dispatchers.Main).launch {
            val apiResultHandler = ApiResultHandler()
            val resp: BasicResponse? =
                apiResultHandler.safeApiCall(
                    { apiService.doesUserHavePointsOfInterestAsync().await() },
                    "Error Gathering Institution Features"
                )
            Timber.d("Result of 'Does User Have Points of Interest?' " + resp)
            // The server answers in the message text; only a successful response with exactly
            // "True" counts as having locations, and anything else, including a failed call, sets
            // false.
            if(resp != null && resp.success && resp.message == "True"){
                actionViewAdapter.hasUserSetLocations = true
            } else{
                actionViewAdapter.hasUserSetLocations = false
            }
        }

        // The view-badge card needs the badge and either no temperature requirement or a passed
        // check. For example, requiresTemp true with passed false adds no card.
        if (assessmentHasBadge && (!assessmentRequiresTemp || assessmentPassedTempCheck)) {
            actionList.add(0, UserAction(
                getString(R.string.view_badge),
                getString(R.string.fa_shield_check),
                "viewBadge",
                Priority.info)
            )
        }
        try {
            val pinIsSet = hasSecurePin(context)
            // The PIN card only matters when the institution enables the emergency slider; if the
            // PIN check throws, no card is added.
            if(!pinIsSet && emergencyButtonEnabled){
                actionList.add(0, UserAction(
                    getString(com.melrorel.campusshield.R.string.set_pin),
                    getString(com.melrorel.campusshield.R.string.fa_key),
                    "securePin",
                    Priority.critical)
                )
            }

        } catch ( e: Exception) {
            Timber.e("Issue detecting secure pin state " + e.message);
        }
        /**
         * Hide the chevrons when there are no cards to display
         */
        if (actionList.isEmpty()) {
            binding.chevronLeftContainer.visibility = View.GONE
            binding.chevronRightContainer.visibility = View.GONE
        }
        // One final refresh after all the index-0 inserts; the earlier notify only covered the
        // clear.
        actionViewAdapter.notifyDataSetChanged()
    }

    /**
     * Requests a list of features that are available to this institution.
     */
    private fun checkInstitutionFeatures(){
        // Tiles are drawn first from the cache, then the institution's feature list is fetched,
        // stored and the tiles redrawn. The institution id falls back to 0 when none is stored.
        if(!isAdded){ return }
        App.applicationContext().getInstitutionSettings()
        App.applicationContext().checkIn()
        val sharedPreferences = context?.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        val institutionId = sharedPreferences?.getInt(getString(R.string.institution_id), 0) ?: 0

        populateTiles()
        CoroutineScope(Dispatchers.Main).launch {
            val apiResultHandler = ApiResultHandler()
            val resp: List<InstitutionFeatures>? =
                apiResultHandler.safeApiCall(
                    { apiService.requestAppSettingsAsync(RequestAppParams(institutionId)).await() },
                "Error Gathering Institution Features"
            )
            Timber.d("Result of Institution Feature Request " + resp)
            // A null result leaves the cached tiles in place; a failure while serializing or
            // storing is logged and also keeps the old tiles.
            if(resp != null) {
                try {
                    val resultSet = Store().serializeInstitutionFeatures(resp!!)
                    Timber.d(resultSet)
                    if(sharedPreferences != null) {
                        with(sharedPreferences.edit()) {
                            putString(getString(R.string.institution_features), resultSet)
                            apply()
                        }
                    }
                    populateTiles()
                } catch (e: Exception) {
                    Timber.e("Error storing institution features: ${e.message}")
                }
            }
            // The refresh-feature-list broadcast is sent whether or not the request succeeded, as
            // long as the fragment still has a context.
            if(context != null){
                val intent = Intent("refresh-feature-list")
                requireContext().sendBroadcast(intent)
            }
        }

    }

    /**
     * Asks the server for a running safety timer. Only a successful response carrying a timer
     * opens SafetyTimerActivity, with the timer passed as JSON, and a null response does nothing.
     */
    private fun checkForActiveSafetyTimer() {
        CoroutineScope(Dispatchers.Main).launch {
            val apiResultHandler = ApiResultHandler()
            val resp: SafetyTimerResponse? =
                apiResultHandler.safeApiCall(
                    {apiService.checkForActiveSafetyTimerAsync().await()},
                    "Error checking for active safety timer in HomeFragment")
            if(resp == null) return@launch
            if(resp.success){
                try {
                    val timer = resp.timer
                    if (timer != null) {
                        // if the user has an active timer go directly to
                        // the timer
                        val safetyTimerJson = Store().serializeSafetyTimer(timer)
                        val safetyTimerIntent = Intent(context, SafetyTimerActivity::class.java)
                        safetyTimerIntent.putExtra("activeSafetyTimer", true)
                        safetyTimerIntent.putExtra("activeSafetyTimerJson", safetyTimerJson)
                        startActivity(safetyTimerIntent)
                    }
                } catch (e: Exception) {
                    Timber.e("Error checking for active safety timers: ${e.message}")
                }
            }
        }
    }

    /**
     * Checks if this user has any Bluetooth buttons setup.
     * @return Boolean
     */
    private suspend fun hasBluetoothButtons(): Boolean {
        var hasButtons: Boolean = false
        withContext(Dispatchers.IO) {
            val db = AppRoomDatabase.getDatabase(requireContext(), this)
            val dao = db.bluetoothDao()
            val repo = BluetoothRepository(dao)
            val buttons = repo.allBluetoothButtons
            hasButtons = buttons.isNotEmpty()
        }
        return hasButtons
    }

    /**
     * Runs before onCreate and onCreateView. It loads the auth token that gates network use and
     * the theme colors that the adapters and view styling are built from; a missing token reads as
     * blank, so the verify prompt is shown.
     */
    override fun onAttach(context: Context){
        super.onAttach(context)
        val sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        mobileAuthToken = sharedPreferences?.getString(getString(R.string.mobile_auth_token), "")
        val systemColors = AppColors(context)
        primaryColor = systemColors.getAppColorPrimary()
        emergencyColor = systemColors.getAppColorEmergency()
        localAssistColor = systemColors.getAppColorLocalAssist()
    }

}
