/*
 * Registers or signs the user in against an institution, then saves the returned user to shared
 * preferences and moves on to the next screen. onCreate reads intent flags: the account-update
 * path goes straight to signIn, and the other paths fetch institutions and either pick the only
 * result or fill the list for the button to choose from. Sign-in runs getUserBySession, then
 * savePreferences, then updateDeviceUser, then goToHome. Registration runs confirmRegistration,
 * then savePreferences, then continueToLists. savePreferences must run before any later API call,
 * because it installs the returned mobile auth token.
 */
package com.melrorel.campusshield.registration

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityInstitutionBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.showSnackBar
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.ConfirmRegistrationParams
import com.melrorel.shared.models.InstitutionIdAsParam
import com.melrorel.shared.models.InstitutionSettings
import com.melrorel.shared.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This activity handles displaying institutions to the user in a list. Here the user can select an
 * institution to register or login to
 */
class InstitutionActivity : Base() {

  private lateinit var binding: ActivityInstitutionBinding
  /**
   * These flags come from intent extras in onCreate and choose the route taken. Missing extras
   * leave these defaults.
   */
  private var newAccount = true
  private var isGuest = false
  private var updateEmail = false
  private var isSignIn = false
  private var isUpdatingAccount = false
  private lateinit var viewAdapter:  RecyclerView.Adapter<*>
  private lateinit var viewManager: RecyclerView.LayoutManager
  // Read at each call: savePreferences replaces the client with one that sends the new token.
  val apiService get() = MelroRelApiService.melroRelApi
  /**
   * This is set by the button or by a single-result fetch. When it is null, institution id 0 is
   * sent and savePreferences stores a default InstitutionSettings.
   */
  var selectedInstitution: InstitutionSettings? = null
  /**
   * The adapter holds this same list, so each append here must be followed by a notifyItemInserted
   * call.
   */
  private var institutionList: MutableList<InstitutionSettings> = mutableListOf()
  private lateinit var recyclerView: RecyclerView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityInstitutionBinding.inflate(layoutInflater)
    setContentView(binding.root)
    intent.extras?.let {
      newAccount = it.getBoolean("newAccount", true)
      isGuest = it.getBoolean("isGuest", false)
      updateEmail = it.getBoolean("updateEmail", false)
      isSignIn = it.getBoolean("isSignIn", false)
      isUpdatingAccount = it.getBoolean("isUpdatingAccount", false)
    }
    // The update path returns before the RecyclerView and adapter are set up, so
    // requestInstitutions must not run on it.
    if(isUpdatingAccount){
      signIn()
      return
    }
    // It is called before viewAdapter is assigned. This works because the coroutine launched on
    // Dispatchers.Main is posted, so its body runs after onCreate returns.
    requestInstitutions()
    viewManager = LinearLayoutManager(this)
    viewAdapter = InstitutionAdapter(institutionList)
    recyclerView = findViewById<RecyclerView>(R.id.institutionRecycler).apply {
      setHasFixedSize(true)
      layoutManager = viewManager
      adapter = viewAdapter
    }
    binding.headerInstitution.setBackgroundColor(Color.parseColor("#000000"))
    binding.selectInstitution.setBackgroundColor(Color.parseColor("#000000"))
    binding.selectInstitution.setTextColor(Color.WHITE)
    binding.selectInstitution.setOnClickListener{
      // The button is disabled to block double submits. It is re-enabled when nothing is selected
      // or when an API call returns null.
      binding.selectInstitution.isEnabled = false
      // If several items are flagged, the first one in list order wins.
      institutionList.firstOrNull { it.isSelectedForRegistration }?.let {
        this.selectedInstitution = it
        if(isSignIn){
          signIn()
        }else {
          registerAccount()
        }
      } ?: let {
        val failedMessage = getString(R.string.institution_error_select_institution)
        showSnackBar(failedMessage, binding.institutionRecycler)
        binding.selectInstitution.isEnabled = true
      }
    }
  }

  /**
   * This is the function to request the institutions for the hardcoded institution id from the API
   */
  private fun requestInstitutions(){
    // hardcoded institution id (for sign in)
    val institutionIds = "593"
    scope.launch(Dispatchers.Main){
      val apiCallHandler = ApiResultHandler()
      val result =  apiCallHandler.safeApiCall({ apiService.getInstitutionsAsync(institutionIds).await() },"Error requesting institution(s)")
      result?.let {
        // Example: one institution returned means the list is skipped and the chosen action starts
        // at once. Zero institutions leaves the list empty and the button enabled.
        if(it.size == 1){
          this@InstitutionActivity.selectedInstitution = it[0]
          if(isSignIn) signIn() else registerAccount()
        } else if(it.size > 1){
          it.forEach{ item ->
            institutionList.add(item)
            // Each item is announced at its new index; the third item appended is notified at 2.
            viewAdapter.notifyItemInserted(institutionList.size - 1)
          }
        }
      } ?: run{
        // A null result is treated as failure here.
        binding.selectInstitution.isEnabled = true
      }
    }
  }

  private fun updateDeviceUser(){
    scope.launch{
      val apiCallHandler = ApiResultHandler()
      val institutionId = selectedInstitution?.institutionId ?: 0
      val requestParams = InstitutionIdAsParam(institutionId)
      // The result is ignored, so goToHome runs whether or not the device update succeeded.
      val updateResult = apiCallHandler.safeApiCall({apiService.updateDeviceUserAsync(requestParams).await()},"Error updating deviceId")
      goToHome()
    }
  }

  /**
   * Internal function to register the account by calling "confirmRegistrationAsync" with the device's language tags
   */
  private fun registerAccount(){
    val deviceId = "DEVICEID"
    // comma delimited for more than one i.e. "en,sp"
    val languages = mutableListOf<String>()
    // This yields one comma-joined string of all system locales, such as "en-US,es-MX". It is
    // added as a single list element, not split.
    val languageTags = ConfigurationCompat.getLocales(Resources.getSystem().configuration).toLanguageTags()
    languages.add(languageTags)
    scope.launch{
      val apiCallHandler = ApiResultHandler()
      val institutionId = selectedInstitution?.institutionId ?: 0
      val requestParams = ConfirmRegistrationParams(institutionId,newAccount,deviceId,updateEmail,languages)
      val registerResponse = apiCallHandler.safeApiCall({apiService.confirmRegistrationAsync(requestParams).await()},"Error confirming registration")
      // A null response re-enables the select button so the user can try again.
      registerResponse?.let {
        // Saving first installs the token before the next screen makes its own calls.
        savePreferences(it)
        continueToLists()
      } ?: runOnUiThread { binding.selectInstitution.isEnabled = true }
    }
  }

  /**
   * Internal function for user to sign in using UserBySessionAsync
   */
  private fun signIn(){
    scope.launch{
      val apiCallHandler = ApiResultHandler()
      // The update flag picks which session endpoint returns the user.
      val userResult = if(isUpdatingAccount){
          apiCallHandler.safeApiCall({ apiService.getUpdatedUserBySessionAsync().await() }, "Error getting session")
      }else {
              apiCallHandler.safeApiCall({apiService.getUserBySessionAsync().await()},"Error getting session")
      }
      userResult?.let {
        // The update path does its own device update and navigation. The other path saves the
        // token before updateDeviceUser calls the API.
        if(isUpdatingAccount){
          saveUpdatedProfile(it)
        }else {
              savePreferences(it)
              updateDeviceUser()
        }
      } ?: runOnUiThread { binding.selectInstitution.isEnabled = true }
    }
  }

  /**
   * when updating profile update necessary shared prefs
   */
  private fun saveUpdatedProfile(user: User){
    val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    // This reads the settings stored by an earlier savePreferences, with "" when none are saved.
    val storedSettingsString: String?  = sharedPref?.getString(getString(R.string.institution_settings),"")
    var store = Store();
    val institutionSettings = store.deserializeInstitutionSettings(storedSettingsString)
    // This edit leaves the token, PIN, logo and photo keys with their stored values.
    with (sharedPref.edit()) {
      putBoolean(getString(R.string.is_logged_in), true)
      putInt(getString(R.string.user_id), user.id ?: 0)
      // The id comes from the stored settings, because selectedInstitution is never set on this
      // path.
      putInt(getString(R.string.institution_id), institutionSettings.institutionId)
      putString(getString(R.string.email), user.email)
      putString(getString(R.string.phone), user.phone)
      putString(getString(R.string.full_name), "${user.firstName} ${user.lastName}")
      apply()
    }
    scope.launch{
      val apiCallHandler = ApiResultHandler()
      val institutionId = institutionSettings.institutionId
      val requestParams = InstitutionIdAsParam(institutionId)
      val updateResult = apiCallHandler.safeApiCall({apiService.updateDeviceUserAsync(requestParams).await()},"Error updating deviceId on update account")
      // The result is only logged, and home is opened either way.
      println ("Update device after updating account result: success ? " + (updateResult?.success ?: false));
      goToHome()
    }
  }

  /**
   * This is the function to save shared preferences for given user
   * @param user is the User object returned from API
   */
  private fun savePreferences(user: User){
    val storedSettingsString: String
    var store = Store();
    // With nothing selected, a default InstitutionSettings is serialized in its place.
    val institutionSettings = selectedInstitution ?: InstitutionSettings()
    storedSettingsString = store.serializeInstitutionSettings(institutionSettings)

    val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    val headerLogo = selectedInstitution?.headerLogo
    val headerLogoPath =  "https://portal.alertdesk.example/user_content/logos/"
    // A null or blank logo stores "" instead of the bare folder path; "crest.png" becomes the path
    // followed by "crest.png".
    val headerLogoUrl = if(headerLogo.isNullOrBlank()) "" else headerLogoPath+headerLogo

    val photo = user.userPhoto
    val photoLocation = "https://portal.alertdesk.example/user_content/profiles/"
    val photoPath  = if(photo.isNullOrBlank()) "" else photoLocation+photo

    with (sharedPref.edit()) {
      putString(getString(R.string.institution_settings), storedSettingsString)
      putInt(getString(R.string.institution_id), selectedInstitution?.institutionId ?: 0)
      putString(getString(R.string.institution_logo_url), headerLogoUrl)
      putBoolean(getString(R.string.is_logged_in), true)
      putInt(getString(R.string.user_id), user.id ?: 0)
      putString(getString(R.string.mobile_auth_token), user.mobileAuthToken)
      putString(getString(R.string.email), user.email)
      putString(getString(R.string.phone), user.phone)
      putString(getString(R.string.securePin), user.securePin)
      putString(getString(R.string.full_name), "${user.firstName} ${user.lastName}")
      putString(getString(R.string.profile_pic_url), photoPath)
      apply()
    }
    // A null token is passed on as an empty string.
    val mobileToken = user.mobileAuthToken ?: ""

    // The updateDeviceUser call made in signIn depends on this having run first.
    MelroRelApiService.Factory.configureMobileAuthToken(mobileToken)
  }

  private fun continueToLists(){
    val intent = Intent(this@InstitutionActivity, NotificationListsActivity::class.java)
      // This extra tells the next screen that it was opened from registration.
      intent.putExtra("isFromRegistration", true)
      startActivity(intent)
  }

  private fun goToHome(){
    val intent = Intent(this@InstitutionActivity, MainActivity::class.java)
      intent.putExtra("requestPermissions",true)
      if(isUpdatingAccount)
        intent.putExtra("gotoProfile",true)
      // CLEAR_TOP removes the activities above an existing MainActivity, so Back cannot return to
      // this screen.
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
      startActivity(intent)
  }
  /**
   * The empty override means the system back action does nothing here.
   */
  @Override
  override fun onBackPressed() {
    // back navigation is disabled
  }

}
