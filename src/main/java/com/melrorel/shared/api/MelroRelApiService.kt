/*
 * Declares the Retrofit endpoints of the MelroRel backend, plus a companion that builds the single
 * client they all run on. Each method maps to one HTTP call whose JSON body or query is converted
 * with Moshi, and whose result arrives as a coroutine Deferred that the caller awaits. Most
 * methods wrap the result in Response, so the caller can read non-2xx codes instead of catching
 * them. The companion builds an OkHttp client with a cookie jar, timeouts and three interceptors,
 * then a Retrofit instance on a base URL taken from a system property. configureMobileAuthToken
 * stores a token and rebuilds that whole stack, while ResponseInterceptor, last in the chain,
 * turns HTML bodies and thrown failures into synthetic 419 and 420 responses.
 */
package com.melrorel.shared.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.melrorel.shared.models.AccessPoint
import com.melrorel.shared.models.AnonymousAssessmentResult
import com.melrorel.shared.models.Assessment
import com.melrorel.shared.models.AssessmentResponse
import com.melrorel.shared.models.AssessmentResult
import com.melrorel.shared.models.AttachmentResponse
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.BluetoothButton
import com.melrorel.shared.models.BusPin
import com.melrorel.shared.models.BusRoute
import com.melrorel.shared.models.BusStop
import com.melrorel.shared.models.Chat
import com.melrorel.shared.models.CheckInParams
import com.melrorel.shared.models.ClaimTemperatureRequest
import com.melrorel.shared.models.ClaimTemperatureResponse
import com.melrorel.shared.models.ConfirmRegistrationParams
import com.melrorel.shared.models.CurrentSafetyPollingStatus
import com.melrorel.shared.models.EmergencyButtonModel
import com.melrorel.shared.models.ExtendSafetyTimerParams
import com.melrorel.shared.models.ExtendSafetyTimerResponse
import com.melrorel.shared.models.FitbitAccountPairing
import com.melrorel.shared.models.GeofenceChecker
import com.melrorel.shared.models.GeofenceResponse
import com.melrorel.shared.models.GetChatRoomParams
import com.melrorel.shared.models.GetUserListIdsParams
import com.melrorel.shared.models.GuestResponse
import com.melrorel.shared.models.InstitutionFeatures
import com.melrorel.shared.models.InstitutionIdAsParam
import com.melrorel.shared.models.InstitutionSettings
import com.melrorel.shared.models.IsPollActive
import com.melrorel.shared.models.ListIdResponse
import com.melrorel.shared.models.ManualCheckinParams
import com.melrorel.shared.models.MassNote
import com.melrorel.shared.models.MassNoteReceipt
import com.melrorel.shared.models.NotificationList
import com.melrorel.shared.models.PanicAttachments
import com.melrorel.shared.models.PointOfInterest
import com.melrorel.shared.models.ProfilePicUploadResponse
import com.melrorel.shared.models.RegistrationCheck
import com.melrorel.shared.models.RemoveEmergencyContactParams
import com.melrorel.shared.models.RequestAppParams
import com.melrorel.shared.models.RequestVerificationParams
import com.melrorel.shared.models.ResolveSafetyTimerParams
import com.melrorel.shared.models.Resource
import com.melrorel.shared.models.SafetyContact
import com.melrorel.shared.models.SafetyMapPin
import com.melrorel.shared.models.SafetyTimer
import com.melrorel.shared.models.SafetyTimerActivity
import com.melrorel.shared.models.SafetyTimerResponse
import com.melrorel.shared.models.SetUserListParams
import com.melrorel.shared.models.StandaloneUserSignInResult
import com.melrorel.shared.models.Tip
import com.melrorel.shared.models.TipCategory
import com.melrorel.shared.models.Tracker
import com.melrorel.shared.models.TrackerViewEvent
import com.melrorel.shared.models.UpdateAccountCheck
import com.melrorel.shared.models.User
import com.melrorel.shared.models.UserGuidParams
import com.melrorel.shared.models.VerificationAttempt
import com.melrorel.shared.models.VerificationParams

import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Deferred

import okhttp3.JavaNetCookieJar
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import timber.log.Timber

interface MelroRelApiService {
    @POST("/Watch/RequestCode")
    fun requestWatchCodeAsync(@Body email: String) : Deferred<Response<BasicResponse>>

    @POST("/Watch/VerifyCode")
    fun verifyWatchCodeAsync(@Body verificationParams: VerificationParams) : Deferred<Response<VerificationAttempt>>

    @POST("/Watch/CompletePhoneVerification")
    fun completePhoneVerificationOnWatchAsync(@Body phone: String) : Deferred<Response<BasicResponse>>

    @POST("/Watch/RequestPhoneVerification")
    fun requestPhoneVerificationOnWatchAsync(@Body phone: String) : Deferred<Response<BasicResponse>>

    @POST("/Watch/UpdateFullName")
    fun updateWatchFullNameAsync(@Body newFullName: String) : Deferred<Response<BasicResponse>>

    @POST("/Watch/UpdateSecurePin")
    fun updateWatchSecurePinAsync(@Body newPin: String) : Deferred<Response<BasicResponse>>

    @POST("SafetyTimer/StartSafetyTimer")
    fun startSafetyTimerAsync(@Body safetyTimer: SafetyTimer): Deferred<Response<SafetyTimerResponse>>

    @POST("SafetyTimer/ResolveSafetyTimer")
    fun endSafetyTimerAsync(@Body resolveParams: ResolveSafetyTimerParams): Deferred<Response<BasicResponse>>

    @POST("/SafetyTimer/ClearActivityHistory")
    fun clearActivityHistoryAsync(): Deferred<Response<BasicResponse>>

    @POST("/SafetyTimer/ExtendSafetyTimer")
    fun extendSafetyTimerAsync(@Body extendParams: ExtendSafetyTimerParams): Deferred<Response<ExtendSafetyTimerResponse>>

    @GET("/SafetyTimer/CheckForActiveSafetyTimer")
    fun checkForActiveSafetyTimerAsync(): Deferred<Response<SafetyTimerResponse>>

    /**
     * sessionId is sent in the query string as ?sessionId=..., and Retrofit URL-encodes the value.
     */
    @GET("/SafetyTimer/GetTrackerViewEvents")
    fun getTrackerViewEventsAsync(@Query("sessionId") sessionId: String): Deferred<Response<List<TrackerViewEvent>>>

    @GET("/SafetyTimer/GetActivities")
    fun getSafetyTimerActivitiesAsync(): Deferred<Response<List<SafetyTimerActivity>>>

    @POST("/FitbitAuthorization/UpdateFitbitEncodedUserId")
    fun updateFitbitEncodedUserId(
        @Body encodedUserId: String
    ): Deferred<Response<BasicResponse>>

    @GET("/FitbitAuthorization/GetFitbitAccountPairing")
    fun getFitbitAccountPairing(): Deferred<Response<FitbitAccountPairing>>

    @GET("/FitbitAuthorization/GetFitbitAuthorizationUrl")
    fun getFitbitAuthorizationUrlAsync(): Deferred<Response<BasicResponse>>

    @POST("/Temperature/ClaimTemperatureReading")
    fun claimTemperatureReadingAsync(
        @Body claimTemperatureRequest: ClaimTemperatureRequest
    ): Deferred<Response<ClaimTemperatureResponse>>

    @POST("Mobile/SubmitTip")
    fun submitTipAsync(
            @Body tip: Tip
    ): Deferred<Response<GetChatRoomParams>>

    @POST("Mobile/UploadFiles")
    @Multipart
    fun uploadFilesAsync(
            @Part attachments: List<MultipartBody.Part>,
            @Part attachmentType: MultipartBody.Part
    ): Deferred<Response<AttachmentResponse>>

    @POST("Mobile/UploadProfilePic")
    @Multipart
    fun uploadProfilePicAsync(
            @Part profilePic: MultipartBody.Part
    ): Deferred<Response<ProfilePicUploadResponse>>

    @POST("Mobile/Guest")
    fun verifyGuestCodeAsync(
            @Body verificationParams: VerificationParams
    ) : Deferred<Response<GuestResponse>>

    @GET("Mobile/GetUserBySession")
    fun getUserBySessionAsync(): Deferred<Response<User>>

    @GET("Mobile/GetUpdatedUserBySession")
    fun getUpdatedUserBySessionAsync(): Deferred<Response<User>>

    @POST("Mobile/UpdatePanicAttachments")
    fun updatePanicAttachments(
            @Body panicAttachments: PanicAttachments
    ): Deferred<Response<BasicResponse>>

    @POST("Mobile/RequestVerification")
    fun requestVerificationAsync(
            @Body requestParams: RequestVerificationParams
    ): Deferred<Response<BasicResponse>>

    @POST("Mobile/Verify")
    fun verifyAsync(
            @Body verificationParams: VerificationParams
    ) : Deferred<Response<VerificationAttempt>>

    @POST("Mobile/VerifyUpdateAccount")
    fun verifyUpdateAccountAsync(
            @Body verificationParams: VerificationParams
    ) : Deferred<Response<VerificationAttempt>>

    @POST("BluetoothButton/CheckIn")
    fun bluetoothCheckInAsync(@Body bluetoothButton: BluetoothButton): Deferred<Response<BasicResponse>>

    @POST("BluetoothButton/UpdateNickname")
    fun updateBluetoothNicknameAsync(@Body bluetoothButton: BluetoothButton): Deferred<Response<BasicResponse>>

    @POST("BluetoothButton/LinkButton")
    fun linkBluetoothButtonAsync(@Body bluetoothButton: BluetoothButton): Deferred<Response<BasicResponse>>

    @POST("BluetoothButton/DeLinkButton")
    fun deLinkBluetoothButtonAsync(@Body bluetoothButton: BluetoothButton): Deferred<Response<BasicResponse>>

    @POST("Mobile/CheckForGeofence")
    fun checkForGeofenceAsync(@Body geofenceChecker: GeofenceChecker): Deferred<Response<GeofenceResponse>>

    @POST("Mobile/UpdateDeviceUser")
    fun updateDeviceUserAsync(@Body institutionIdAsParam: InstitutionIdAsParam): Deferred<Response<BasicResponse>>

    /**
     * Unlike most methods here, this returns a bare BasicResponse rather than a Response wrapper.
     * With the coroutine call adapter, any non-2xx code, including the 419 and 420 that
     * ResponseInterceptor builds, completes the Deferred exceptionally with an HttpException, so
     * await must be guarded.
     */
    @POST("Mobile/Tracker")
    fun updateTrackerAsync(@Body tracker: Tracker): Deferred<BasicResponse>

    @POST("Mobile/CheckIn")
    fun mobileCheckIn(@Body checkInParams: CheckInParams): Deferred<Response<BasicResponse>>

    @POST("/Mobile/ManualLocationCheckin")
    fun manualLocationCheckinAsync(
            @Body manualCheckinParams: ManualCheckinParams
    ): Deferred<Response<BasicResponse>>

    @POST("/Mobile/UpsertTemperatureResult")
    fun upsertTemperatureResultAsync(
            @Body assessmentResult: AssessmentResult
    ): Deferred<Response<AssessmentResponse>>

    @POST("/Mobile/SubmitAssessmentResult")
    fun submitAssessmentResultAsync(
            @Body assessmentResult: AssessmentResult
    ): Deferred<Response<AssessmentResponse>>

    @GET("/Mobile/GetAssessments")
    fun getAssessmentsAsync(): Deferred<Response<List<Assessment>>>

    @GET("/Mobile/GetUserAssessment")
    fun getUserAssessmentAsync(): Deferred<Response<AssessmentResult>>

    @GET("Mobile/GetInstitutionSettings")
    fun getInstitutionSettingsAsync(@Query("institutionId") institutionId: Int): Deferred<Response<InstitutionSettings>>

    /**
     * All ids travel in one query value, so the caller must pass several ids already joined into a
     * single string.
     */
    @GET("Mobile/GetInstitutions")
    fun getInstitutionsAsync(@Query("institutionIds") institutionIds: String): Deferred<Response<List<InstitutionSettings>>>

    @GET("Mobile/GetResources")
    fun getResourceListAsync(): Deferred<Response<List<Resource>>>

    @GET("/Mobile/GetActiveEmergencyButtons")
    fun getActiveEmergencyButtons(): Deferred<Response<List<EmergencyButtonModel>>>

    @GET("/Mobile/GetActiveLocalAssistButtons")
    fun getActiveLocalAssistButtons(): Deferred<Response<List<EmergencyButtonModel>>>

    @GET("Mobile/GetUserAccessPoints")
    fun getUserAccessPointsAsync(): Deferred<Response<List<AccessPoint>>>

    @POST("Mobile/InsertAccessPoint")
    fun insertAccessPointAsync(@Body accessPoint: AccessPoint): Deferred<Response<BasicResponse>>

    @GET("BusTracker/GetBusRoutes")
    fun getBusRoutesAsync(): Deferred<Response<List<BusRoute>>>

    @GET("BusTracker/GetBusStops")
    fun getBusStopsAsync(@Query("routeId") routeId: Int): Deferred<Response<List<BusStop>>>

    @GET("BusTracker/GetBusLocations")
    fun getBusLocationsAsync(): Deferred<Response<List<BusPin>>>

    @POST("Mobile/CheckRegistrationDetails")
    fun checkRegistrationDetailsAsync(@Body user: User): Deferred<Response<RegistrationCheck>>

    @POST("Mobile/ConfirmRegistration")
    fun confirmRegistrationAsync(@Body confirmRegistrationParams: ConfirmRegistrationParams): Deferred<Response<User>>

    @GET("Mobile/GetContactList")
    fun getContactListAsync(): Deferred<Response<List<SafetyContact>>>

    @POST("Mobile/CheckUpdateAccountDetails")
    fun checkUpdateAccountDetailsAsync(@Body user: User): Deferred<Response<UpdateAccountCheck>>

    @FormUrlEncoded
    @POST("Mobile/SignInRequest")
    fun signInRequestAsync(
            @Field("phone") phone: String
    ): Deferred<Response<BasicResponse>>

    @POST("Mobile/RemoveEmergencyContact")
    fun removeEmergencyContactAsync(
            @Body removeEmergencyContactParams: RemoveEmergencyContactParams
    ): Deferred<Response<BasicResponse>>

    @POST("Mobile/AddEmergencyContact")
    fun addEmergencyContactAsync(
            @Body safetyContact: SafetyContact
    ): Deferred<Response<SafetyContact>>

    @POST("/Mobile/UpdateEmergencyContact")
    fun updateEmergencyContactAsync(
            @Body contact: SafetyContact
    ): Deferred<Response<BasicResponse>>

    /**
     * Like updateTrackerAsync, this has no Response wrapper: a non-2xx code makes await throw
     * instead of returning a User.
     */
    @POST("Mobile/SignInUserGuid")
    fun signInUserGuidAsync(
            @Body userGuidParams: UserGuidParams
    ): Deferred<User>

    @POST("Mobile/RequestAppSettings")
    fun requestAppSettingsAsync(
            @Body requestAppParams: RequestAppParams
    ): Deferred<Response<List<InstitutionFeatures>>>

    @POST("Mobile/GetUserListIds")
    fun getUserListIdsAsync(
            @Body getUserListIdsParams: GetUserListIdsParams
    ): Deferred<Response<ListIdResponse>>

    @POST("Mobile/GetChatRoom")
    fun getChatRoomAsync(
            @Body getChatRoomParams: GetChatRoomParams
    ): Deferred<Response<List<Chat>>>

    @GET("Mobile/GetTipCategories")
    fun getTipCategoriesAsync(): Deferred<Response<List<TipCategory>>>

    @POST("/Status/ReceivedPushNote")
    fun receivedPushNoteAsync(@Body massNoteReceipt: MassNoteReceipt): Deferred<Response<BasicResponse>>

    @GET("Mobile/GetUniqueChats")
    fun getUniqueChatsAsync(): Deferred<Response<List<Chat>>>

    @POST("Mobile/SetUserLists")
    fun setUserListsAsync(@Body setUserListParams: SetUserListParams): Deferred<Response<BasicResponse>>

    /**
     * Both Int values are sent as query parameters, e.g. ?institutionId=3&sendNoteId=12.
     */
    @GET("Mobile/IsNoteActive")
    fun isPollActiveAsync(
        @Query("institutionId") institutionId: Int,
        @Query("sendNoteId") sendNoteId: Int
    ): Deferred<Response<IsPollActive>>

    @GET("Mobile/RetrieveMissedNotifications")
    fun getMissedNotifications(): Deferred<Response<List<MassNote>>>

    /**
     * The email is sent in the query string, URL-encoded by Retrofit, rather than in a body.
     */
    @GET("Mobile/GetUserPollingStatus")
    fun getPollingResultAsync(
        @Query("sendNoteId") sendNoteId: Int,
        @Query("email") email: String
    ): Deferred<Response<CurrentSafetyPollingStatus>>

    @GET("Mobile/GetSafetyMapPins")
    fun getSafetyMapPinsAsync(): Deferred<Response<List<SafetyMapPin>>>

    @GET("Mobile/GetNotificationLists")
    fun getNotificationListsAsync(@Query("institutionId") institutionId: Int): Deferred<Response<List<NotificationList>>>

    /**
     * Sent as pin=... in a form body, the same way signInRequestAsync sends phone.
     */
    @FormUrlEncoded
    @POST("Mobile/SetSecurePin")
    fun setSecurePinAsync(@Field("pin") pin: String): Deferred<Response<BasicResponse>>

    @POST("/Mobile/DeleteAccount")
    fun deleteAccountAsync(): Deferred<Response<BasicResponse>>

    @POST("/Mobile/InsertPointOfInterest")
    fun insertPointOfInterest(
            @Body poi: PointOfInterest
    ): Deferred<Response<BasicResponse>>

    @POST("/Mobile/DeleteUserPointOfInterest")
    fun deletePointOfInterestAsync(
            @Body poi: PointOfInterest
    ): Deferred<Response<BasicResponse>>

    @GET("/Mobile/DoesUserHavePointsOfInterest")
    fun doesUserHavePointsOfInterestAsync(): Deferred<Response<BasicResponse>>

    @GET("/Mobile/GetUserPointsOfInterest")
    fun getUserPointsOfInterestAsync(): Deferred<Response<List<PointOfInterest>>>

    @GET("Watch/GetWatchUserBySession")
    fun getStandaloneWatchUserBySessionAsync(): Deferred<Response<StandaloneUserSignInResult>>

    @POST("/SelfAssessment/SubmitAnonymousAssessmentResult")
    fun submitAnonymousAssessmentResultAsync(
            @Body assessmentResult: AnonymousAssessmentResult
    ): Deferred<Response<BasicResponse>>

    /**
     * Holds the single shared client. Read melroRelApi at each use instead of keeping a
     * reference, because configureMobileAuthToken replaces the instance.
     */
    companion object Factory {
        // This has no initializer, so the init block below must assign it before the companion is
        // usable. Each later assignment is a new Retrofit proxy over a new OkHttpClient.
        var melroRelApi: MelroRelApiService

        // This value is read only when configureConnection passes it to the auth interceptor.
        // Assigning it directly therefore does not reach a client that is already built; use
        // configureMobileAuthToken instead.
        var mobileAuthToken: String? = null

        // Runs on first access to the companion, after mobileAuthToken has been set to null, so
        // the first client always gets an empty token. Calling configureMobileAuthToken("t")
        // before any other access therefore builds two clients: one here with "" and then one with
        // "t".
        init {
            // Timber.tag applies only to the next log call on this thread, which is the "Creating
            // retrofit client" message inside configureConnection. The "Initialized" line below is
            // logged untagged.
            Timber.tag("API")
            melroRelApi = configureConnection()
            Timber.d("MelroRel API Initialized")
        }

        private fun configureConnection(): MelroRelApiService {
            Timber.d("Creating retrofit client")

            // JavaNetCookieJar stores cookies from responses in this manager and sends them on
            // later requests made by the same client. Each build creates a fresh manager, so
            // cookies kept by the previous client are not carried into a rebuilt one.
            val cookieManager = CookieManager()
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            val cookieJar = JavaNetCookieJar(cookieManager)

            val clientBuilder = OkHttpClient().newBuilder()
            // Added first, so among these application interceptors it runs first on the way out
            // and last on the way back. A null token is passed as the empty string.
            clientBuilder.addInterceptor(BasicAuthInterceptor("911Auth", mobileAuthToken ?: ""))
            clientBuilder.cookieJar(cookieJar)
            // Connects and writes time out after 10 seconds and reads after 30. An expired timeout
            // is thrown from chain.proceed inside ResponseInterceptor, which sits closest to the
            // network, and is caught there and turned into a 420 response.
            clientBuilder.connectTimeout(10, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(10, TimeUnit.SECONDS)
            clientBuilder.readTimeout(30, TimeUnit.SECONDS)
            clientBuilder.addInterceptor(ConnectionInterceptor())
            // As the last application interceptor, this sees the network response first. It
            // buffers the whole body and replaces any body containing "<html", in any case, with
            // an empty 419 response. It also turns any Throwable from the call into an empty 420
            // response, so Response-wrapped callers get a failed code instead of an exception.
            clientBuilder.addInterceptor(ResponseInterceptor())

            val okClient = clientBuilder.build()
            val restAdapter = Retrofit.Builder()
                .client(okClient)
                .baseUrl(System.getProperty("melrorel.api.url", "https://api.example"))
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
            return restAdapter.create(MelroRelApiService::class.java)
        }

        // Must be called whenever the token changes. It swaps melroRelApi for a new client; calls
        // already running on the old client finish there with the old token and cookies.
        fun configureMobileAuthToken(token: String) {
            mobileAuthToken = token
            melroRelApi = configureConnection()
        }
    }
}
