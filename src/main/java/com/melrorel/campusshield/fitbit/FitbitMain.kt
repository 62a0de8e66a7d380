/*
 * Shows the user's Fitbit pairing screen and starts Fitbit account authorization. On creation it
 * colors the header and buttons from the Base color, loads an optional header logo, and fetches
 * the current pairing in the background to fill two text views. The pair button asks the backend
 * for an authorization URL and opens it in a Custom Tab. If that request fails, it restarts this
 * activity with a failure flag.
 */
package com.melrorel.campusshield.fitbit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityFitbitMainBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.FitbitAccountPairing
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch
import timber.log.Timber

class FitbitMain : Base() {

    private val apiService: MelroRelApiService = MelroRelApiService.Factory.melroRelApi

    private lateinit var binding: ActivityFitbitMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before getFitbitPairings below, since its coroutine writes to
        // binding's text views.
        binding = ActivityFitbitMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Timber.tag("FitbitMain")

        getFitbitPairings()

        // Color.parseColor throws IllegalArgumentException for an unrecognized string, so
        // primaryColor must hold a parseable value such as "#RRGGBB".
        val primaryColor: Int = Color.parseColor(this.primaryColor)

        binding.zeroButtons.visibility = View.VISIBLE
        binding.zeroButtons.setBackgroundColor(primaryColor)
        binding.headerFitbit.setBackgroundColor(primaryColor)
        binding.buttonPairFitbitAccountPrimary.setTextColor(primaryColor)
        binding.buttonPairFitbitAccountPrimary.setOnClickListener {
            launchFitbitAuthorization()

        }

        binding.buttonBack.setOnClickListener {
            finish()
        }

        // A null or blank URL skips loading, leaving headerLogo with its layout content.
        if (!this.headerUrl.isNullOrBlank()) {
            Picasso.get().load(this.headerUrl).into(binding.headerLogo)
        }

        Timber.d("FitBit: End of startup")
    }

    private fun launchFitbitAuthorization() {
        Timber.d("FitBit: Launching auth")
        scope.launch {
            getAuthorizationUrl(this@FitbitMain)
        }
    }

    private suspend fun getAuthorizationUrl(context: Context) {
        val apiResultHandler = ApiResultHandler()
        // A null result from safeApiCall returns here with no change to the UI.
        val result: BasicResponse = apiResultHandler.safeApiCall(
            { apiService.getFitbitAuthorizationUrlAsync().await() },
            "Error getting tip categories"
        ) ?: return
        Timber.d("result of fitbit auth $result")
        // On success, message carries the authorization URL. An unsuccessful or message-less
        // response opens a new FitbitMain with fitbitAuthorizationFailed set to true.
        if (result.success && result.message != null) {
            launchAuthUrl(result.message!!)
        } else {
            val intent = Intent(context, FitbitMain::class.java)
            intent.putExtra("fitbitAuthorizationFailed", true)
            startActivity(intent)
        }
    }

    private fun launchAuthUrl(authUrl: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(this, Uri.parse(authUrl))
    }

    private fun getFitbitPairings() {
        Timber.d("FitBit: Launching get pairing")
        scope.launch {
            getEncodedUserIds()
        }
    }

    private suspend fun getEncodedUserIds() {
        val apiResultHandler = ApiResultHandler()
        val result: FitbitAccountPairing = apiResultHandler.safeApiCall(
            { apiService.getFitbitAccountPairing().await() },
            "Error getting tip categories"
        ) ?: return
        Timber.d("FitBit getEncoded result $result")
        // This runs only with a non-null pairing, so the paired description and "Code: " plus the
        // encoded user id replace the default texts.
        binding.topText.text = getString(R.string.fitbit_paired_description)
        binding.bottomText.text = "Code: ${result.fitbitEncodedUserId}"
    }
}
