/*
 * Shows a four-digit PIN entry screen and, on a valid submission, saves the PIN to local
 * preferences and sends it to the server in a background coroutine. The activity hosts a
 * PinFragment and gets the entered PIN through its listener callback, submitPin. Launch extras
 * decide what happens next: with both feature and featureLabel present, the screen closes and
 * broadcasts a "feature-click" intent carrying them; otherwise MainActivity is opened.
 */
package com.melrorel.campusshield.registration

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PinFragment
import com.melrorel.campusshield.databinding.ActivitySafetyPinBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import kotlinx.coroutines.launch

class SafetyPinActivity : Base(), PinFragment.OnFragmentInteractionListener {

    val apiService = MelroRelApiService.Factory.melroRelApi

    private var isEditing = false
    private var feature: String? = null
    private var featureLabel: String? = null

    private lateinit var binding: ActivitySafetyPinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySafetyPinBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val transaction = supportFragmentManager.beginTransaction()
        // numDigits must match the four-character check in submitPin, so both change together.
        val pinFragment = PinFragment.newInstance(numDigits = 4, textColor = primaryColor, backgroundColor = "#ffffff")
        transaction.replace(R.id.safetyPinView, pinFragment)
        transaction.commit()

        // Extras are optional; without them feature and featureLabel stay null, which sends
        // submitPin down the MainActivity path.
        val extras = intent.extras
        if (extras != null) {
            isEditing = extras.getBoolean("isEditing", false)
            feature = extras.getString("feature", null)
            featureLabel = extras.getString("featureLabel", null)
        }

        binding.backgroundSafetyPin.setBackgroundColor(Color.parseColor(primaryColor))
    }

    override fun submitPin(pin: String) {
        // Anything but exactly four digits returns silently before storing, e.g. "12a4" or "123".
        if (pin.length != 4 || !Character.isDigit(pin[0]) ||
                !Character.isDigit(pin[1]) || !Character.isDigit(pin[2]) ||
                !Character.isDigit(pin[3])) {
            return
        }

        val mySP = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val editor = mySP.edit()
        editor.putString(getString(R.string.secure_pin), pin)
        editor.apply()

        // The call is not awaited, so navigation below runs whether or not the request succeeds.
        scope.launch {
            val apiCalls = ApiResultHandler()
            apiCalls.safeApiCall(
                    call = { apiService.setSecurePinAsync(pin).await() },
                    errorMessage = "Error getting session"
            )
        }

        // Both values are required; if only one was passed, MainActivity is started instead.
        if (feature != null && featureLabel != null) {
            finish()
            val intent = Intent("feature-click")
            intent.putExtra("feature", feature)
            intent.putExtra("featureLabel", featureLabel)

            sendBroadcast(intent)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {}
}
