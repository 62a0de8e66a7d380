/*
 * Runs a one-time code verification step by email or SMS, then opens InstitutionActivity. onCreate
 * reads the mode flags from the intent extras, shows the target address, places a PIN entry
 * fragment and requests the first code. The resend dialog chooses a channel, bumps its counter and
 * requests a new code. submitPin posts the PIN along with device details and the Firebase push
 * token. When dual verification is required, a verified email switches the screen to phone, and
 * only a verified phone (or a single-step success) leads on. The flags and counters live in fields
 * that these steps read and change.
 */
package com.melrorel.campusshield.registration

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PinFragment
import com.melrorel.campusshield.accessories.SpinnerFragment
import com.melrorel.campusshield.databinding.ActivityVerificationBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.getCountryIso
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.RequestVerificationParams
import com.melrorel.shared.models.User
import com.melrorel.shared.models.VerificationAttempt
import com.melrorel.shared.models.VerificationParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.UUID

/**
 * Implements the PIN fragment's listener, so the fragment hands finished entries to submitPin.
 */
class VerificationActivity : Base(), PinFragment.OnFragmentInteractionListener {

    val apiService: MelroRelApiService = MelroRelApiService.Factory.melroRelApi

    private var verifyEmail: Boolean = true
    private var newAccount: Boolean = true
    private var isGuest: Boolean = false
    private var updateEmail: Boolean = false
    private var verificationType: String = ""
    private var phoneNumber: String = ""
    private var email: String = ""
    private var isSignIn: Boolean = false
    /**
     * Set on a successful email check; the resend dialog reads it to stop offering email again.
     */
    private var hasVerifiedEmail = false
    private var hasVerifiedPhone = false
    private var isUpdatingAccount = false
    private var verifyUpdatedPhone = false
    private lateinit var pinFragment: PinFragment
    /**
     * Filled in later by the Firebase callback, so it stays null if submitPin runs before the
     * token arrives.
     */
    private var token: String? = null
    private lateinit var binding: ActivityVerificationBinding
    private var requiresDualVerification = false
    /**
     * Resends made per channel; each one is sent as requestCount and capped at two by
     * resendRequest.
     */
    private var numSmsRequests = 0
    private var numEmailRequests = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Timber.tag("Verification")

        getFirebaseToken()
        binding.keyImage.setTextColor(Color.parseColor("#000000"))
        binding.spinnerBackground.visibility = View.GONE
        // Every flag is read here, before the text and the first request below use
        // verificationType. With no extras, verificationType stays empty, so the label is blank
        // and the request carries an empty type.
        intent.extras?.let {
            isUpdatingAccount = it.getBoolean("isUpdatingAccount", false)
            if (isUpdatingAccount) {
                verifyUpdatedPhone = it.getBoolean("verifyUpdatedPhone", false)
            }
            verifyEmail = it.getBoolean("verifyEmail", false)
            newAccount = it.getBoolean("newAccount", true)
            isGuest = it.getBoolean("isGuest", false)
            updateEmail = it.getBoolean("updateEmail", false)
            verificationType = it.getString("verificationType") ?: ""
            isSignIn = it.getBoolean("isSignIn", false)
            requiresDualVerification = it.getBoolean("requiresDualVerification", false)
            phoneNumber = it.getString("phoneNumber") ?: ""
            email = it.getString("email") ?: ""
        }
        setVerificationText(verificationType)
        binding.resendCode.setTextColor(Color.parseColor("#000000"))
        binding.verifcationFrame.setBackgroundColor(
            getOffsetGrey(Color.parseColor("#000000"))
        )


        // Placed into pinView; pinFragment must be set here before clearPin can be called.
        pinFragment = PinFragment.newInstance(6, "#000000", "#ffffff")
        val ft = this.supportFragmentManager.beginTransaction()
        ft.replace(R.id.pinView, pinFragment)
        ft.commit()
        binding.resendCode.setOnClickListener {
            resendRequest()
        }
        // Sends the first code at once, with requestCount 0 because no resend has happened yet.
        requestVerificationCode()
    }

    private fun getFirebaseToken() {
        FirebaseApp.initializeApp(this)
        // Fetching the token is asynchronous, so onCreate continues without waiting for it.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { result ->
                if (result != null) {
                    // Handle the token
                    token = result
                    Timber.d("Firebase token received")
                } else {
                    Timber.d("getInstanceId failed")
                }
            }
    }

    private fun requestVerificationCode() {
        // The BasicResponse result is not checked, so a failed request shows nothing on this
        // screen.
        scope.launch {
            val params = RequestVerificationParams(
                type = verificationType,
                appName = "Example Safety",
                isUpdate = isUpdatingAccount,
                requestCount = if (verificationType == "email") numEmailRequests else numSmsRequests
            )

            val result = ApiResultHandler().safeApiCall(
                {
                    apiService.requestVerificationAsync(params).await()
                },
                "Error requesting phone verification"
            )
            val payload: BasicResponse? = result
        }
    }

    private fun resendRequest() {
        val builder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.warning))
            .setMessage(getString(R.string.registration_warning_mismatched_email))
        // True when email cannot be offered; the SMS block below clears it when SMS can still be
        // offered.
        var shouldCancel = false
        // Email is held back once it is verified, during sign-in, after two email resends, or when
        // updating an account by phone.
        if (hasVerifiedEmail || isSignIn || numEmailRequests >= 2 || (isUpdatingAccount && verificationType == "phone")) {
            shouldCancel = true
        } else {
            builder.setPositiveButton(getString(R.string.email_b)) { verificationDialog, _ ->
                resendVerificationCode("email")
            }
        }
        // The error dialog is shown only when neither email nor SMS can be resent
        if (!hasVerifiedPhone && numSmsRequests < 2 && (!requiresDualVerification || hasVerifiedEmail) && (!isUpdatingAccount || verificationType != "email")) {
            builder.setNegativeButton(getString(R.string.sms)) { verificationDialog, _ ->
                resendVerificationCode("phone")
            }
            shouldCancel = false
        }
        if (shouldCancel) {
            builder.setTitle(getString(R.string.verification_error_title))
            builder.setMessage(getString(R.string.verification_error_body))
            builder.setNeutralButton(getString(R.string.ok)) { verificationDialog, _ -> }
        } else {
            builder.setNeutralButton(getString(R.string.cancel)) { verificationDialog, _ -> }
            builder.setTitle(getString(R.string.resend_verification_key))
            builder.setMessage(getString(R.string.resend_directions))
        }
        val alertDialog = builder.create()
        // The user cannot dismiss the dialog by back or by touching outside it, so it closes only
        // through one of its buttons.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    private fun resendVerificationCode(verificationType: String) {
        if (verificationType == "email") {
            numEmailRequests++
        } else if (verificationType == "phone") {
            numSmsRequests++
        }
        // The spinner overlay covers the screen only for the 250 ms delay below, not until the new
        // request finishes.
        binding.spinnerBackground.visibility = View.VISIBLE
        val spinnerFragment =
            SpinnerFragment.newInstance("#000000", "#99FFFFFF")
        val ft = this.supportFragmentManager.beginTransaction()
        ft.replace(R.id.spinnerView, spinnerFragment)
        ft.commit()
        // Updated before requestVerificationCode, which reads the field to build its params.
        this.verificationType = verificationType
        setVerificationText(verificationType)
        requestVerificationCode()
        scope.launch(Dispatchers.Main) {
            delay(250)
            binding.spinnerBackground.visibility = View.GONE
        }
    }

    override fun submitPin(pin: String) {
        scope.launch(Dispatchers.Main) {
            // A new random device id is made for each submission and saved below whatever the
            // outcome.
            val uuid = UUID.randomUUID().toString()
            val osVersion = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
            // Falls back to an empty string when the system has no device name set.
            val deviceName = Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME) ?: ""

            val params = VerificationParams(
                type = verificationType,
                token = pin,
                signIn = false,
                appName = "Example Safety",
                appVersion = "4.2.3",
                userId = null,
                osName = "Android",
                osVersion = osVersion,
                deviceName = deviceName,
                authToken = null,
                lastActivityLocation = null,
                pushToken = token,
                deviceId = uuid,
                bundleId = "com.example.safety",
                skipDualVerification = !requiresDualVerification
            )

            // Account updates use a separate verify call, but both take the same params.
            val result = if (!isUpdatingAccount) {
                ApiResultHandler().safeApiCall(
                    {
                        apiService.verifyAsync(params).await()
                    },
                    "Error attempting to verify token"
                )
            } else {
                ApiResultHandler().safeApiCall(
                    {
                        apiService.verifyUpdateAccountAsync(params).await()
                    },
                    "Error attempting to verify token when updating account"
                )
            }

            val payload: VerificationAttempt? = result

            // The uuid and push token are saved before the result is checked, even for a wrong
            // PIN.
            val editor = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE).edit()
            editor.putString(getString(R.string.uuid), uuid)
            editor.putString(getString(R.string.firebase_token), token)
            editor.apply()
            var success = false
            var guid: String? = null
            if (payload != null) {
                success = payload.success
                guid = payload.guid
            }
            // Verification completes when the call succeeds with a guid and either the phone step
            // was checked or neither dual verification nor an updated phone is still to verify.
            if (success && (verificationType == "phone" || (!requiresDualVerification && !verifyUpdatedPhone)) && guid != null) {
                hasVerifiedPhone = true
                // In sign-in mode the user record is fetched first; otherwise the flow goes
                // straight to institution selection.
                if (isSignIn) {
                    signIn()
                } else {
                    selectInstitution()
                }
            } else if (success && verificationType == "email") {
                hasVerifiedEmail = true
                clearPin()
                // Goes on only when updating the account with no updated phone to verify and no
                // dual requirement. Every other email success moves the screen to phone and sends
                // an SMS code.
                if (isUpdatingAccount && (!isUpdatingAccount || !verifyUpdatedPhone) && !requiresDualVerification) {
                    selectInstitution()
                } else {
                    verificationType = "phone"
                    setVerificationText(verificationType)
                    requestVerificationCode()
                }
            } else {
                // The Snackbar is guarded so that an exception while building it is logged and
                // does not end the coroutine.
                try {
                    val snack = Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.verification_error_token_mismatch),
                        Snackbar.LENGTH_LONG
                    )
                        .setAction("Action", null)
                    snack.show()
                } catch (e: Exception) {
                    Timber.e(e.message)
                }

                // A failed or mismatched PIN is cleared so that a new one can be typed.
                clearPin()
            }
        }
    }

    private fun clearPin() {
        pinFragment.clearPin()
    }

    private fun setVerificationText(verificationType: String) {
        val verificationMessage: String
        var text: String? = ""
        if (verificationType == "email") {
            verificationMessage = getString(R.string.verification_text) + " " + email
        } else if (verificationType == "phone") {
            // If formatting returns null, the raw number is shown instead.
            text = PhoneNumberUtils.formatNumber(phoneNumber, getCountryIso(applicationContext))
            if (text == null) {
                text = phoneNumber
            }
            verificationMessage = getString(R.string.verification_text) + " \n" + text
        } else {
            verificationMessage = ""
        }
        binding.verificationText.text = verificationMessage
    }

    /**
     * Suspends inside submitPin's coroutine, so it runs only after a phone verification succeeds.
     */
    private suspend fun signIn() {
        val payload = if (!isUpdatingAccount) {
            ApiResultHandler().safeApiCall(
                {
                    apiService.getUserBySessionAsync().await()
                },
                "Error attempting to verify token"
            )
        } else {
            ApiResultHandler().safeApiCall(
                {
                    apiService.getUpdatedUserBySessionAsync().await()
                },
                "Error attempting to verify token"
            )
        }
        val user: User? = payload
        // When no user comes back, the screen stays as it is and shows no message.
        if (user != null) {
            selectInstitution()
        }
    }

    /**
     * Passes on the flags this screen received, except the verification ones, which
     * InstitutionActivity does not get.
     */
    private fun selectInstitution() {
        val intent = Intent(this, InstitutionActivity::class.java)
        intent.putExtra("newAccount", newAccount)
        intent.putExtra("isGuest", isGuest)
        intent.putExtra("updateEmail", updateEmail)
        intent.putExtra("isSignIn", isSignIn)
        intent.putExtra("isUpdatingAccount", isUpdatingAccount)
        startActivity(intent)
    }

}
