/*
 * Checks a guest code that the user types into a PinFragment. onCreate copies the flow flags and
 * contact details from the launching intent's extras into fields, then shows the fragment. The
 * fragment's submitPin callback sends the pin with device details to verifyGuestCodeAsync on a
 * coroutine. If the response's institution id is in the accepted list, the id is saved to shared
 * preferences and VerificationActivity is started with the same flags forwarded. Otherwise a
 * snackbar is shown and the pin is cleared. pinFragment is assigned in onCreate, which must run
 * before any submitPin or clearPin call.
 */
package com.melrorel.campusshield.registration

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PinFragment
import com.melrorel.campusshield.databinding.ActivityVerificationBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.VerificationParams
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class   GuestActivity : Base(), PinFragment.OnFragmentInteractionListener{

    private lateinit var binding: ActivityVerificationBinding
    private lateinit var pinFragment: PinFragment
    private var token: String? = null
    private var isGuest: Boolean = false
    private var isUpdatingAccount: Boolean = false
    private var isSignIn: Boolean = false
    private var updateEmail: Boolean = false
    /**
     * Stays true only when the intent has no extras at all; once extras exist, a missing key reads
     * as false.
     */
    private var verifyEmail: Boolean = true
    private var verifyUpdatedPhone: Boolean = false
    /**
     * Defaults to true both when there are no extras and when the key is absent.
     */
    private var newAccount: Boolean = true
    private var phoneNumber: String = ""
    private var email: String = ""

    private var verificationType: String = ""


    val apiService: MelroRelApiService = MelroRelApiService.Factory.melroRelApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Timber.tag("Verification")

        binding.keyImage.setTextColor(Color.WHITE)
        binding.keyImage.text = getString(R.string.fa_user_friends)

        binding.verificationText.text = getString(R.string.guest_registration_text)
        binding.verificationText.setTextColor(Color.WHITE)

        binding.spinnerBackground.visibility = View.GONE

        val extras = intent.extras
        if (extras != null) {
            isUpdatingAccount = extras.getBoolean("isUpdatingAccount", false)

            // verifyUpdatedPhone is read only in the account-update flow and otherwise keeps its
            // false default.
            if(isUpdatingAccount){
                verifyUpdatedPhone = extras.getBoolean("verifyUpdatedPhone", false)
            }

            verifyEmail = extras.getBoolean("verifyEmail", false)
            newAccount = extras.getBoolean("newAccount", true)
            isGuest = extras.getBoolean("isGuest", false)
            updateEmail = extras.getBoolean("updateEmail", false)
            verificationType = extras.getString("verificationType","")
            isSignIn = extras.getBoolean("isSignIn", false)
            phoneNumber = extras.getString("phoneNumber","")
            email = extras.getString("email","")
        }

        setVerificationText(verificationType)

        binding.resendCode.setTextColor(Color.WHITE)

        binding.verifcationFrame.setBackgroundColor(Color.parseColor("#000000"))

        // The fragment is given a length of 6 and a black background with white foreground,
        // matching the black frame set just above.
        pinFragment = PinFragment.newInstance(6, "#000000", "#ffffff")
        val fragTransaction = supportFragmentManager.beginTransaction()
        fragTransaction.replace(R.id.pinView, pinFragment).commit()

        binding.resendCode.visibility = View.GONE
    }

    private fun setVerificationText(verificationType: String) {
    }

    override fun submitPin(pin: String) {
        // Runs on the main dispatcher, so the await suspends instead of blocking, and the view and
        // preference work afterwards happens on the UI thread.
        scope.launch(Dispatchers.Main) {
            // A fresh random GUID is generated for every submission, so retries never reuse one.
            val guid = UUID.randomUUID().toString()

            val osRelease = Build.VERSION.RELEASE
            // For example, SDK_INT 33 with release "13" gives "33 (13)".
            val osVersion = "" + Build.VERSION.SDK_INT + " (" + osRelease + ")"
            // This can return null; the constructor call below substitutes an empty string.
            val deviceName = Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)

            val params = VerificationParams("", pin, false, "Example Safety", "4.2.3", null, "Android", osVersion, deviceName ?: "", null, null, token, guid, "com.example.safetyapp", false)
            var apiResultHandler = ApiResultHandler()
            val guestResponse = apiResultHandler.safeApiCall ( call = { apiService.verifyGuestCodeAsync(params).await()}, errorMessage = "Error attempting to verify token when updating account" )
            // If the coroutine was cancelled during the network wait, it returns here before
            // touching prefs or views.
            if (!isActive) return@launch
            val validInstitutions = "593".split(",")
            // The check compares strings, so the integer id is converted with toString first. A
            // null response or null id becomes "null", which never matches, so it takes the error
            // branch.
            val isSuccess = validInstitutions.contains(guestResponse?.institutionId.toString())
            if (isSuccess) {
                val sharedPrefs: SharedPreferences = this@GuestActivity.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                val editor = sharedPrefs.edit()
                // This branch runs only after a non-null id matched the list, so the 0 fallback is
                // not used here.
                editor.putInt(getString(R.string.institution_id), guestResponse?.institutionId ?: 0)
                editor.apply()

                goToVerification()
            } else {
                // Snackbar.make throws when it finds no suitable parent view. The catch logs that
                // failure so the pin is still cleared afterwards.
                try {
                    val snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.verification_error_token_mismatch), Snackbar.LENGTH_LONG) .setAction("Action", null)
                    snackbar.show()
                } catch (ex: Exception) {
                    Timber.e(ex.message)
                }

                // Clearing the entered pin lets the user type a new code straight away.
                clearPin()
            }
        }
    }

    private fun clearPin() {
        pinFragment.clearPin()
    }

    /**
     * The forwarded extras are the same keys onCreate read, except verifyUpdatedPhone. This
     * activity is not finished, so it stays on the back stack.
     */
    private fun goToVerification() {
        val intent = Intent(this@GuestActivity, VerificationActivity::class.java)
        intent.putExtra("verifyEmail", verifyEmail)
        intent.putExtra("newAccount", newAccount)
        intent.putExtra("isGuest", isGuest)
        intent.putExtra("updateEmail", updateEmail)
        intent.putExtra("verificationType", verificationType)
        intent.putExtra("isSignIn", isSignIn)
        intent.putExtra("phoneNumber", phoneNumber)
        intent.putExtra("email", email)
        startActivity(intent)
    }
}
