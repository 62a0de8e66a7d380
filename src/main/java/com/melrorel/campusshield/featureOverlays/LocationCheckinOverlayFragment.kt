/*
 * Finds the device's position, turns it into a street address, and lets the user confirm it as a
 * manual location check-in. onCreateView shows a loader that locks the fields and buttons and
 * schedules checkLocation one second later. It then requests live high-accuracy updates once the
 * location settings check passes. The first non-zero coordinate from either source starts a
 * geocoder lookup: a single result fills the fields and hideLoader unlocks the buttons. A zero
 * coordinate, an empty result or an IOException calls initLoader to retry after another second.
 * Confirming posts the address, coordinates and stored institution id, and closes the overlay on
 * success.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
import android.graphics.Color
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.accessories.SpinnerFragment
import com.melrorel.campusshield.databinding.FragmentLocationCheckinOverlayBinding
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.dpToPixels
import com.melrorel.shared.models.ManualCheckinParams
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

private const val LOCATION_CHECKIN_TITLE = "locationCheckinTitle"

class LocationCheckinOverlayFragment : Fragment() {
    private lateinit var binding: FragmentLocationCheckinOverlayBinding
    /**
     * Set to the host activity in onAttach and cleared in onDetach; every close request goes
     * through it, so closing does nothing while detached.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationRequest: LocationRequest
    lateinit var locationCallback: LocationCallback
    lateinit var settingsClient: SettingsClient
    /**
     * A value of 0.0 stands for no fix: checkLocation and the location callback treat a zero in
     * either coordinate as missing and re-arm the loader.
     */
    private var lastKnownLat: Double = 0.0
    private var lastKnownLng: Double = 0.0
    private var verticalAccuracy: Float = 0f
    private var horizontalAccuracy: Float = 0f
    /**
     * Filled from the geocoder result and shown by setAddressText; confirmAddress sends the
     * combined address string, not these separate parts.
     */
    private var addressLn1: String? = null
    private var addressLn2: String? = null
    /**
     * One-line address built by getAddressFromGeocoder; while it is null, confirmAddress does
     * nothing.
     */
    private var address: String? = null
    private var zip: String? = null
    private var city: String? = null
    private var state: String? = null
    private var locationCheckinTitle = ""
    /**
     * Shared service from MelroRelApiService.Factory, used here only by confirmAddress.
     */
    val apiService: MelroRelApiService = MelroRelApiService.Factory.melroRelApi
    private var primaryColor = "#000000"
    private var emergencyColor = "#d0012b"
    private var localAssistColor = "#f7ce46"
    /**
     * Bound to the main looper, so each delayed checkLocation runs on the UI thread. initLoader
     * clears it before each new post, and onDestroyView clears it for good.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            // The elvis keeps the empty default when the key is missing or holds null.
            locationCheckinTitle = it.getString(LOCATION_CHECKIN_TITLE_KEY) ?: locationCheckinTitle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLocationCheckinOverlayBinding.inflate(inflater, container, false)
        // The retry posted by initLoader cannot run before this method returns on the main thread,
        // so fusedLocationClient, set further down, is ready when checkLocation first uses it.
        initLoader()
        binding.headerLocationCheckinOverlay.setBackgroundColor(Color.parseColor(primaryColor))
        binding.locationCheckinLabel.text = locationCheckinTitle


        // Institution settings are kept as one serialized string in private shared preferences and
        // decoded by Store before the layout is adjusted.
        val sharedPref = context?.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        val institutionSettings = Store().deserializeInstitutionSettings(
            sharedPref?.getString(getString(R.string.institution_settings), "")
        )


        //enable/disable emergency buttons
        if (!institutionSettings.emergencySliderEnabled && !institutionSettings.areLocalAssistIncidentTypesEnabled) {
            // With both the emergency slider and local-assist types off, the slider area is hidden
            // and the close button is drawn white on top. The header's top margin also becomes 0
            // dp instead of the 8 dp used in the other branch.
            binding.emergencySlider.visibility = View.GONE
            binding.closeLocationCheckinOverlay.setTextColor(Color.parseColor("#FFFFFF"))
            binding.closeLocationCheckinOverlay.bringToFront()
            val params =
                binding.headerLocationCheckinOverlay.layoutParams as ConstraintLayout.LayoutParams
            // Convert the margin from dp to pixels
            val marginInPixels = dpToPixels(context,0.0f)
            // Set the top margin
            params.topMargin = marginInPixels
            // Apply the modified layout parameters
            binding.headerLocationCheckinOverlay.layoutParams = params
        } else {
            // Either setting alone is enough: for example, emergency slider off but local-assist
            // types on still embeds PanicSliderFragment with both flags passed through.
            binding.emergencySlider.visibility = View.VISIBLE
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Using replace means a second onCreateView swaps in a new slider instead of stacking
            // another one in the container.
            transaction.replace(
                R.id.emergencySlider,
                PanicSliderFragment.newInstance(
                    false,
                    institutionSettings.emergencySliderEnabled,
                    institutionSettings.areLocalAssistIncidentTypesEnabled,
                    emergencyColor,
                    primaryColor,
                    localAssistColor,
                    institutionSettings.localAssistButtonInverted,
                    institutionSettings.emergencyButtonsEnabled,
                    false
                )
            )
            transaction.commit()
            binding.closeLocationCheckinOverlay.setTextColor(Color.parseColor(primaryColor))
            val params =
                binding.headerLocationCheckinOverlay.layoutParams as ConstraintLayout.LayoutParams
            // Convert the margin from dp to pixels
            val marginInPixels = dpToPixels(context,8.0f)
            // Set the top margin
            params.topMargin = marginInPixels
            // Apply the modified layout parameters
            binding.headerLocationCheckinOverlay.layoutParams = params
        }
        // Must be assigned before createLocationRequest, whose settings-check listener calls
        // requestLocationUpdates on it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        // The callback is built first because createLocationRequest hands locationCallback to
        // requestLocationUpdates.
        createLocationCallBack()
        createLocationRequest()
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the primary and emergency colors are loaded here; localAssistColor keeps its
        // default when passed to the slider.
        val appColors = AppColors(context)
        primaryColor = appColors.getAppColorPrimary()
        emergencyColor = appColors.getAppColorEmergency()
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending one-second retry and stops live updates, so neither the retry nor
        // the live callback runs after the view is destroyed.
        retryHandler.removeCallbacksAndMessages(null)
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    interface OnFragmentInteractionListener {
        fun closeOverlay()
    }

    private fun confirmAddress() {
        // Starts on the main thread and suspends only during the network call. isAdded is checked
        // afterwards because the fragment may have been removed while waiting.
        GlobalScope.launch(Dispatchers.Main) {
            address?.let {
                val sharedPref = requireContext().getSharedPreferences(
                    getString(R.string.preference_file_key), Context.MODE_PRIVATE
                )
                // The institution id comes from shared preferences and falls back to 0 when none
                // is stored.
                val manualCheckinParams =
                    ManualCheckinParams(
                        it,
                        lastKnownLat,
                        lastKnownLng,
                        sharedPref.getInt(getString(R.string.institution_id), 0)
                    )

                // safeApiCall takes the request as a lambda plus an error message; a null result,
                // like success false, takes the Snackbar branch.
                val response = ApiResultHandler().safeApiCall(
                    call = { apiService.manualLocationCheckinAsync(manualCheckinParams).await() },
                    errorMessage = "Error submitting manual location checkin"
                )
                if (!isAdded) return@launch

                //kill overlay if location checkin worked
                if (response?.success == true) {
                    Toast.makeText(
                        context,
                        R.string.successful_location_checkin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // The toast is shown before closing, while the fragment is still attached as
                    // just checked.
                    listener?.closeOverlay()
                } else {
                    // On failure the overlay stays open, so the user can confirm again.
                    val snack = Snackbar.make(
                        binding.backgroundManualLocationCheckin,
                        R.string.error_try_later,
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction("Action", null)
                    snack.show()
                }
            }
        }
    }

    /***
     * use saved address and location data to place it into the text fields in the UI
     */
    private fun setAddressText() {
        // Only called after a single geocoder result; hideLoader here is what finally enables
        // confirm, modify, cancel and close.
        Timber.d("address ln 1 $addressLn1")
        binding.addressLn1.setText(addressLn1)
        binding.addressLn2.setText(addressLn2)
        binding.state.setText(state)
        binding.city.setText(city)
        binding.zip.setText(zip)
        //lets go ahead and remove the loader now since our address should be displayed
        hideLoader()
    }

    private fun startModifyingAddress() {
    }

    /**
     * Each call first cancels any pending retry and then posts checkLocation for one second later,
     * so repeated calls keep one retry chain rather than stacking several. It also places a
     * SpinnerFragment in loadingWheel, shows the loading overlay, and locks every field and
     * button. For example, a zero fix found at 0 s calls this again, and checkLocation next runs
     * at 1 s.
     */
    private fun initLoader() {
        Timber.d("address Loading initialized")
        retryHandler.removeCallbacksAndMessages(null)
        retryHandler.postDelayed({
            checkLocation()
        }, 1000)
        val loadingWheel = SpinnerFragment.newInstance(primaryColor, "#99FFFFFF")
        // This is the manager that holds this fragment, not childFragmentManager. If it is null,
        // the transaction is null and no spinner is placed, but the rest of the method still runs.
        val fragmentManager = this.fragmentManager
        val fragmentTransaction = fragmentManager?.beginTransaction()
        Timber.d("address: we got a frag manager? %s", if (fragmentTransaction == null) "no" else "yes")
        fragmentTransaction?.replace(R.id.loadingWheel, loadingWheel)
        fragmentTransaction?.commit()
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.addressLn1.isClickable = false
        binding.addressLn2.isClickable = false
        binding.zip.isClickable = false
        binding.state.isClickable = false
        binding.city.isClickable = false
        binding.addressLn1.isFocusable = false
        binding.addressLn2.isFocusable = false
        binding.zip.isFocusable = false
        binding.state.isFocusable = false
        binding.city.isFocusable = false
        binding.addressLn1.isFocusableInTouchMode = false
        binding.addressLn2.isFocusableInTouchMode = false
        binding.zip.isFocusableInTouchMode = false
        binding.state.isFocusableInTouchMode = false
        binding.city.isFocusableInTouchMode = false
        binding.confirmAddressButton.isClickable = false
        binding.confirmAddressButton.isFocusable = false
        binding.confirmAddressButton.isFocusableInTouchMode = false
        binding.modifyAddressButton.isClickable = false
        binding.modifyAddressButton.isFocusable = false
        binding.modifyAddressButton.isFocusableInTouchMode = false
        binding.cancelAddressButton.isClickable = false
        binding.cancelAddressButton.isFocusable = false
        binding.cancelAddressButton.isFocusableInTouchMode = false
        // Empty listeners replace the ones hideLoader set. A retry can call this again after the
        // address was shown, and the buttons must stay inert until the next hideLoader.
        binding.confirmAddressButton.setOnClickListener { } //No-op
        binding.modifyAddressButton.setOnClickListener { }  //No-op
        binding.cancelAddressButton.setOnClickListener { }  //No-op
        binding.closeLocationCheckinOverlay.setOnClickListener { }  //No-op
    }

    /**
     * Undoes initLoader's locking and wires the buttons: confirm sends the check-in, modify calls
     * startModifyingAddress, and both cancel and close ask the host to close the overlay. It
     * leaves any pending retry in place.
     */
    private fun hideLoader() {
        binding.loadingOverlay.visibility = View.GONE

        binding.addressLn1.isClickable = true
        binding.addressLn2.isClickable = true
        binding.zip.isClickable = true
        binding.state.isClickable = true
        binding.city.isClickable = true
        binding.addressLn1.isFocusableInTouchMode = true
        binding.addressLn2.isFocusableInTouchMode = true
        binding.zip.isFocusableInTouchMode = true
        binding.state.isFocusableInTouchMode = true
        binding.city.isFocusableInTouchMode = true
        binding.confirmAddressButton.isClickable = true
        binding.confirmAddressButton.isFocusableInTouchMode = true
        binding.modifyAddressButton.isClickable = true
        binding.modifyAddressButton.isFocusableInTouchMode = true
        binding.cancelAddressButton.isClickable = true
        binding.cancelAddressButton.isFocusableInTouchMode = true
        binding.confirmAddressButton.setOnClickListener {
            confirmAddress()
        }
        binding.modifyAddressButton.setOnClickListener {
            startModifyingAddress()
        }
        binding.cancelAddressButton.setOnClickListener {
            listener?.closeOverlay()
        }
        binding.closeLocationCheckinOverlay.setOnClickListener {
            listener?.closeOverlay()
        }
    }

    /***
     * Check for last known location
     */
    private fun checkLocation() {
        // lastLocation can succeed with a null location. That, like a zero coordinate, becomes 0.0
        // and sends control back to initLoader for another try a second later.
        val lastLocationTask: Task<Location> = fusedLocationClient.lastLocation
        lastLocationTask.addOnSuccessListener { loc ->
            lastKnownLat = loc?.latitude ?: 0.0
            lastKnownLng = loc?.longitude ?: 0.0
            Timber.d("Check address Location: ${loc?.latitude} ${loc?.longitude} ${loc?.accuracy}")
            verticalAccuracy = loc?.accuracy ?: 0.0F
            horizontalAccuracy = loc?.accuracy ?: 0.0F
            if (lastKnownLat == 0.0 || lastKnownLng == 0.0) {
                //lets wait for a location update
                initLoader()
            } else {
                //get address based on coordinates
                getAddressFromGeocoder(lastKnownLat, lastKnownLng)
            }
            // Live updates are stopped once a usable last-location result comes back; until then
            // they keep running alongside the one-second retry.
            if (lastKnownLat != 0.0 && lastKnownLng != 0.0) {
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
        }
        // Without location permission, or when the lookup fails, the address is entered by hand.
        lastLocationTask.addOnFailureListener { if (view != null) hideLoader() }
    }

    private fun getAddressFromGeocoder(lat: Double, lng: Double) {
        // The coroutine runs on the main thread but moves the blocking getFromLocation to
        // Dispatchers.IO, returning to the main thread before the fields are written. When the
        // fragment is detached the geocoder is null, and a null geocoder or null list ends the
        // attempt with no retry.
        GlobalScope.launch(Dispatchers.Main) {
        try {
            Timber.d("Latitude: $lat, Longitude: $lng")
            // Initialize the Geocoder
            val geocoder = context?.let { Geocoder(it, Locale.getDefault()) }
            // Get a list of addresses from the coordinates (latitude and longitude values)
            val addresses = geocoder?.let { withContext(Dispatchers.IO) { it.getFromLocation(lat, lng, 1) } }
            if (addresses != null) {
                // Only one result is requested. With zero results, or after an IOException, no
                // address is set and the lookup is retried.
                if (addresses.size == 1) {
                    val address = addresses[0]
                    // House number and street are joined by a space; a missing number leaves a
                    // leading space, and a missing street leaves a trailing one.
                    addressLn1 =
                        "${address.subThoroughfare ?: ""} ${address.thoroughfare ?: ""}"
                    // premises wins when present, then subLocality, then an empty string.
                    addressLn2 = address.premises ?: address.subLocality ?: ""
                    city = address.locality ?: ""
                    state = address.adminArea ?: ""
                    zip = address.postalCode ?: ""

                    // The format is "number street, locality, adminArea postalCode", with each
                    // missing part left empty but its separators kept.
                    this@LocationCheckinOverlayFragment.address =
                        if (address != null) "${address.subThoroughfare ?: ""} ${address.thoroughfare ?: ""}, ${address.locality ?: ""}, ${address.adminArea ?: ""} ${address.postalCode ?: ""}" else null
                    setAddressText()

                } else if (view != null) {
                    initLoader()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // An IOException from the geocoder is handled the same way, with a retry only while
            // the view exists.
            if (view != null) initLoader()
        }
        }
    }

    /***
     * Create request for location updates
     */
    fun createLocationRequest() {
        // Asks for high-accuracy fixes every 100 ms, never faster than 50 ms, with delivery
        // delayed at most 100 ms.
        locationRequest = LocationRequest.create()
        locationRequest.interval = 100
        locationRequest.fastestInterval = 50
        locationRequest.priority = Priority.PRIORITY_HIGH_ACCURACY
        locationRequest.maxWaitTime = 100

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        settingsClient = LocationServices.getSettingsClient(requireActivity())
        // Live updates start only if the location settings check succeeds. On failure the error is
        // only logged, and the one-second checkLocation retry remains the only source of a fix.
        val task = settingsClient.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.getMainLooper()
            )
        }
        task.addOnFailureListener { e ->
            Timber.e("{LocationCheckinOverlayFragment address location error} ${e.message}")
            if (e is ResolvableApiException) {
            }
        }
    }

    private fun createLocationCallBack() {
        // Each delivered location overwrites the coordinates and accuracy, then either re-arms the
        // loader on a zero coordinate or starts a geocoder lookup. Updates are removed inside the
        // loop after the first location, even a zero one, so later fixes come from the
        // checkLocation retry.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations) {
                    Timber.d("Panic location Callback: ${location.latitude} ${location.longitude} ${location.accuracy}")
                    lastKnownLat = location.latitude
                    lastKnownLng = location.longitude
                    verticalAccuracy = location.accuracy
                    horizontalAccuracy = location.accuracy
                    if (lastKnownLat == 0.0 || lastKnownLng == 0.0) {
                        //lets wait for a location update
                        initLoader()
                    } else {
                        //get address based on coordinates
                        getAddressFromGeocoder(lastKnownLat, lastKnownLng)
                    }
                    fusedLocationClient.removeLocationUpdates(locationCallback)
                }
            }
        }
    }

    companion object {
        /**
         * Key shared by newInstance and onCreate for the overlay title.
         */
        private const val LOCATION_CHECKIN_TITLE_KEY = "locationCheckinTitle"
        @JvmStatic
        fun newInstance(locationCheckinTitle: String) =
            LocationCheckinOverlayFragment().apply {
                arguments = Bundle().apply {
                    putString(LOCATION_CHECKIN_TITLE_KEY, locationCheckinTitle)
                }
            }
    }
}
