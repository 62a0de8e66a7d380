/*
 * Lets the user pick a location category (residence, business or other) for the current Wi-Fi
 * access point, then passes it on to APLocationsActivity with the location data from
 * LocationService. onCreate starts the service and wires up the tiles. Each onStart reads the
 * bssid and the registration flag from the launching intent, styles the header and binds to the
 * service, and onStop stops and unbinds it. A tile click only goes ahead after the
 * ServiceConnection has set mService and mBound.
 */
package com.melrorel.campusshield.accesspoints

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityApmainBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.services.LocationService
import com.melrorel.shared.models.Address
import com.squareup.moshi.Moshi
import com.squareup.picasso.Picasso

class APMainActivity : Base() {

    private lateinit var binding: ActivityApmainBinding

    /**
     * Set only in onServiceConnected and read only after checking mBound, since reading a lateinit
     * before the first connection would throw.
     */
    private lateinit var mService: LocationService
    private var mBound: Boolean = false
    private val connection = object : ServiceConnection {

        // The cast succeeds only if the binder the service hands back is a
        // LocationService.LocalBinder.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // We've bound to LocationService, cast the IBinder and get LocationService instance
            val binder = service as LocationService.LocalBinder
            mService = binder.service
            mBound = true
        }

        // Only the flag is cleared; mService keeps its old instance, but goToAPLocations ignores
        // it while mBound is false.
        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }

    private var bssid: String? = null
    private var isRegistration = false

    override fun onStart() {
        super.onStart()
        bssid = intent.getStringExtra("bssid")
        isRegistration = intent.getBooleanExtra("isRegistration", false)

        // Outside registration the skip button reads Cancel; during registration it keeps its
        // layout text.
        if (!isRegistration) binding.buttonSkip.text = getString(R.string.cancel)

        binding.headerAccessPoint.setBackgroundColor(Color.parseColor(primaryColor))
        binding.buttonSkip.setTextColor(Color.parseColor(primaryColor))

        // Only a non-blank header URL is loaded, so otherwise the layout's default logo stays.
        headerUrl?.apply {
            if (headerUrl.isNullOrBlank().not()) {
                Picasso.get().load(headerUrl).into(binding.headerLogo)
            }
        }

        // Bound on every onStart and unbound in onStop, so each stop and start cycle stays
        // balanced; BIND_AUTO_CREATE recreates the service after onStop has stopped it.
        this.bindService(
            Intent(this, LocationService::class.java), connection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApmainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.startService(Intent(this, LocationService::class.java))

        binding.apply {
            locationHome.setOnClickListener { goToAPLocations("residence") }
            locationWork.setOnClickListener { goToAPLocations("business") }
            locationOther.setOnClickListener { goToAPLocations("other") }
            buttonSkip.setOnClickListener {
                startActivity(Intent(this@APMainActivity, MainActivity::class.java))
                finish()
            }
        }
    }

    private fun goToAPLocations(type: String) {
        // The location comes from the bound service, so a tile does nothing until it is bound.
        if (!mBound) return
        val apLocationsIntent = Intent(
            this, APLocationsActivity::class.java
        ).apply {
            // The coordinates are whatever the service last recorded at the moment of the click.
            putExtra("latitude", mService.getLastKnownLat())
            putExtra("longitude", mService.getLastKnownLng())
            putExtra("bssid", bssid)
            putExtra("type", type)
            // The address is sent as Moshi JSON of Address, and only when the service has one, so
            // the receiver may find no jsonAddress extra.
            mService.getAddress()?.let {
                val adapter = Moshi.Builder().build().adapter(Address::class.java)
                val jsonAddress = adapter.toJson(it)
                putExtra("jsonAddress", jsonAddress)
            }
        }
        this@APMainActivity.startActivity(apLocationsIntent)
        finish()
    }

    override fun onStop() {
        super.onStop()
        // Stopping alone does not end the service while it is still bound; the unbind that follows
        // releases it.
        this.stopService(Intent(this, LocationService::class.java))
        this.unbindService(connection)
        mBound = false
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
