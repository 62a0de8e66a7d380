/*
 * Lets a user sign in with a phone number. The phone field is set up for the device's region.
 * Tapping sign-in cleans up the input and asks the API whether an account exists; if one does, it
 * opens VerificationActivity for phone verification. The tap handler runs register on the IO
 * dispatcher and reads phoneNumber only after it returns, because register is what writes it. The
 * isAccountVerification extra only changes the labels, the register button just closes this
 * screen, and errors appear in a red snackbar.
 */
package com.melrorel.campusshield.registration

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivitySignInBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.getCountryIso
import com.melrorel.shared.models.BasicResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignInActivity : Base() {
    lateinit var binding: ActivitySignInBinding
    /**
     * Set once from the launching intent's extras, and false when the extra is absent.
     */
    private var isAccountVerification = false
    private val apiService = MelroRelApiService.melroRelApi
    /**
     * Written by register with a leading "+" and then passed to VerificationActivity. It stays
     * empty until an attempt gets past validation.
     */
    var phoneNumber = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //CHECK TO SEE IF REGISTERING FOR A NEW ACCOUNT OR VERIFYING AN EXISTING ONE
        intent.extras?.apply {
            isAccountVerification = this.getBoolean("isAccountVerification", false)
        }
        if (isAccountVerification) {
            binding.registerButton.text = getString(R.string.verify_account)
            binding.textNewToApp.text = getString(R.string.updating_question, "Spartan SOS")
            binding.textAlreadyRegistered.text = getString(R.string.already_verified_alt)
        } else {
            binding.textNewToApp.text = getString(R.string.new_question, "Spartan SOS")
        }
        binding.registerButton.setOnClickListener {
            this.finish()
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        //PHONE NUMBER INPUT CODE PROCESSING
        val color = "#000000"
        binding.registerButton.setTextColor(Color.parseColor(color))
        binding.regPhoneField.setTextColor(Color.parseColor(color))
        binding.regPhoneField.setRegionCode(getCountryIso(applicationContext))
        binding.regPhoneField.setHint(R.string.hint_phone)
        val colorSignIn = "#000000"
        binding.buttonSignIn.setBackgroundColor(Color.parseColor(colorSignIn))
        binding.buttonSignIn.setTextColor(Color.WHITE)
        binding.buttonSignIn.setOnClickListener { view: View ->
            binding.buttonSignIn.isEnabled = false
            scope.launch(Dispatchers.Main) {
                val isAccountFound = withContext(Dispatchers.IO) { register(view) }
                if (isAccountFound) {
                    binding.buttonSignIn.isEnabled = true
                    val intentVerify = Intent(view.context, VerificationActivity::class.java)
                    intentVerify.putExtra("verificationType", "phone")
                    intentVerify.putExtra("isSignIn", true)
                    intentVerify.putExtra("phoneNumber", phoneNumber)
                    startActivity(intentVerify)
                } else {
                    binding.buttonSignIn.isEnabled = true
                }
            }
        }
    }

    /**
     * Returns true only when a response exists and reports success. Invalid input returns false
     * before any network call is made, and a null response counts as not found.
     */
    suspend fun register(view: View): Boolean {
        //PHONE VALIDATION OF GENERIC INTERNATIONAL NUMBERS
        val phoneText = binding.regPhoneField.text.toString().trim()
        val prefixRegex = Regex("^(?:\\+)")
        val phoneRegex = "[^0-9]".toRegex()
        // Keeps only the digits. For example, "(555) 123-4567" becomes "5551234567", which becomes
        // "+15551234567" below. "+44 20 7946 0958" becomes "442079460958" and then
        // "+442079460958".
        var phone = phoneText.replace(phoneRegex, "")
        // Input is rejected only when the field's own international check fails and the digit
        // count is also outside 10 to 15, so passing either check lets the number through.
        if(!binding.regPhoneField.isTextValidInternationalPhoneNumber() && (phone.length < 10 || phone.length > 15)) {
            val message = getString(R.string.registration_error_invalid_phone)
            showSnackBar(view, message)
            return false
        }
        // Ten digits without a leading "+" are treated as a North American number
        phoneNumber = if(!prefixRegex.containsMatchIn(phoneText) && phone.length == 10) {
            "+1${phone}"
        } else {
            "+$phone"
        }
        val apiResultHandler = ApiResultHandler()
        val response: BasicResponse? = apiResultHandler.safeApiCall(
            { apiService.signInRequestAsync(phoneNumber).await() },
            "Error Checking Registration Details"
        )
        if(response?.success != true) {
            val message = getString(R.string.registration_error_account_not_found)
            showSnackBar(view, message)
        }
        return response?.success == true
    }

    private fun showSnackBar(view: View, message: String) {
        // Posted to the view because register runs on Dispatchers.IO, and the snackbar has to be
        // built and shown on the UI thread.
        view.post {
            val snackBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null)
            val backgroundRed = "#d0012b"
            snackBar.view.setBackgroundColor(Color.parseColor(backgroundRed))
            snackBar.show()
        }
    }
}
