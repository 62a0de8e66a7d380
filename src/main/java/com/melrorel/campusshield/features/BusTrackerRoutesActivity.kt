/*
 * Shows a list of bus routes fetched from the API, under a header tinted with the primary colour
 * and topped by the institution logo. onCreate reads the feature label, attaches an adapter built
 * over busRoutes, then calls getRoutes, which appends the fetched routes to that same list and
 * asks the adapter to redraw. onResume reloads the logo each time the screen returns.
 */
package com.melrorel.campusshield.features

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.dataAdapters.BusRouteAdapter
import com.melrorel.campusshield.databinding.ActivityBusTrackerRoutesBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BusRoute
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BusTrackerRoutesActivity : Base() {
    private lateinit var binding: ActivityBusTrackerRoutesBinding
    val apiService = MelroRelApiService.melroRelApi
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Default header text, replaced by the "featureLabel" extra when the launching intent supplies
     * one.
     */
    private var featureLabel = "Bus Tracker"
    /**
     * List passed to the adapter in onCreate; getRoutes only adds to this instance and never
     * reassigns it.
     */
    private val busRoutes = mutableListOf<BusRoute>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBusTrackerRoutesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get label of selected feature
        val extras = intent.extras
        if (extras != null) {
            featureLabel = extras.getString("featureLabel") ?: featureLabel
        }

        viewManager = LinearLayoutManager(this)
        // The adapter must exist before getRoutes runs, since getRoutes calls notifyDataSetChanged
        // on it.
        viewAdapter = BusRouteAdapter(
            busRoutes,
            featureLabel
        )

        binding.busTrackerLabel.text = featureLabel

        // Color.parseColor throws IllegalArgumentException if primaryColor is not a colour string
        // it accepts.
        binding.headerBusTracker.setBackgroundColor(Color.parseColor(this.primaryColor))

        // In right-to-left layouts the back control shows a right-pointing chevron instead of its
        // default text.
        if (this.resources.getBoolean(R.bool.is_right_to_left)) {
            binding.backToTracker.text = this.getString(R.string.fa_chevron_right)
        }

        binding.backToTracker.setOnClickListener {
            this.finish()
        }

        recyclerView = binding.busRouteRecycler.apply {

            setHasFixedSize(true)

            // Use a linear layout manager
            layoutManager = viewManager

            // Specify an viewAdapter
            adapter = viewAdapter

        }

        getRoutes()
    }

    private fun getRoutes() {
        scope.launch(Dispatchers.Main) {
            val apiResultHandler = ApiResultHandler()
            // This local busRoutes shadows the field, which is reached below through
            // this@BusTrackerRoutesActivity.
            val busRoutes = apiResultHandler.safeApiCall(
                call = { apiService.getBusRoutesAsync().await() },
                errorMessage = "Error getting bus tracker routes"
            )

            // A null or empty result leaves the list untouched and skips the redraw, so the screen
            // stays empty.
            if (busRoutes != null) {
                if (busRoutes.isNotEmpty()) {
                    for (busRoute in busRoutes) {
                        this@BusTrackerRoutesActivity.busRoutes.add(busRoute)
                    }
                    viewAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Load the institution logo into the header
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        val logoUrl = sharedPref.getString(getString(R.string.institution_logo_url), "")

        // A missing or blank URL (the default is an empty string) skips loading and leaves the
        // header logo as the layout defines it.
        if (!logoUrl.isNullOrBlank()) {
            Picasso.get().load(logoUrl).into(binding.headerLogo)
        }
    }
}
