/*
 * Handles the redirect back from Fitbit pairing: it reads the URI path of the launching intent,
 * shows a success or failure message, and on success sends the second path segment to the backend
 * as the user's encoded Fitbit id. That backend call runs in a coroutine on the inherited scope.
 * It then opens FitbitMain, adding a failure flag when the response does not count as success.
 * Colours and the header logo come from values inherited from Base.
 */
package com.melrorel.campusshield.fitbit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityFitbitPairingCompleteBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BasicResponse
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch
import timber.log.Timber

class FitbitPairingComplete: Base()
{
    val apiService: MelroRelApiService = MelroRelApiService.melroRelApi

    private lateinit var binding : com.melrorel.campusshield.databinding.ActivityFitbitPairingCompleteBinding


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = ActivityFitbitPairingCompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val data = intent.data
        val intent = this.intent


        // Without a data URI neither message is set, so the header texts stay as the layout
        // defines them.
        if (intent != null && data != null)
        {
            Timber.d("[Fitbit] Intent data: %s", data.toString())
            val path = data.pathSegments

            if (path.isNotEmpty() )
            {
                // For example, the path "/success/ABC" gives the segments ["success", "ABC"], and
                // "ABC" is sent. A lone "success" segment falls through to the failure message.
                if (path[0] == "success" && path.size > 1) //successful pairing
                {
                    binding.fitbitPairingCompleteHeader.text = getString(R.string.fitbit_pairing_success_title)
                    binding.textView18.text = getString(R.string.fitbit_pairing_success_description)
                    Timber.d("[Fitbit] Pair success!")
                    // Navigation waits for the server reply and does not happen at this point.
                    updateUserWithId(path[1])
                }
                else
                {
                    binding.fitbitPairingCompleteHeader.text = getString(R.string.fitbit_pairing_fail_title)
                    binding.textView18.text = getString(R.string.error_try_later)
                }
            }
            else
            {
                binding.fitbitPairingCompleteHeader.text = getString(R.string.fitbit_pairing_fail_title)
                binding.textView18.text = getString(R.string.error_try_later)
            }
        }

        Timber.tag("FitbitPairingSuccessful")

        // set the UI element colors
        val color = Color.parseColor(primaryColor)
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a recognised
        // colour string.
        binding.zeroButtons.setBackgroundColor(color)
        binding.headerFitbit.setBackgroundColor(color)
        binding.buttonCloseConfirmation.setTextColor(color)


        // Defining the buttons functionality.
        binding.buttonCloseConfirmation.setOnClickListener { goToFitbitMain() }
        binding.buttonBack.setOnClickListener { finish() }

        if ( headerUrl.isNullOrBlank())
        {
            // don't do anything
        }
        else
        {
            Picasso.get()
                .load(headerUrl)
                .into(binding.headerLogo)
        }
    }

    private fun goToFitbitMain()
    {
        val intent = Intent(this, FitbitMain::class.java)
        // CLEAR_TOP returns to an existing FitbitMain in the task and removes the activities above
        // it, instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun updateUserWithId(encodedId : String)
    {
        Timber.d("FitBit: Launching auth")
        scope.launch {

            updateFitbitEncodedUserId(this@FitbitPairingComplete, this@FitbitPairingComplete, encodedId)
        }
    }

    /**
     * The only caller passes the same activity for both parameters. One supplies the API service
     * and navigation, the other the Intent context.
     */
    private suspend fun updateFitbitEncodedUserId(fitbitPairingComplete: FitbitPairingComplete, context: FitbitPairingComplete, encodedId: String)
    {
        val resultHandler = ApiResultHandler()

        // A null result ends the function without any navigation, so the user stays on this
        // screen.
        val result = resultHandler.safeApiCall<BasicResponse>(
            { fitbitPairingComplete.apiService.updateFitbitEncodedUserId(encodedId).await() },
            "Error getting tip categories"
        ) ?: return

        Timber.d("result of fitbit auth $result")
        // Success needs both the flag and a non-null message. success=true with a null message
        // still takes the failure route.
        if (result.success && result.message != null)
        {
            fitbitPairingComplete.goToFitbitMain()
        }
        else
        {
            // Unlike goToFitbitMain, no flags are set here, so FitbitMain is pushed on top of this
            // screen.
            val mainIntent = Intent(context, FitbitMain::class.java)
            mainIntent.putExtra("fitbitAuthorizationFailed", true)
            fitbitPairingComplete.startActivity(mainIntent)
        }
    }
}
