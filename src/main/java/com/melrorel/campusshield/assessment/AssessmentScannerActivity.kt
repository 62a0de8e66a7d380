/*
 * Claims a temperature reading from a scanned or typed code, stores the outcome in shared
 * preferences, schedules a follow-up notification and returns to MainActivity. onCreate reads the
 * assessment id and the self-assessment flag from preferences, then places a camera fragment and a
 * PIN fragment. Both input paths end in codeFound, which removes the camera and runs the network
 * calls in a GlobalScope coroutine. If the claim fails, a dialog that cannot be dismissed is
 * shown, and its OK button restarts the scanner.
 */
package com.melrorel.campusshield.assessment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.Camera2ScannerFragment
import com.melrorel.campusshield.accessories.PinFragment
import com.melrorel.campusshield.databinding.ActivityAssessmentScannerBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.models.AssessmentResult
import com.melrorel.shared.models.ClaimTemperatureRequest
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class AssessmentScannerActivity : Base(), PinFragment.OnFragmentInteractionListener,
        Camera2ScannerFragment.OnFragmentInteractionListener {

    private val apiService = MelroRelApiService.melroRelApi
    /**
     * Read from preferences in onCreate, where a missing key gives 0; codeFound also sends 0 if
     * this is null.
     */
    var assessmentId: Int? = null
    /**
     * Set to the inverse of the stored requires-self-assessment flag, so it stays true when that
     * key is absent.
     */
    var isTemperatureOnly = true
    /**
     * Nullable so that stopScanner can check whether a camera fragment exists before removing it;
     * startScanner replaces it with a new instance each time.
     */
    private var cameraFragment: Camera2ScannerFragment? = null
    private lateinit var pinFragment: PinFragment
    private lateinit var binding: ActivityAssessmentScannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAssessmentScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val bundle: Bundle? = intent.extras
        val sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        assessmentId = sharedPref.getInt(getString(R.string.assessment_id), 0)
        isTemperatureOnly = !sharedPref.getBoolean(getString(R.string.assessment_requires_self_assessment), false)

        if (! headerUrl.isNullOrBlank()) {
            Picasso.get().load(headerUrl).into(binding.headerLogo)
        }

        // Color.parseColor throws IllegalArgumentException if primaryColor is not a valid color
        // string.
        binding.scannerBackground.setBackgroundColor(getOffsetGrey(Color.parseColor(primaryColor)))
        binding.manualEnterCode.setBackgroundColor(getOffsetGrey(Color.parseColor(primaryColor)))

        pinFragment = PinFragment.newInstance(6, primaryColor, "#ffffff")
        cameraFragment = Camera2ScannerFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.cameraFragment, cameraFragment as Camera2ScannerFragment)
        transaction.replace(R.id.codeFragment, pinFragment)
        transaction.commit()

        // The manual button shows the code-entry panel and toggles the PIN keyboard, while the QR
        // button below hides the panel and closes the keyboard.
        binding.manualPairButton.setOnClickListener{
            binding.manualEnterCode.visibility = View.VISIBLE
            pinFragment.toggleKeyboard()
        }

        binding.qrCodeButton.setBackgroundColor(Color.parseColor(primaryColor))
        binding.qrCodeButton.setTextColor(Color.parseColor("#ffffff"))
        binding.qrCodeButton.setOnClickListener{
            pinFragment.closeKeyboard()
            binding.manualEnterCode.visibility = View.GONE
        }
    }

    /**
     * Builds a new fragment instead of re-adding the removed one; the failure dialog's OK button
     * calls this to resume scanning.
     */
    fun startScanner() {
        cameraFragment = Camera2ScannerFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.cameraFragment, cameraFragment as Camera2ScannerFragment)
        transaction.commit()
    }

    /**
     * Removes the camera while a claim is in progress; the field keeps the old reference.
     */
    fun stopScanner() {
        if (cameraFragment != null) {
            supportFragmentManager.beginTransaction().remove(cameraFragment as Camera2ScannerFragment).commit()
        }
    }

    /**
     * A typed PIN goes through the same codeFound path as a scanned code, and the entered digits
     * are cleared afterwards.
     */
    override fun submitPin(pin: String) {
        codeFound(pin)
        pinFragment.clearPin()
    }

    override fun closeCamera() { }

    override fun codeFound(code: String) {
        stopScanner()

        val sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // When no privacy level is stored, the claim and the result are sent as "Anonymous".
        val privacyLevel = sharedPref.getString(getString(R.string.assessment_privacy_level), null) ?: "Anonymous"

        GlobalScope.launch {
            val claimRequest = ClaimTemperatureRequest(
                    code,
                    assessmentId ?: 0,
                    privacyLevel)

            val claimTempResp = ApiResultHandler()
                    .safeApiCall({ apiService.claimTemperatureReadingAsync(claimRequest).await() },
                            "Error claiming temperature reading")

            // A null response from safeApiCall and a response with success false are handled the
            // same way, with the already-claimed message.
            if (claimTempResp == null || ! claimTempResp.success) {
                GlobalScope.launch(Dispatchers.Main){
                    // The request can finish after the activity has closed, so no dialog is built
                    // for a finishing or destroyed activity.
                    if (isFinishing || isDestroyed) return@launch
                    val alertDialog = AlertDialog.Builder(this@AssessmentScannerActivity)
                            .setMessage(getString(R.string.temperature_reading_already_claimed))
                            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                                startScanner()
                            }
                            .create()
                    alertDialog.setCancelable(false)
                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.show()
                }
                // Ends the coroutine early, so nothing is written to preferences and no
                // notification is scheduled.
                return@launch
            }

            val passed = claimTempResp.inRange
            val timeNow = System.currentTimeMillis()
            // A pass adds the valid duration, for example 12 hours × 3600000 = 43,200,000 ms. A
            // fail or a null inRange adds the lockout, for example 2 days × 24 × 3600000 =
            // 172,800,000 ms. A missing key gives 0, so the expiry equals now. The Long literals
            // keep the products in Long.
            val expireTime = if (passed == true) {
                timeNow + (sharedPref.getInt(getString(R.string.assessment_valid_duration_hours), 0) * 3600000L)
            } else {
                timeNow + (sharedPref.getInt(getString(R.string.assessment_lockout_duration_days), 0) * 24L * 3600000L)
            }

            // Temperature-only assessments submit the result right away
            if (isTemperatureOnly) {
                val role = sharedPref.getString(getString(R.string.assessment_role), null)
                val assessmentPayload = AssessmentResult(
                        0,
                        0,
                        role ?: "",
                        DateTime.now().toString(),
                        true,
                        null,
                        null,
                        null,
                        passed,
                        claimTempResp.id,
                        !isTemperatureOnly,
                        true,
                        privacyLevel,
                )

                // The upsert result is ignored, and preferences are updated whether or not the
                // call succeeds.
                ApiResultHandler()
                        .safeApiCall({ apiService.upsertTemperatureResultAsync(assessmentPayload).await() },
                                "Error upserting temperature result")
            }

            // A null inRange is stored as neither badge nor pass and marks the user as locked out;
            // core-ktx's edit applies the changes asynchronously.
            sharedPref.edit {
                putBoolean(getString(R.string.assessment_has_badge), passed ?: false)
                putBoolean(getString(R.string.assessment_temperature_check_passed), passed ?: false)
                putBoolean(getString(R.string.assessment_locked_out), passed != true)
                putLong(getString(R.string.assessment_completed_date), timeNow)
                putLong(getString(R.string.assessment_expire_date), expireTime)
            }

            // The fallback is used both when the key is missing and when a null is stored under
            // it.
            val feature = sharedPref.getString(getString(R.string.assessment_feature_name), "COVID Self-Assessment")
                    ?: "COVID Self-Assessment"
            val title: String
            val shortDesc: String
            val content: String

            // A notification is scheduled only when inRange is true or false; null schedules none.
            // The delay is recomputed after the network calls, so it is the time left until
            // expireTime.
            if (passed == true) {
                title = getString(R.string.assessment_pushnote_badge_title)
                shortDesc = getString(R.string.assessment_pushnote_badge_shortMessage)
                content = getString(R.string.assessment_pushnote_badge_content, feature)
                val notification = App.applicationContext().getNotification(title, shortDesc, content)
                App.applicationContext().scheduleNotification(notification, expireTime - System.currentTimeMillis(), "assessment")
            } else if (passed == false) {
                title = getString(R.string.assessment_pushnote_lockout_title)
                shortDesc = getString(R.string.assessment_pushnote_lockout_shortMessage)
                content = getString(R.string.assessment_pushnote_lockout_content, feature)
                val notification = App.applicationContext().getNotification(title, shortDesc, content)
                App.applicationContext().scheduleNotification(notification, expireTime - System.currentTimeMillis(), "assessment")
            }

            // The openAssessment extra is passed to MainActivity, and finish removes this screen
            // from the back stack.
            val intent = Intent(this@AssessmentScannerActivity, MainActivity::class.java)
            intent.putExtra("openAssessment", true)
            startActivity(intent)
            finish()
        }
    }

    /**
     * super finishes this activity, and MainActivity is then started explicitly.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MainActivity::class.java))
    }
}
