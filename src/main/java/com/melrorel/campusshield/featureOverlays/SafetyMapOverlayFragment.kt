/*
 * Shows a full-screen map overlay with safety pins fetched from the API, a coloured header and,
 * depending on stored institution settings, an embedded panic slider. onAttach reads the app
 * colours, creates the location client and requires the host to implement
 * OnFragmentInteractionListener, so it must run before onCreateView uses them. When the map is
 * ready, onCreateView's callback centres the camera on the last known location and starts
 * getSafetyPins. Each pin's icon is loaded through Picasso into a target that adds the marker once
 * the load succeeds or fails. Tapping a marker fills a description panel that the close button or
 * a map tap hides.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.databinding.FragmentSafetyMapOverlayBinding
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.dpToPixels
import com.melrorel.shared.models.SafetyMapPin
import com.squareup.picasso.Picasso

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SafetyMapOverlayFragment : Fragment() {

    private lateinit var binding: FragmentSafetyMapOverlayBinding
    /**
     * Null until onCreateView; the lifecycle overrides below forward their events to it.
     */
    var mMapView: MapView? = null
    /**
     * Set only inside the getMapAsync callback, which is also where getSafetyPins starts, so
     * markers are added only once a map exists.
     */
    var googleMap: GoogleMap? = null
    /**
     * Default title, kept when the arguments carry no "mapTitle".
     */
    private var mapTitle: String = "Safety Map"
    private var listener: OnFragmentInteractionListener? = null
    val apiService = MelroRelApiService.Factory.melroRelApi
    /**
     * Marker whose info window is open; the description close button hides it and resets this to
     * null.
     */
    private var currentPin: Marker? =null
    /**
     * Only appended to in this class, one entry per pin returned by each fetch.
     */
    private var safetyPins: MutableList<SafetyMapPin> = mutableListOf()
    // Picasso holds its targets weakly: they are kept here until their icons have loaded or failed.
    private val iconTargets = mutableListOf<com.squareup.picasso.Target>()
    /**
     * These three defaults are overwritten in onAttach with the colours from AppColors.
     */
    private var primaryColor: String = "#000000"
    private var emergencyColor: String = "#d0012b"
    private var localAssistColor: String = "#f7ce46"
    /**
     * Assigned in onAttach; the map-ready callback in onCreateView reads it.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Current pin fetch, cancelled before a new fetch starts and in onDestroyView.
     */
    private var pinsJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mapTitle =  it.getString("mapTitle") ?: mapTitle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSafetyMapOverlayBinding.inflate(inflater, container, false)

        mMapView = binding.mapView
        // MapView needs its host's lifecycle forwarded, starting with onCreate and the saved
        // state.
        mMapView?.onCreate(savedInstanceState)
        mMapView?.onResume()
        try {
            // A failure here is only printed, and the view is still built and returned.
            MapsInitializer.initialize(activity!!.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // center the map on the last known location once it is ready
        mMapView?.getMapAsync { mMap ->
                googleMap = mMap

                if (googleMap != null) {
                    // The Maps SDK requires location permission to be granted before this is
                    // enabled; otherwise it throws a SecurityException.
                    googleMap!!.isMyLocationEnabled = true
                }

                // lastLocation can yield null when no fix is cached; the camera then stays at the
                // map's default position.
                fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                    var currentLat = location?.latitude
                    var currentLng = location?.longitude
                    if (currentLat != null && currentLng != null) {
                        val position = CameraPosition.Builder()
                            .target(LatLng(currentLat, currentLng))
                            .zoom(12f)
                            .build()
                        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
                    }

                }

                // get lists of Safety Map Pins
                getSafetyPins()
        }

        // get InstitutionSettings to know if emergency slider should be visible or not

        // Get values stored on device
        val sharedPref = context?.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        ) ?: null
        // get institution settings stored on device
        val memoryStore = Store()
        // The stored settings decide which of the two header layouts below is used.
        var institutionSettings = memoryStore.deserializeInstitutionSettings(sharedPref?.getString(getString(R.string.institution_settings), ""))

        // The slider is hidden only when both features are off. For example, emergency off with
        // local assist on still shows it.
        if (!institutionSettings.emergencySliderEnabled && !institutionSettings.areLocalAssistIncidentTypesEnabled){
           binding.emergencySlider.visibility = View.GONE
            binding.closeMapOverlay.setTextColor(Color.parseColor("#FFFFFF"))

            // reduce margin between close overlay button and edge
            var params = binding.headerMapOverlay.layoutParams as ConstraintLayout.LayoutParams
            // With no slider above it, the header sits flush against the top edge.
            params.topMargin = dpToPixels(context,0f)
            binding.headerMapOverlay.layoutParams = params
        }else{
            binding.emergencySlider.visibility = View.VISIBLE
            val transaction = childFragmentManager.beginTransaction()
            // replace swaps out any fragment already in the emergencySlider container rather than
            // stacking another one.
            transaction.replace(R.id.emergencySlider, PanicSliderFragment.newInstance(false, institutionSettings.emergencySliderEnabled, institutionSettings.areLocalAssistIncidentTypesEnabled, emergencyColor, primaryColor, localAssistColor, institutionSettings.localAssistButtonInverted, institutionSettings.emergencyButtonsEnabled, false))
            transaction.commit()
            binding.closeMapOverlay.setTextColor(Color.parseColor(primaryColor))

            // keep a margin between close overlay button and edge
            var params = binding.headerMapOverlay.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = dpToPixels(context,8f)
            binding.headerMapOverlay.layoutParams = params
        }



        // set Safety Map Pins on map through an API call happening when the mapView becomes ready

        binding.mapLabel.text = mapTitle
        // The colours come from onAttach, which runs before onCreateView.
        binding.headerMapOverlay.setBackgroundColor(Color.parseColor(primaryColor))
        binding.closeDescriptionOverlay.setTextColor(Color.parseColor(primaryColor))

        binding.closeMapOverlay.setOnClickListener {
            // After onDetach the listener is null, so the button then does nothing.
            listener?.closeOverlay()
        }
        binding.closeDescriptionOverlay.setOnClickListener {
            binding.descriptionScrollable.visibility = View.GONE
            // Closing the panel also closes the info window of the marker that opened it.
            binding.descriptionScrollableText.text = ""

            if (currentPin != null) {
                currentPin?.hideInfoWindow()
                currentPin = null
            }

        }


        return binding.root

    }

    private fun getSafetyPins() {

        // Cancelling first keeps two fetches from adding markers at the same time.
        pinsJob?.cancel()
        // Runs on the main thread so the result can touch the map and binding directly;
        // onDestroyView cancels it.
        pinsJob = GlobalScope.launch(Dispatchers.Main) {
            val apiResultHandler = ApiResultHandler()
            val pins = apiResultHandler.safeApiCall(
                { apiService.getSafetyMapPinsAsync().await() },
                "Error getting institution lists"
            )

            // If the call yields null or an empty list, no markers and no click listeners are
            // installed.
            if (pins != null && pins.size != 0) {
                googleMap?.setOnMarkerClickListener { marker: Marker ->
                    // remember the clicked pin
                    currentPin = marker

                    // show title and description of clicked pin
                    binding.descriptionScrollable.visibility = View.VISIBLE
                    // Snippet and title come from the pin's description and title, set where the
                    // marker is built below.
                    binding.descriptionScrollableText.text = marker.snippet
                    binding.pinDescriptionTitle.text = marker.title

                    // false -> keep the default marker click behaviour
                    false
                }

                // A map tap hides the panel but, unlike the close button, leaves currentPin and
                // its info window as they are.
                googleMap?.setOnMapClickListener {
                    binding.descriptionScrollable.visibility = View.GONE
                    binding.descriptionScrollableText.text = ""
                }

                for (pin in pins) {
                    // add pin to array of safetyPins
                    safetyPins.add(pin)

                    // first part of the URL is always the same
                    val markerURL = "https://maps.google.com/mapfiles/ms/icons/" + pin.marker

                    // Each pin gets its own target, which captures that pin so the marker it
                    // builds gets the right position and text.
                    val target: com.squareup.picasso.Target = object :
                        com.squareup.picasso.Target {
                        // A pin whose icon fails to load gets a marker with the default icon.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            // A failed load reuses the success path with a null bitmap, so the
                            // marker keeps the default icon.
                            onBitmapLoaded(null, null)
                        }
                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {

                            val pinLatLng = LatLng(pin.lat, pin.lng)
                            // googleMap is read again when the icon arrives; if it is null at that
                            // point, the pin gets no marker.
                            var map = googleMap
                            // Add a marker for every place from the retrieved pins
                            if (map != null) {
                                val options = MarkerOptions().position(pinLatLng).title(pin.title)
                                    .snippet(pin.description)
                                // custom icon only when one was given and loaded
                                if (pin.marker != "" && bitmap != null) {
                                    // The bitmap arrives already scaled to 75 × 75 pixels by the
                                    // request below.
                                    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                }
                                map.addMarker(options)
                            }

                        }

                    }

                    // Strong reference held so the target is still alive when Picasso calls back.
                    iconTargets.add(target)
                    Picasso.get().load(markerURL)
                        .resize(75, 75)
                        .into(target)
                }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onDestroyView() {
        // The coroutine writes to the map and binding, so it is stopped together with the view.
        pinsJob?.cancel()
        pinsJob = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Completes the MapView lifecycle forwarding started in onCreateView.
        mMapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView?.onLowMemory()
    }

    /**
     * Runs before onCreate and onCreateView, so the colours and the location client are ready by
     * the time the view is built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // set other/default colors of singleton
        val appColors = AppColors(context)
        primaryColor = appColors.getAppColorPrimary()
        emergencyColor = appColors.getAppColorEmergency()
        localAssistColor = appColors.getAppColorLocalAssist()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // A host that does not implement the interface makes attaching fail with this exception.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The host's closeOverlay is called when the header's close button is tapped.
     */
    interface OnFragmentInteractionListener {
        fun closeOverlay()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            mapTitle: String
        ): SafetyMapOverlayFragment {
            val fragment = SafetyMapOverlayFragment()
            val args = Bundle()
            args.putString("mapTitle", mapTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
