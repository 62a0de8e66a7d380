/*
 * Runs one form for three jobs: registering a new account, re-verifying a saved account, and
 * updating an existing profile. The extras isAccountVerification and isUpdatingAccount pick the
 * mode in onCreate, which prefills the fields and wires the button. A click disables the button,
 * and register validates the name, email and phone locally and then sends a User to the server.
 * The matching handle method reads the reply into the flag fields, and continueToVerification
 * later copies those fields into intent extras, so the handler must run before it. The button is
 * re-enabled when validation fails, the server rejects the request, the user picks another email,
 * or the next screen is launched.
 */
package com.melrorel.campusshield.registration

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityRegisterBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.webviews.TermsActivity
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.getCountryIso
import com.melrorel.shared.helpers.validateEmail
import com.melrorel.shared.models.RegistrationCheck
import com.melrorel.shared.models.UpdateAccountCheck
import com.melrorel.shared.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//registration activity class
class RegistrationActivity : Base() {
    private lateinit var binding: ActivityRegisterBinding //variable for the android view
    private var newAccount = true //default boolean set to true for a new account
    /**
     * Set only by handleUpdateAccountAttempt, and forwarded to the next screen only in update
     * mode.
     */
    private var verifyUpdatedPhone = false //default boolean set to false for updated account
    private var updateEmail = false //boolean for if email should be updated
    private var isGuest = false //boolean if the user is a guest or disconnected from an institution
    private var isSignIn = false //boolean that account is ready to sign in
    /**
     * Left empty until a server reply arrives; the handlers set it to "email" or "phone" before
     * continueToVerification forwards it.
     */
    private var verificationType = "" // can be phone, email
    private var phoneNumber = "" //formatted phone number
    private var email = "" //email to be created
    private var verifyEmail = false //boolean if an email should be sent for verification
    /**
     * Set by the register button's click listener so the server-reply handlers, which run later,
     * have a view to anchor their snackbars to.
     */
    private var homeView: View? = null //variable for any form of snackbar messaging
    private var isAccountVerification = false //boolean for verification
    val apiService = MelroRelApiService.melroRelApi //network api service
    private var isUpdatingAccount = false //default to false, may be true via intent extras

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both flags default to false when there are no extras, which gives plain registration
        // mode.
        intent.extras?.let {
            isAccountVerification = it.getBoolean("isAccountVerification", false)
            isUpdatingAccount = it.getBoolean("isUpdatingAccount", false)
        }

        // The device's country sets the region used to interpret numbers entered without a country
        // code. Set before the prefills below, as it replaces the field's text.
        binding.regPhoneField.setRegionCode(getCountryIso(applicationContext))
        if (isAccountVerification) {
            binding.regButton.setText(getString(R.string.verify_account))
            // In verification mode the fields are prefilled from the saved preferences, and
            // missing keys fall back to empty text.
            val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            val fullName = sharedPref.getString(getString(R.string.full_name), "")
            val phoneNumber = sharedPref.getString(getString(R.string.phone), "")
            val userEmail = sharedPref.getString(getString(R.string.email), "")
            binding.regFullName.setText(fullName)
            phoneNumber?.let {
                binding.regPhoneField.setInternationalPhoneNumber(it)
            }
            binding.regEmail.setText(userEmail)
            binding.textAlreadyHaveAccount.setText(getString(R.string.already_verified))
        }
        val colorInt = Color.parseColor("#000000")
        binding.signInButton.setOnClickListener {
            val i = Intent(this, SignInActivity::class.java)
            i.putExtra("isAccountVerification", isAccountVerification)
            startActivity(i)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        binding.signInButton.setTextColor(colorInt)
        binding.regButton.setBackgroundColor(colorInt)
        binding.regButton.setTextColor(Color.WHITE)
        binding.regFullName.setTextColor(colorInt)
        binding.regEmail.setTextColor(colorInt)
        binding.regPhoneField.setTextColor(colorInt)
        binding.regPhoneField.setHint(R.string.hint_phone)
        binding.regCheckBox.text = getString(R.string.terms_and_conditions, "ExampleCo")
        binding.viewTerms.setTextColor(colorInt)
        binding.viewTerms.setOnClickListener {
            val intent = Intent(this, TermsActivity::class.java)
            startActivity(intent)
        }
        // Update mode hides the terms and sign-in controls, and register then skips its terms
        // check and calls the update endpoint instead.
        if (isUpdatingAccount) {
            binding.viewTerms.visibility = View.GONE
            binding.regCheckBox.visibility = View.GONE
            binding.signInButton.visibility = View.GONE
            binding.textAlreadyHaveAccount.visibility = View.GONE

            // A missing extra becomes an empty string, so the matching field starts blank.
            val currentAccountName = intent.getStringExtra("currentAccountName") ?: ""
            val currentAccountEmail = intent.getStringExtra("currentAccountEmail") ?: ""
            val currentAccountPhoneNumber = intent.getStringExtra("currentAccountPhoneNumber") ?: ""
            binding.regFullName.setText(currentAccountName)
            binding.regEmail.setText(currentAccountEmail)
            binding.regPhoneField.setInternationalPhoneNumber(currentAccountPhoneNumber)
            binding.regButton.text = getString(R.string.update_profile)
            binding.regButton.setOnClickListener { view: View ->
                binding.regButton.isEnabled = false
                register(view, false)
                // Stored after register returns; the network reply is handled in a later
                // main-thread dispatch, so by then the handlers can use homeView.
                homeView = view
            }
        }else {
            binding.regButton.setOnClickListener {
                binding.regButton.isEnabled = false
                register(it, true)
                homeView = it
            }
        }
    }

    /**
     * Each failed check shows a snackbar and calls handleRegistrationAttempt(null) only to
     * re-enable the button, then returns before any network call.
     */
    private fun register(view: View, isRegistering: Boolean) {
        val fullName = binding.regFullName.text.toString().trim()

        if (TextUtils.isEmpty(fullName)) {
            showSnackBar(view, getString(R.string.registration_error_invalid_name))
            handleRegistrationAttempt(null)
            return
        }
        // Splits on single spaces and takes the last piece as the last name and the rest as the
        // first name. For example, "Jo Ann Doe" gives first "Jo Ann" and last "Doe", and a single
        // word fails the two-part rule.
        val nameParts = fullName.split(" ").toMutableList()
        if (nameParts.size < 2){
            showSnackBar(view, getString(R.string.registration_error_invalid_name))
            handleRegistrationAttempt(null)
            return
        }
        val lastName = nameParts.removeAt(nameParts.size - 1)
        val firstName = nameParts.joinToString(" ")

        email = binding.regEmail.text.toString().trim()
        if (!validateEmail(email)) {
            showSnackBar(view, getString(R.string.registration_error_invalid_email))
            handleRegistrationAttempt(null)
            return
        }
        val phoneNumberRaw = binding.regPhoneField.text.toString().trim()
        val countryCodeRegex = Regex("^(?:\\+)")
        //remove all non numeric characters
        val digitRegex = Regex("[^0-9]")
        val fixedNumberDigits = digitRegex.replace(phoneNumberRaw, "")
        // The number is rejected only when the field's own international check fails and the digit
        // count is also outside 10 to 15. For example, "555-01" gives 5 digits and is rejected.
        if (!binding.regPhoneField.isTextValidInternationalPhoneNumber() && (fixedNumberDigits.length < 10 || fixedNumberDigits.length > 15)) {
            showSnackBar(view, getString(R.string.registration_error_invalid_phone))
            handleRegistrationAttempt(null)
            return
        }
        // A leading plus or any digit count other than 10 keeps the digits as they are. Exactly 10
        // digits without a plus are given a +1 prefix, so "(555) 010-2030" becomes "+15550102030".
        phoneNumber = if (countryCodeRegex.containsMatchIn(phoneNumberRaw)
            || fixedNumberDigits.length != 10) {
            "+$fixedNumberDigits"
        }
        else {
            "+1$fixedNumberDigits"
        }
        // The checkbox is hidden in update mode, so the terms are required only when registering.
        if (
            isRegistering &&
            !binding.regCheckBox.isChecked
        ) {
            showSnackBar(view, getString(R.string.registration_error_accept_terms))
            handleRegistrationAttempt(null)
            return
        }
        val user = when(isRegistering) {
            true -> User(
                null,
                firstName,
                lastName,
                email,
                phoneNumber,
                null,
                null,
                null,
                null
            )
            false -> {
                // The key comes from a string resource, and a missing extra gives id 0.
                val incomingUserId = intent.getIntExtra(getString(R.string.user_id), 0)
                User(
                    incomingUserId,
                    firstName,
                    lastName,
                    email,
                    phoneNumber,
                    null,
                    null,
                    null,
                    null
                )
            }

        }

        //sending this data to the API for processing
        scope.launch(Dispatchers.Main) {
            // Updates go to a separate endpoint and handler, and the registration checks below are
            // skipped.
            if (!isRegistering) {
                val response = ApiResultHandler().safeApiCall(
                    call = { apiService.checkUpdateAccountDetailsAsync(user).await() },
                    errorMessage = "Error Updating Account Information"
                )
                handleUpdateAccountAttempt(response)
                return@launch
            }
            val response = ApiResultHandler().safeApiCall(
                call = { apiService.checkRegistrationDetailsAsync(user).await() },
                errorMessage = "Error Checking Registration Details"
            )
            // A shouldSignIn reply means the account already exists. The user is told to sign in,
            // and the null call only re-enables the button.
            if (response != null && response.shouldSignIn) {
                showSnackBar(view, getString(R.string.registration_error_account_already_exists))
                handleRegistrationAttempt(null)
                return@launch
            }
            handleRegistrationAttempt(response)
        }
    }

    internal fun showSnackBar(view: View, message: String) {
        val snackbar = Snackbar.make(
            view,
            message,
            Snackbar.LENGTH_LONG
        ).setAction("Action", null)
        val snackbarView = snackbar.view
        // The colour is applied to the snackbar's root view, which replaces the default
        // background.
        val snackbarBackgroundColor = Color.parseColor("#d0012b")
        snackbarView.setBackgroundColor(snackbarBackgroundColor)
        snackbar.show()
    }

    /**
     * A null attempt means either a failed validation or a failed call, so only the button is
     * restored. A successful reply then chooses between the email-mismatch dialog, the guest
     * dialog, or verification.
     */
    internal fun handleRegistrationAttempt(attempt: RegistrationCheck?) {
        if (attempt == null) {
            binding.regButton.isEnabled = true
            return
        }
        if (!attempt.success) {
            binding.regButton.isEnabled = true
            // Use the captured homeView
            homeView?.let { showSnackBar(it, getString(R.string.registration_error_generic)) }
            return
        }
        if (attempt.shouldSignIn) {
            binding.regButton.isEnabled = true
            return
        }
        verifyEmail = attempt.verifyEmail
        // Email verification takes precedence; any reply without verifyEmail is verified by phone.
        verificationType = if (verifyEmail) {
            "email"
        } else {
            "phone"
        }
        newAccount = attempt.newAccount
        updateEmail = attempt.updateEmail
        // Zero matching institutions, or a negative count, marks the user as a guest, which leads
        // to the guest-email dialog.
        isGuest = attempt.matchingInstitutions < 1
        // When updateEmail is set, the mismatch dialog comes first, and its Continue button then
        // applies the same guest check.
        when (updateEmail) {
            true -> nonMatchingEmailAlert()
            false -> {
                if (isGuest) {
                    handleNonOrgEmail()
                } else {
                    continueToVerification(false)
                }
            }
        }
    }

    internal fun handleUpdateAccountAttempt(attempt: UpdateAccountCheck?) {
        if (attempt == null) {
            binding.regButton.isEnabled = true
            return
        }
        // The server's message is preferred, with a generic fallback when it sends none.
        val message = attempt.message ?: getString(R.string.error_try_later)
        if (!attempt.success) {
            binding.regButton.isEnabled = true
            homeView?.let { showSnackBar(it, message) }
            return
        }
        val verifyAction = (attempt.verifyEmail || attempt.verifyPhone)
        // True when both flags match, meaning both true or both false. For example, verifyEmail
        // true and verifyPhone false fails this test, passes the next one and gives "email". Phone
        // alone reaches the last branch and gives "phone".
        if (verifyAction == (attempt.verifyPhone && attempt.verifyEmail)) {
            verificationType = "email"
            verifyUpdatedPhone = true
        }
        else if (verifyAction == attempt.verifyEmail) {
            verificationType = "email"
            verifyUpdatedPhone = false
        }
        else if (verifyAction == attempt.verifyPhone) {
            verificationType = "phone"
        }
        verifyEmail = attempt.verifyEmail
        isSignIn = true
        // When nothing needs verifying in update mode, the refreshed user is saved to preferences
        // and the app returns to the profile. Any verification flag instead goes on to
        // VerificationActivity.
        if (!attempt.verifyPhone && !attempt.verifyEmail) {
            if (isUpdatingAccount) {
                scope.launch {
                    val response = ApiResultHandler().safeApiCall(
                        call = { apiService.getUpdatedUserBySessionAsync().await() },
                        errorMessage = "Error getting session"
                    )
                    // If the session call fails, the preferences are left unchanged, but
                    // MainActivity is still opened.
                    response?.let {
                        val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE)
                        with(sharedPref.edit()) {
                            putString(getString(R.string.email), it.email)
                            // The full name is rebuilt as first and last name joined by one space,
                            // which matches how register splits it.
                            putString(getString(R.string.full_name), "${it.firstName} ${it.lastName}")
                            apply()
                        }
                    }
                    val intent = Intent(this@RegistrationActivity, MainActivity::class.java).apply {
                        putExtra("gotoProfile", true)
                        // CLEAR_TOP drops any activities above an existing MainActivity in the
                        // task, so this screen does not stay behind the profile.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    startActivity(intent)
                }
                return
            }
        } else {
            continueToVerification(false)
        }
    }

    private fun nonMatchingEmailAlert() {
        // The dialog cannot be dismissed by the back key or an outside tap, so the user must pick
        // one of its buttons. The negative button only re-enables the register button so a new
        // email can be entered.
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.warning))
            .setMessage(getString(R.string.registration_warning_mismatched_email))
            .setPositiveButton(getString(R.string.continue_text)) { _, _ ->
                if (isGuest) {
                    handleNonOrgEmail()
                } else {
                    continueToVerification(false)
                }
            }
            .setNegativeButton(getString(R.string.registration_choose_different_email)) { _, _ ->
                binding.regButton.isEnabled = true
            }
            .create()
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show()
    }

    /**
     * Makes part of the terms text clickable so it opens TermsActivity. LinkMovementMethod is
     * needed for the span to receive taps.
     */
    private fun createTermsAndConditionsSpan(checkBox: CheckBox) {
        val termsAndConditionsText = getString(R.string.terms_and_conditions)
        val spannableString = SpannableString(termsAndConditionsText)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegistrationActivity, TermsActivity::class.java)
                startActivity(intent)
            }
        }
        // fixed character range of the clickable terms link
        val start = 64
        // setSpan needs the string resource to be at least this many characters long.
        val end = 84
        spannableString.setSpan(
            clickableSpan,
            start,
            end,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        checkBox.text = spannableString
        checkBox.movementMethod = LinkMovementMethod.getInstance()
    }

    // An email outside every institution: join as a guest with a guest code, pick another email or,
    // when skipable, go on to verification without a code.
    private fun handleNonOrgEmail(skipable: Boolean = true) {
        val builder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.warning))
            .setMessage(getString(R.string.registration_warning_guest_email))
            .setPositiveButton(getString(R.string.continue_text), ::onContinueGuest)
            .setNegativeButton(getString(R.string.registration_choose_different_email), ::onChooseDifferentEmail)
        // With the default skipable value, a third button goes on to normal verification without a
        // guest code.
        if (skipable) {
            builder.setNeutralButton(getString(R.string.skip)) { _, _ -> continueToVerification(false) }
        }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The dialog arguments are not used; this reference must match the listener signature the
     * builder expects.
     */
    private fun onContinueGuest(dialog: DialogInterface, id: Int) {
        continueToVerification(true)
    }

    private fun onChooseDifferentEmail(dialog: DialogInterface, id: Int) {
        binding.regButton.isEnabled = true
    }

    /**
     * The parameter only chooses the target screen. The isGuest extra comes from the field set by
     * handleRegistrationAttempt, which the parameter shadows here.
     */
    private fun continueToVerification(isGuest: Boolean = false) {
        val intent = when (isGuest) {
            true -> Intent(this, GuestActivity::class.java)
            false -> Intent(this, VerificationActivity::class.java)
        }
        if (isUpdatingAccount) {
            intent.putExtra("isUpdatingAccount", true)
            intent.putExtra("verifyUpdatedPhone", verifyUpdatedPhone)
        }
        // Dual verification is flagged only for registration and verification modes, and it
        // follows whether email verification was requested.
        if (!isUpdatingAccount) {
            intent.putExtra("requiresDualVerification", verifyEmail)
        }
        intent.putExtra("verifyEmail", verifyEmail)
        intent.putExtra("newAccount", newAccount)
        intent.putExtra("isGuest", this.isGuest)
        intent.putExtra("updateEmail", updateEmail)
        intent.putExtra("verificationType", verificationType)
        intent.putExtra("isSignIn", isSignIn)
        intent.putExtra("phoneNumber", phoneNumber)
        intent.putExtra("email", email)
        startActivity(intent)
        // Re-enabled so that returning to this screen allows another attempt.
        binding.regButton.isEnabled = true
    }

    /**
     * The back key closes this screen only in update mode; in the other modes it does nothing,
     * because super is not called.
     */
    override fun onBackPressed() {
        val isUpdatingAccount = intent.getBooleanExtra("isUpdatingAccount", false)
        if (isUpdatingAccount) {
            finish()
        }
    }
}
