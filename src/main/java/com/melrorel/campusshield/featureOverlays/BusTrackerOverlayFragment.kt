/*
 * Shows a map overlay that tracks buses. It centres the camera on the device's last known location
 * and draws one marker for each bus pin returned by the API. After the map is ready, a coroutine
 * loop fetches the pins again every 5 seconds for as long as the polling flag stays true. onPause
 * clears that flag, and onResume sets it back and starts a new loop if the old one has ended.
 * onAttach has to run before onCreateView, because it sets the colours, the location client and
 * the listener that the view code uses. Institution settings read from shared preferences decide
 * whether a panic slider child fragment appears, and the header and schedule button margins change
 * to match.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.databinding.FragmentBusTrackerOverlayBinding
import com.melrorel.campusshield.features.BusTrackerRoutesActivity
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.dpToPixels
import com.melrorel.shared.models.BusPin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 * Use the [BusTrackerOverlayFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BusTrackerOverlayFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach; while it is null, a tap on the close button does
     * nothing.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var binding: FragmentBusTrackerOverlayBinding
    /**
     * Stays null until getMapAsync delivers the map, so clear and addMarker calls made before then
     * do nothing. onResume also treats a non-null value as a sign that the map is ready.
     */
    var googleMap: GoogleMap? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var mMapView: MapView? = null
    private var mMap: GoogleMap? = null

    /**
     * Replaced in onCreate by the "mapTitle" argument when one was passed.
     */
    private var mapTitle = "Bus Tracker"

    /**
     * These defaults are overwritten in onAttach by the app colours, before onCreateView parses
     * them.
     */
    private var primaryColor = "#000000"
    private var emergencyColor = "#d0012b"
    private var localAssistColor = "#f7ce46"

    /**
     * Read only after each 5-second delay, so clearing it stops the loop within about 5 seconds,
     * not at once.
     */
    var polling = false
    /**
     * onResume checks whether this job is still active before it launches a second loop.
     */
    private var pollingJob: Job? = null


    val apiService: MelroRelApiService =
        MelroRelApiService.Factory.melroRelApi

    /**
     * Holds the pins from the most recent non-empty response.
     */
    private val busLocations = mutableListOf<BusPin>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is missing, the current default title is kept.
            mapTitle = it.getString("mapTitle", mapTitle)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBusTrackerOverlayBinding.inflate(inflater, container, false)
        mMapView = binding.mapView
        // MapView needs the fragment's lifecycle calls passed on to it; resuming here lets the map
        // draw right away.
        mMapView?.onCreate(savedInstanceState)
        mMapView?.onResume()

        try {
            // If initialization fails, the error is only printed and setup carries on.
            MapsInitializer.initialize(requireActivity().applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // All map-dependent work begins here, once the map is ready.
        mMapView?.getMapAsync { mMap ->
            googleMap = mMap
            googleMap?.isMyLocationEnabled = true
            // The last location can be null when the device has no fix, and then the camera stays
            // at the map's default position.
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    val currentLatitude: Double? = location?.latitude
                    val currentLongitude: Double? = location?.longitude
                    if (currentLatitude != null && currentLongitude != null) {
                        val currentLocation = LatLng(currentLatitude, currentLongitude)
                        val cameraPosition = CameraPosition.Builder()
                            .target(currentLocation)
                            .zoom(12f)         // set initial zoom level
                            .build()

                        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

                    }

                }
            // Fetches once right away; the loop's first pass fetches again at once and then
            // repeats every 5 seconds.
            getBusLocations()
            pollingJob = GlobalScope.launch(Dispatchers.Main) {
                polling = true
                startLocationPolling()
            }
        }

        val sharedPref = context?.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        val institutionSettings =
            Store().deserializeInstitutionSettings(
                sharedPref?.getString(
                    getString(R.string.institution_settings),
                    ""
                )
            )

        // Both features off: the slider is hidden, the close text is white, the header top margin
        // is 0dp and the schedule button end margin is 45dp.
        if (!institutionSettings.emergencySliderEnabled && !institutionSettings.areLocalAssistIncidentTypesEnabled) {
            binding.emergencySlider.visibility = View.GONE
            binding.closeMapOverlay.setTextColor(Color.parseColor("#FFFFFF"))
            val layoutParamsHeaderMapOverlay =
                binding.headerMapOverlay.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsHeaderMapOverlay.topMargin = dpToPixels(context, 0f)
            binding.headerMapOverlay.layoutParams = layoutParamsHeaderMapOverlay
            // Get the layout parameters of the scheduleButton
            val layoutParams = binding.scheduleButton.layoutParams as ConstraintLayout.LayoutParams

            // Modify the end margin to 45dp
            layoutParams.marginEnd = dpToPixels(context, 45f)

            // Set the modified layout parameters back to the button
            binding.scheduleButton.layoutParams = layoutParams
        } else {
            binding.emergencySlider.visibility = View.VISIBLE
            // The colour arguments hold the values set in onAttach.
            val panicSliderFragment = PanicSliderFragment.newInstance(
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

            // Get the FragmentManager
            val fragmentManager = childFragmentManager

            // Start a FragmentTransaction
            val fragmentTransaction = fragmentManager.beginTransaction()

            // Show the panic slider in its container
            fragmentTransaction.replace(R.id.emergencySlider, panicSliderFragment)
            // replace, unlike add, keeps just one slider in the container even if the view is
            // created again.
            fragmentTransaction.commit()

            // Features on: the close text uses the primary colour, the header drops by 8dp and the
            // schedule button end margin becomes 5dp.
            binding.closeMapOverlay.setTextColor(Color.parseColor(primaryColor))
            val layoutParamsHeaderMapOverlay =
                binding.headerMapOverlay.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsHeaderMapOverlay.topMargin = dpToPixels(context, 8f) // Set the top margin to 8dp
            binding.headerMapOverlay.layoutParams = layoutParamsHeaderMapOverlay
            // Get the layout parameters of the scheduleButton
            val layoutParams = binding.scheduleButton.layoutParams as ConstraintLayout.LayoutParams

            // Modify the end margin to 5dp
            layoutParams.marginEnd = dpToPixels(context, 5f)

            // Set the modified layout parameters back to the button
            binding.scheduleButton.layoutParams = layoutParams
        }

        binding.mapLabel.text = mapTitle
        val backgroundColor = Color.parseColor(primaryColor)
        binding.headerMapOverlay.setBackgroundColor(backgroundColor)

        binding.scheduleButton.setOnClickListener {
            // The routes screen receives the overlay title under "featureLabel".
            val intent = Intent(context, BusTrackerRoutesActivity::class.java)
            intent.putExtra("featureLabel", mapTitle)
            startActivity(intent)
        }


        binding.closeMapOverlay.setOnClickListener {
            listener?.closeOverlay()
        }


        return binding.root
    }

    /**
     * A do-while loop, so at least one fetch happens even if polling is already false. delay
     * suspends the coroutine and does not block the main thread.
     */
    suspend fun startLocationPolling() {

        do {
            getBusLocations()
            delay(5000)
        } while (polling)

    }

    /**
     * Each call launches its own coroutine, so a slow request never holds up the polling loop;
     * responses can therefore arrive in any order.
     */
    private fun getBusLocations() {
        GlobalScope.launch(Dispatchers.Main) {
            val response = ApiResultHandler().safeApiCall(
                call = { apiService.getBusLocationsAsync().await() },
                errorMessage = "Error getting institution lists"
            )

            // The map is cleared before the null check, so a failed call leaves it empty until the
            // next successful fetch.
            googleMap?.clear()

            if (response == null) {
                return@launch
            }

            // An empty list leaves the map cleared and busLocations unchanged. For example, a
            // response of 3 pins gives 3 markers.
            if (response.isNotEmpty()) {
                busLocations.clear()
                for (data in response) {
                    busLocations.add(data)
                    // Every marker uses the same bus drawable, labelled with the pin's name.
                    val icon = BitmapDescriptorFactory.fromResource(R.drawable.bus)

                    val location = LatLng(data.lat, data.lng)
                    val markerOptions = MarkerOptions()
                        .position(location)
                        .title(data.name)
                        .icon(icon)

                    googleMap?.addMarker(markerOptions)
                }

            }

        }
    }


    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
        // This has to be set before the check below, so that a loop still waiting in its delay
        // continues rather than exits.
        polling = true
        // A loop that ended while paused starts again once the map is ready.
        if (googleMap != null && pollingJob?.isActive != true) {
            pollingJob = GlobalScope.launch(Dispatchers.Main) { startLocationPolling() }
        }
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
        // Stops the polling loop after its current delay. onResume sets the flag back and restarts
        // the loop if it has ended.
        polling = false
    }

    /**
     * Clearing the flag lets any running loop finish after its current delay.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView?.onDestroy()
        polling = false
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView?.onLowMemory()
    }


    /**
     * Runs before onCreate and onCreateView, so the colours and the location client are ready when
     * they are used.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val colors = AppColors(context)
        primaryColor = colors.getAppColorPrimary()
        emergencyColor = colors.getAppColorEmergency()
        localAssistColor = colors.getAppColorLocalAssist()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the interface makes attachment fail straight away.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment so that it can ask the activity to close the overlay.
     */
    interface OnFragmentInteractionListener {
        /**
         * Called when the close button is tapped; the host decides how to remove the overlay.
         */
        fun closeOverlay()
    }

    companion object {

        @JvmStatic
        fun newInstance(mapTitle: String): BusTrackerOverlayFragment {
            val fragment = BusTrackerOverlayFragment()
            val args = Bundle()
            args.putString("mapTitle", mapTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
