/*
 * Builds and enqueues every HTTP call the app makes to its server on the shared Volley queue,
 * TwinkleApplication.instance.requestQueue. Each public method builds a URL with buildUrl, wraps
 * the caller's ApiCallback2 in a handler that turns the JSON reply into a model, sets a retry
 * policy and sometimes a tag, then adds the request and returns at once. The exceptions are
 * submitInvites and verifyPurchase, which block on a RequestFuture. Credit-spending calls go
 * through SubmitHandler and deliverResponse, which deduct credits from the session profile. Upload
 * methods add their tag to pendingTags, and a queue-finished listener removes it, so isTagPending
 * reports uploads still in flight.
 */
package dorlalia.com.twinkle.api

import android.location.Location
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.text.Editable
import android.util.ArrayMap
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import java.util.Date
import java.util.HashSet
import java.util.Random
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import dorlalia.com.twinkle.AuthSource
import dorlalia.com.twinkle.CreditsCalculator
import dorlalia.com.twinkle.PrefsStore
import dorlalia.com.twinkle.SessionManager
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.TwinkleDataStore
import dorlalia.com.twinkle.model.AbuseReport
import dorlalia.com.twinkle.model.CloseAccountInfo
import dorlalia.com.twinkle.model.FeedbackState
import dorlalia.com.twinkle.model.InviteStatus
import dorlalia.com.twinkle.model.MatchFilters
import dorlalia.com.twinkle.model.MatchPlayModel
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.NotificationSettings
import dorlalia.com.twinkle.model.PhotoMedia
import dorlalia.com.twinkle.model.Profile
import dorlalia.com.twinkle.model.SupportRequest
import dorlalia.com.twinkle.model.UserProfile
import dorlalia.com.twinkle.model.VersionInfo
import dorlalia.com.twinkle.toArrayMap
import dorlalia.com.twinkle.util.ThrottledRetryPolicy

object APIClient {
    /**
     * Default authority for buildUrl, used only when the twinkle.server system property is absent.
     */
    private const val API_HOST = "api.datingservice.example"

    /**
     * Tags of uploads still in flight (addPhoto, addVPhoto, convMedia). Every add and every remove
     * happens inside synchronized(this), because the finished listener removes tags from a
     * different call path than the upload methods that add them.
     */
    private val pendingTags = HashSet<String>(4)
    /**
     * The three shared policies differ in timeout and in their second and third arguments (0/0f,
     * 1/1f, 5/1f). RETRY_TIMEOUT and SLOW_RETRY_TIMEOUT are const vals declared further down (5000
     * and 10000). Const vals are inlined at compile time, so their later position does not leave
     * these policies built with zero.
     */
    private val noRetryPolicy = ThrottledRetryPolicy(RETRY_TIMEOUT, 0, 0f)
    private val defaultRetryPolicy = ThrottledRetryPolicy(RETRY_TIMEOUT, 1, 1f)
    private val slowRetryPolicy = ThrottledRetryPolicy(SLOW_RETRY_TIMEOUT, 5, 1f)
    private var pendingLimit = 999
    private var pendingBase = 1
    /**
     * Used only by submitMatchPlayAction, for the padding parameter on passes.
     */
    private val random = Random()

    init {
        // drop the tag of every finished request from the pending set
        val tagger = RequestQueue.RequestFinishedListener<Any> { releasePendingTag(it) }
        // Runs once, on first access to APIClient. The listener sees every request the shared
        // queue finishes, not only requests created here, and releasePendingTag drops whatever tag
        // that request carries.
        TwinkleApplication.instance.requestQueue.addRequestFinishedListener(tagger)
    }

    /**
     * POSTs the logout with noRetryPolicy. The Firebase instance-ID token is attached as the
     * "token" form field only when one exists; otherwise the POST has no parameters. The request
     * is returned after it is enqueued.
     */
    fun logout(handler: ApiCallback2<JsonObject>): JsonRequest {
        val request = JsonRequest(Request.Method.POST, buildUrl("/logout"), handler)
        request.setRetryPolicy(noRetryPolicy)

        FirebaseInstanceId.getInstance().token?.also { tok ->
            request.setParams(toArrayMap("token" to tok))
        }

        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * Picks the provider token for the profile update from SessionManager.authSource. Facebook
     * uses the cached access token. Google runs a silent sign-in and sends the update later, from
     * the task's callback. Email sends an empty token. Any other source sends nothing, and the
     * handler is never called.
     */
    fun submitUserProfile(profile: UserProfile, signInClient: GoogleSignInClient, handler: ApiCallback2<ApiResult>) {
        when (SessionManager.authSource) {
            AuthSource.Facebook -> {
                val accessToken = AccessToken.getCurrentAccessToken()
                val token = accessToken?.token
                // A missing Facebook token is logged, then replaced by the sentinel value.
                // updateUserProfile also records a non-fatal exception for that sentinel.
                if (token == null) {
                    Log.e("APIClient", "Facebook no access token")
                    FirebaseCrashlytics.getInstance().log("AccessToken problem: $token")
                }
                updateUserProfile(profile, handler, token ?: "fucked")
            }
            AuthSource.Google -> {
                // Both listeners end in updateUserProfile, so the update is sent whether the
                // silent sign-in succeeds or fails. Only the token differs.
                val task = signInClient.silentSignIn();
                task.addOnSuccessListener { onGoogleSignInSuccess(profile, handler, it) }
                task.addOnFailureListener { onGoogleSignInFailure(profile, handler, it) }
            }
            AuthSource.Email -> {
                updateUserProfile(profile, handler, "")
            }
            else -> { /*noop*/ }
        }
    }

    private fun onGoogleSignInSuccess(up: UserProfile, cb: ApiCallback2<ApiResult>, account: GoogleSignInAccount) {
        // A null idToken falls back to the same sentinel used on failure.
        updateUserProfile(up, cb, account.idToken ?: "fucked")
    }

    /**
     * The failure is recorded to Crashlytics, and the update still goes out, carrying the sentinel
     * token.
     */
    private fun onGoogleSignInFailure(up: UserProfile, cb: ApiCallback2<ApiResult>, e: Exception) {
        FirebaseCrashlytics.getInstance().log("APIClient.updateUserProfile: GoogleSignInClient error")
        FirebaseCrashlytics.getInstance().recordException(e)
        updateUserProfile(up, cb, "fucked")
    }

    /**
     * PUTs the full profile JSON to /myprofile with the token as the provider_tok query parameter.
     * The SubmitResponseHandler is keyed with UPDATE_USER_PROFILE and the profile's ID.
     */
    private fun updateUserProfile(up: UserProfile, cb: ApiCallback2<ApiResult>, oAuthToken: String) {
        // Every missing-token path above converges here. This is the single point that reports a
        // missing token to Crashlytics.
        if (oAuthToken == "fucked") {
            val ex = Exception("updateUserProfile: token=fucked")
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        val submitListener = SubmitResponseHandler(APIMethod.UPDATE_USER_PROFILE, up.ID, cb)
        // The token goes in the query string, not the body. For example, token abc gives
        // /myprofile?provider_tok=abc.
        val url = buildUrl("/myprofile", toArrayMap("provider_tok" to oAuthToken))
        val request = JsonBodyRequest(Request.Method.PUT, url, up.toJson(), submitListener).apply {
            retryPolicy = defaultRetryPolicy
            setTag("updateProfile")
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * GETs /konnichiwa with ver=245 and no retries. KonnichiwaResponseHandler turns the reply into
     * a VersionInfo. The request is enqueued inside apply and is not returned.
     */
    fun sendKonnichiwa(handler: ApiCallback2<VersionInfo>) {
        val res = KonnichiwaResponseHandler(handler)
        val params = toArrayMap("ver" to 245)
        val url = buildUrl("/konnichiwa", params)
        JsonRequest(Request.Method.GET, url, res).apply {
            setTag("konnichiwa")
            retryPolicy = noRetryPolicy
            TwinkleApplication.instance.requestQueue.add(this)
        }
    }

    fun getInviteStatus(handler: ApiCallback2<InviteStatus>): JsonRequest {
        val listener = InviteStatusResponseHandler(handler)
        val request = JsonRequest(Request.Method.GET, buildUrl("/invites"), listener).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * SubmitHandler takes the SearchFiltersSubmitModel itself as the ApiCallback. That model's
     * code and method therefore drive credit deduction and the success broadcast, while only its
     * filters JSON becomes the PUT body.
     */
    fun saveSearchFilters(submit: SearchFiltersSubmitModel, handler: ApiCallback2<ApiResult>): JsonBodyRequest {
        val listener = SubmitHandler(handler, submit)
        val url = buildUrl("/matchfilters")

        val bodyJson = submit.filters.toJson()
        val request = JsonBodyRequest(Request.Method.PUT, url, bodyJson, listener).apply {
            retryPolicy = defaultRetryPolicy
            setTag("saveSearchFilters")
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * The distance is sent as a form field, for example 25 becomes "25". No body JSON is used.
     */
    fun setSearchDistance(distance: Short, handler: ApiCallback2<ApiResult>): JsonRequest {
        val url = buildUrl("/matchfilters/distance")
        val listener = SubmitResponseHandler(APIMethod.SET_SEARCH_DISTANCE, null, handler)

        val request = JsonRequest(Request.Method.PUT, url, listener).apply {
            retryPolicy = defaultRetryPolicy
            setParams(toArrayMap("distance" to distance.toString()))
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * displayContext picks both the response parser and the context query value: 0 gives
     * matchplay, 1 gives prospect, 2 gives connection. Any other value throws
     * IllegalArgumentException before a request exists. For example, 1 with contextID "c9" builds
     * /profile/{id}?context=prospect&cid=c9, parsed by ProspectProfileResponseHandler.
     */
    fun getProfile(id: String, displayContext: Short, handler: ApiCallback2<Profile>, contextID: String): JsonRequest {
        val contextProfResponsePair: Pair<DelegatingResponseHandler<Profile>, String> = when (displayContext.toInt()) {
            0 -> {
                Pair(MatchPlayProfileResponseHandler(handler), "matchplay")
            }
            1 -> {
                Pair(ProspectProfileResponseHandler(handler), "prospect")
            }
            2 -> {
                Pair(ConnectionProfileResponseHandler(handler), "connection")
            }
            else -> {
                Log.e("APIClient", "Invalid profile DisplayContext")
                throw IllegalArgumentException("Invalid profile DisplayContext")
            }
        }

        val queryParams = toArrayMap(
            "context" to contextProfResponsePair.second,
            "cid" to contextID)
        val url = buildUrl("/profile/$id", queryParams)

        val request = JsonRequest(Request.Method.GET, url, contextProfResponsePair.first).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    fun sendMessagingTokenForRegion(token: String, handler: ApiCallback2<Unit>? = null) {
        // Uses TwinkleDataStore.countryOrDefault as the country code.
        sendMessagingToken(token, TwinkleDataStore.countryOrDefault, handler)
    }

    /**
     * Requires a logged-in profile. Without one it logs and returns before the token is stored or
     * sent, and the handler is never called.
     */
    fun sendMessagingToken(token: String, isoCC: String, handler: ApiCallback2<Unit>? = null) {
        FirebaseCrashlytics.getInstance().log("APIClient.sendMessagingToken: " +
                "isoCC=$isoCC")
        if ( SessionManager.getProfile() === null ) {
            Log.e("APIClient", "Call sendMessagingToken when user is logged in")
            return
        }

        val submitListener = MessagingTokenResponseHandler(isoCC, handler)

        val apiQueue = TwinkleApplication.instance.requestQueue
        // Cancelling by tag before adding means a newer token supersedes any earlier token request
        // still queued.
        apiQueue.cancelAll("sendMessagingToken")
        // The token is persisted before the network call. MessagingTokenResponseHandler clears it
        // only on success, so a stored value marks a token the server has not yet acknowledged.
        PrefsStore.setMessageToken(token)

        val url = buildUrl("/firebase_token")
        val params = toArrayMap("token" to token, "os" to "android", "ct" to isoCC)
        val request = JsonRequest(Request.Method.POST, url, submitListener).apply {
            setParams(params)
            setTag("sendMessagingToken")
            // With no handler, the call gets its own policy: 10000 ms timeout and 10 as the second
            // argument. With a handler, it uses defaultRetryPolicy, whose second argument is 1.
            retryPolicy = if ( handler == null ) {
                ThrottledRetryPolicy(10000, 10, 0f)
            } else defaultRetryPolicy
        }
        apiQueue.add(request)
    }

    fun removeConnection(connectionID: String, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.REMOVE_CONNECTION, connectionID, handler)
        val url = buildUrl("/connections/$connectionID")
        val request = JsonRequest(Request.Method.DELETE, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Converts the Date from milliseconds to whole seconds, for example 90500 ms becomes since=90.
     */
    fun getConnectionsSince(since: Date, handler: ApiCallback2<ConnectionListResponse>) {
        val dateInSeconds = since.time / 1000
        val responseHandler = ConnectionListResponseHandler(handler)
        val url = buildUrl("/connections", toArrayMap( "since" to dateInSeconds))
        val request = JsonRequest(Request.Method.GET, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
            setTag("getConversationList:since")
        }
        val apiQueue = TwinkleApplication.instance.requestQueue
        // Cancelling the tag before adding leaves at most one since-query queued from here. An
        // older one cannot deliver after a newer one is sent.
        apiQueue.cancelAll(request.tag)
        apiQueue.add(request)
    }

    /**
     * Pages through connections with offset and count as query parameters, for example
     * offset=40&count=20.
     */
    fun getConnections(offset: Int, count: Int, handler: ApiCallback2<ConnectionListResponse>) {
        val responseHandler = ConnectionListResponseHandler(handler)
        val url = buildUrl("/connections", toArrayMap("offset" to offset, "count" to count))
        val request = JsonRequest(Request.Method.GET, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Favorite and unfavorite share one URL and differ only by HTTP method: PUT here, DELETE
     * below.
     */
    fun favoriteConnection(connectionID: String, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.FAVORITE_CONNECTION, connectionID, handler)
        val url = buildUrl("/connections/favorite/$connectionID")
        val request = JsonRequest(Request.Method.PUT, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun unfavoriteConnection(connectionID: String, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.UNFAVORITE_CONNECTION, connectionID, handler)
        val url = buildUrl("/connections/favorite/$connectionID")
        val request = JsonRequest(Request.Method.DELETE, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Unlike the since parameters elsewhere, ts is sent exactly as given, with no division by
     * 1000.
     */
    fun clearConversationUnread(connectionID: String, messageTime: Long, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.CLEAR_CONVERSATION_UNREAD, connectionID, handler)
        val url = buildUrl("/connections/$connectionID/clearUnread")
        val params = toArrayMap("ts" to messageTime.toString())
        val request = JsonRequest(Request.Method.POST, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
            setParams(params)
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun disconnectConnection(connectionID: String, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.DISCONNECT_CONNECTION, connectionID, handler)
        val url = buildUrl("/connections/$connectionID/sever")
        val request = JsonRequest(Request.Method.POST, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * The endpoint path comes from featureModel.featureName. The model is also the ApiCallback, so
     * its code is the credit amount deliverResponse deducts on success.
     */
    fun purchaseFeature(featureModel: PremiumFeatureActivator, handler: ApiCallback2<ApiResult>): JsonRequest {
        val responseHandler = SubmitHandler(handler, featureModel)
        val url = buildUrl("/usecredits/" + featureModel.featureName)
        val request = JsonRequest(Request.Method.POST, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * Passes the caller's handler straight through as the listener, so the caller gets the raw
     * JsonObject with no model parsing.
     */
    fun getCreditUsage(handler: ApiCallback2<JsonObject>) {
        val url = buildUrl("/usecredits")
        val request = JsonRequest(Request.Method.GET, url, handler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * since is sent in seconds. profdata is 1 only when profileData is true; false and null both
     * give 0.
     */
    fun getConversation(connectionID: String, since: Date, profileData: Boolean?, handler: ApiCallback2<ConversationResponse>) {
        val responseHandler = ConversationResponseHandler(handler)
        val params = toArrayMap(
            "since" to since.time / 1000,
            "profdata" to if ( profileData === null ) 0 else if ( profileData ) 1 else 0)
        val url = buildUrl("/connections/$connectionID/conversation", params)
        val request = JsonRequest(Request.Method.GET, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun sendConversationMessage(connectionID: String, message: Editable, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.SEND_CONVERSATION_MESSAGE, connectionID, handler)
        val url = buildUrl("/connections/$connectionID/message")
        // The Editable is turned into a String here. Later edits to the text field do not change
        // the queued request.
        val params = toArrayMap("message" to message.toString())
        val request = JsonRequest(Request.Method.POST, url, responseHandler).apply {
            setParams(params)
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * The approve, deny and request media-exchange calls share one shape: an empty POST to
     * /mediaxchg/{action}, keyed by the connection ID.
     */
    fun approveConversationMedia(connectionID: String, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.APPROVE_CONVERSATION_MEDIA, connectionID, handler)
        val url = buildUrl("/connections/$connectionID/mediaxchg/approve")
        val request = JsonRequest(Request.Method.POST, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun denyConversationMedia(connectionID: String, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.DENY_CONVERSATION_MEDIA, connectionID, handler)
        val url = buildUrl("/connections/$connectionID/mediaxchg/deny")
        val request = JsonRequest(Request.Method.POST, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun requestConversationMedia(connectionID: String, handler: ApiCallback2<ApiResult>) {
        val responseHandler = SubmitResponseHandler(APIMethod.REQUEST_CONVERSATION_MEDIA, connectionID, handler)
        val url = buildUrl("/connections/$connectionID/mediaxchg/request")
        val request = JsonRequest(Request.Method.POST, url, responseHandler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Uses slowRetryPolicy. Any earlier count request still queued is cancelled first, and the
     * handler updates the session profile and shared preferences rather than calling back.
     */
    fun updateProspectCount() {
        val url = buildUrl("/prospect/count")
        val responseHandler = ProspectCountResponseHandler()
        val request = JsonRequest(Request.Method.GET, url, responseHandler).apply {
            retryPolicy = slowRetryPolicy
            setTag("updateProspectCount")
        }
        TwinkleApplication.instance.requestQueue.cancelAll(request.tag)
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Wraps the caller's handler around a submit model that acts as an ApiCallback. On success,
     * deliverResponse (credit deduction, then submit.onResponse) runs before
     * DelegatingResponseHandler's own onSuccess. The model therefore sees the response before the
     * caller's handler does.
     */
    private class SubmitHandler(handler: ApiCallback2<ApiResult>, private val submit: ApiCallback) : DelegatingResponseHandler<ApiResult>(handler) {
        override fun onSuccess(response: JsonObject) {
            APIClient.deliverResponse(submit, response)
            super.onSuccess(response)
        }

        /**
         * The success broadcast for submit.method is sent from the parsing step, and the ApiResult
         * carries the same method.
         */
        override fun parseResponse(obj: JsonObject): ApiResult {
            APIClient2.broadcastSuccess(submit.method)
            return ApiResult(obj, submit.method)
        }
    }

    /**
     * Updates a single profile field by name and value as form parameters, instead of PUTting the
     * whole profile.
     */
    fun updateProfileField(field: String, value: String, handler: ApiCallback2<ApiResult>) {
        val url = buildUrl("/myprofile/fields")
        val res = SubmitResponseHandler(APIMethod.UPDATE_USER_PROFILE_FIELD, null, handler)
        val request = JsonRequest(Request.Method.POST, url, res).apply {
            retryPolicy = defaultRetryPolicy
            setParams(toArrayMap("field" to field, "value" to value))
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Blocks the calling thread for up to 5 seconds. It returns true only if the future completes
     * with a response. Any exception, including timeout, interruption or a Volley error, is logged
     * and gives false.
     */
    fun submitInvites(invitationIDs: Array<String>) : Boolean {
        val future = RequestFuture.newFuture<JsonObject>()
        val url = buildUrl("/invites")
        // The body is a bare JSON array of the IDs, for example ["a","b"].
        val body = JsonArray(invitationIDs.toMutableList())
        val request = JsonBodyRequest(Request.Method.POST, url, body, InvitesFutureListener(future))
        // Binds the future to the request, which lets a cancel on the future cancel the request
        // too.
        future.setRequest(request)
        TwinkleApplication.instance.requestQueue.add(request)

        try {
            future.get(5000L, TimeUnit.MILLISECONDS)
            return true
        } catch (e: Exception) {
            Log.e("APIClient", "invites submit error", e)
        }
        return false
    }

    /**
     * Streams the image at photoURI through the content resolver as the POST body. regflow is "1"
     * during the registration flow and empty otherwise. The upload has a 30000 ms timeout and 0 as
     * its second policy argument.
     */
    fun addPhoto(photoURI: Uri, rotationDegrees: Int, regflowStep: Boolean, handler: ApiCallback2<PhotoMedia>) {
        val os = PhotoMediaResponseHandler(handler)
        val rotation = com.android.gallery3d.exif.ExifInterface.getRotationForOrientationValue(rotationDegrees)

        val params = toArrayMap("regflow" to if ( regflowStep ) "1" else "",
            "rotate" to rotation, "src" to "")
        val url = buildUrl("/myprofile/photos/new", params)
                val cr = TwinkleApplication.instance.contentResolver
                val request = ContentUriRequest(Request.Method.POST, url, os, cr, photoURI).apply {
                    setTag("addPhoto")
                    retryPolicy = ThrottledRetryPolicy(30000, 0, 0f)
                }

        TwinkleApplication.instance.requestQueue.add(request)
        // After enqueueing, isTagPending("addPhoto") stays true until the queue finishes this
        // request and the init listener removes the tag.
        synchronized(this) {
            pendingTags.add("addPhoto")
        }
    }

    /**
     * Same upload shape as addPhoto, sent to the verify endpoint. It uses the addVPhoto tag and 3
     * as the second policy argument.
     */
    fun verifyPhotos(photoURI: Uri, rotationDegrees: Int, handler: ApiCallback2<ApiResult>) {
        val os = SubmitResponseHandler(APIMethod.VERIFY_PHOTOS, null, handler)
        val rotation = com.android.gallery3d.exif.ExifInterface.getRotationForOrientationValue(rotationDegrees)
        val params = toArrayMap("rotate" to rotation)
        val url = buildUrl("/myprofile/photos/verify", params)
        val cr = TwinkleApplication.instance.contentResolver
        val request = ContentUriRequest(Request.Method.POST, url, os, cr, photoURI).apply {
            setTag("addVPhoto")
            retryPolicy = ThrottledRetryPolicy(30000, 3, 0f)
        }
        TwinkleApplication.instance.requestQueue.add(request)
        synchronized(this) {
            pendingTags.add("addVPhoto")
        }
    }

    fun deletePhotos(photoIDs: List<String>, handler: ApiCallback2<ApiResult>) {
        val os = SubmitResponseHandler(APIMethod.DELETE_PHOTO, null, handler)
        // The photo IDs go in the JSON array body, in list order.
        val body = JsonArray(photoIDs)
        val url = buildUrl("/myprofile/photos/delete")
        val request = JsonBodyRequest(Request.Method.POST, url, body, os).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Uploads the photo content with the default policy and no tag, so pendingTags does not track
     * it.
     */
    fun reportInvalidPhoto(photoURI: Uri, handler: ApiCallback2<ApiResult>) {
        val os = SubmitResponseHandler(APIMethod.REPORT_INVALID_ADD_PHOTO, null, handler)
        val url = buildUrl("/myprofile/vcjgewoiubfjk")
        val cr = TwinkleApplication.instance.contentResolver
        val request = ContentUriRequest(Request.Method.POST, url, os, cr, photoURI).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * The body lists the photo IDs in the list's order.
     */
    fun reorderPhotos(photoIDs: List<String>, handler: ApiCallback2<ApiResult>) {
        val os = SubmitResponseHandler(APIMethod.REORDER_PHOTOS, null, handler)
        val body = JsonArray(photoIDs)
        val url = buildUrl("/myprofile/photos/order")
        val request = JsonBodyRequest(Request.Method.POST, url, body, os).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Requires avatarMedia.origin. When it is null, the method logs and returns, and the handler
     * is never called. Origin coordinates are truncated by toInt: origin (12.9, 40.2) with 300x300
     * dimensions sends x=12, y=40, w=300, h=300.
     */
    fun setAvatarFromMedia(photoID: String, avatarMedia: PhotoMedia, handler: ApiCallback2<ApiResult>) {
        if (avatarMedia.origin === null) {
            Log.e("APIClient", "avatarMedia missing required field")
            return
        }
        setAvatar(photoID, avatarMedia.origin!!.x.toInt(), avatarMedia.origin!!.y.toInt(), avatarMedia.dimensions.width, avatarMedia.dimensions.height, handler)
    }

    /**
     * Sends the crop rectangle and photo ID as string form fields under the setAvatar tag.
     */
    fun setAvatar(photoID: String, x: Int, y: Int, width: Int, height: Int, handler: ApiCallback2<ApiResult>) {
        val cb = SubmitResponseHandler(APIMethod.SET_AVATAR, null, handler)
        val url = buildUrl("/myprofile/avatar")
        val params = toArrayMap("photo_id" to photoID, "x" to x.toString(), "y" to y.toString(), "w" to width.toString(), "h" to height.toString())
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            setParams(params)
            retryPolicy = defaultRetryPolicy
            setTag("setAvatar")
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * path selects the action endpoint under /matchplay-v2. For "pass", the shared submit model is
     * changed before the request is built: its shout is cleared and passing is set. A pass
     * therefore never carries a shout parameter.
     */
    fun submitMatchPlayAction(submit: MatchPlaySubmitModel, path: String, handler: ApiCallback2<ApiResult>): JsonRequest {
        val spoofZzzz = path == "pass"
        if (spoofZzzz) {
            submit.shout = null
            submit.passing = true
        }

        // The submit model doubles as the ApiCallback, so its code drives any credit deduction in
        // deliverResponse.
        val cb = SubmitHandler(handler, submit)
        val url = buildUrl("/matchplay-v2/$path")

        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            // match play params
            setParams(toArrayMap("play_id" to submit.playId))
            // 1 in 10 passes get padded with a random run of spaces
            if (spoofZzzz && random.nextFloat() < 0.1f) {
                // nextInt(97) yields 0 to 96, so the padding value holds 3 to 99 spaces under the
                // zzzzz key.
                val rando = " ".repeat(3 + random.nextInt(97))
                (getParams()!! as MutableMap<String, String>)["zzzzz"] = rando
            }
            // The shout is added after play_id and any padding, and only when the model still has
            // one.
            val shout = submit.shout
            if (shout !== null) {
                (getParams()!! as MutableMap<String, String>)["shout"] = shout
            }
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * The same /account/close path is read here with GET and written by closeAccount with POST.
     */
    fun getAccountCloseStatus(handler: ApiCallback2<CloseAccountInfo>) {
        val cb = AccountCloseResponseHandler(handler)
        val url = buildUrl("/account/close")
        val request = JsonRequest(Request.Method.GET, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Sends the feedback text along with the fixed ver value 245 and the device's SDK_INT as
     * osver.
     */
    fun closeAccount(feedback: FeedbackState, handler: ApiCallback2<ApiResult>) {
        val cb = SubmitResponseHandler(APIMethod.CLOSE_ACCOUNT, null, handler)
        val url = buildUrl("/account/close")
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            setParams(toArrayMap("text" to feedback.message,
                "ver" to "245",
                "osver" to Build.VERSION.SDK_INT.toString()))
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun submitSupportRequest(request: SupportRequest, handler: ApiCallback2<ApiResult>): JsonRequest {
        val cb = SubmitResponseHandler(APIMethod.OPEN_TICKET, null, handler)
        val url = buildUrl("/support")
        val ticketRequest = JsonRequest(Request.Method.POST, url, cb).apply {
            // category!! throws before anything is enqueued if the request has no category.
            setParams(toArrayMap("category" to request.category!!.toString(),
                "text" to request.details,
                "device" to Build.DEVICE,
                "ver" to "245",
                "osver" to Build.VERSION.SDK_INT.toString()))
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(ticketRequest)
        return ticketRequest
    }

    /**
     * Uploads media into a conversation with a 10000 ms timeout and 0 as the second policy
     * argument. The convMedia tag stays in pendingTags until the queue finishes the request.
     */
    fun sendConversationMedia(connectionID: String, mediaURI: Uri, rotationDegrees: Int, handler: ApiCallback2<ApiResult>) {
        val cb = SubmitResponseHandler(APIMethod.SEND_CONVERSATION_MEDIA, connectionID, handler)
        val rotation = com.android.gallery3d.exif.ExifInterface.getRotationForOrientationValue(rotationDegrees)
        val params = toArrayMap("rotate" to rotation)
        val url = buildUrl("/connections/$connectionID/mediaMessage", params)
        val cr = TwinkleApplication.instance.contentResolver
        val request = ContentUriRequest(Request.Method.POST, url, cb, cr, mediaURI).apply {
            setTag("convMedia")

            retryPolicy = ThrottledRetryPolicy(10000, 0, 0f)

        }
        TwinkleApplication.instance.requestQueue.add(request)
        synchronized(this) {
            pendingTags.add("convMedia")
        }
    }

    fun activateMatchPlay(loc: Location, handler: ApiCallback2<ApiResult>) {
        val cb = SubmitResponseHandler(APIMethod.ACTIVATE_MATCHPLAY, null, handler)
        val url = buildUrl("/matchplay-v2/activate")
        // Accuracy is truncated to a whole number, for example 12.7 becomes "12". Latitude and
        // longitude keep their full Double text.
        val params = toArrayMap("lat" to loc.latitude.toString(), "lon" to loc.longitude.toString(), "acc" to loc.accuracy.toInt().toString())

        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            setParams(params)
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun setTravelDestination(destinationID: String, handler: ApiCallback2<ApiResult>) {
        // The destination ID is both the form field id and the ID attached to the
        // SubmitResponseHandler.
        val cb = SubmitResponseHandler(APIMethod.SET_TRAVEL_DESTINATION, destinationID, handler)
        val url = buildUrl("/travel/destination")
        val params = toArrayMap("id" to destinationID)
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            setParams(params)
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun travelHome(handler: ApiCallback2<ApiResult>) {
        val cb = SubmitResponseHandler(APIMethod.TRAVEL_HOME, null, handler)
        val url = buildUrl("/travel/home")
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun getSettings(handler: ApiCallback2<NotificationSettings>): JsonRequest {
        val cb = SettingsResponseHandler(handler)
        val url = buildUrl("/settings")
        val request = JsonRequest(Request.Method.GET, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * The caller's JsonObject is POSTed as the body unchanged.
     */
    fun updateSettings(settings: JsonObject, handler: ApiCallback2<ApiResult>): JsonBodyRequest {
        val cb = SubmitResponseHandler(APIMethod.UPDATE_SETTINGS, null, handler)
        val url = buildUrl("/settings")
        val request = JsonBodyRequest(Request.Method.POST, url, settings, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * Referenced by the retry policies declared near the top of the object. Being const, they are
     * inlined there.
     */
    private const val SLOW_RETRY_TIMEOUT = 10000
    private const val RETRY_TIMEOUT = 5000

    /**
     * Forwards the authorization code and the redirect uri as form fields to the connect endpoint.
     */
    fun addSocialAccount(code: String, uri: String, handler: ApiCallback2<ApiResult>): JsonRequest {
        val cb = SubmitResponseHandler(APIMethod.ADD_SOCIAL_ACCOUNT, null, handler)
        val url = buildUrl("/myprofile/ig/connect")
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            retryPolicy = defaultRetryPolicy
            setParams(toArrayMap("code" to code, "uri" to uri))
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    fun getInstagramCallbackUrl(): String {
        // Builds a URL string only; nothing is sent. Because it goes through buildUrl, it follows
        // any twinkle.server override.
        return buildUrl("/igcallback/zuckerberg-is-a-douchebag")
    }

    fun removeSocialAccount(handler: ApiCallback2<ApiResult>): JsonRequest {
        val cb = SubmitResponseHandler(APIMethod.REMOVE_SOCIAL_ACCOUNT, null, handler)
        val url = buildUrl("/myprofile/ig/remove")
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * Fire-and-forget with slowRetryPolicy. PointsResponseHandler writes the results into the
     * session profile, and there is no caller callback.
     */
    fun fetchMatchPlayPoints() {
        val cb = PointsResponseHandler()
        val url = buildUrl("/matchplay-v2/points")
        val request = JsonRequest(Request.Method.GET, url, cb).apply {
            retryPolicy = slowRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun purchaseMatchPlay(handler: ApiCallback2<ApiResult>): JsonRequest {
        // A fresh MatchPlayPurchaseModel serves as the ApiCallback, so its code sets the credit
        // deduction.
        val submit = MatchPlayPurchaseModel()
        val cb = SubmitHandler(handler, submit)
        val url = buildUrl("/matchplay-v2/purchase")
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    fun getMatchPlay(location: Location?, handler: ApiCallback2<MatchPlayModel>): JsonRequest {
        val cb = MatchPlayResponseHandler(handler)
        // Without a location, no query parameters are added. With one, lat and lon keep their
        // Double text and acc is truncated to an Int.
        val url = buildUrl("/matchplay-v2",
            if (location !== null)
                toArrayMap("lat" to location.latitude, "lon" to location.longitude, "acc" to location.accuracy.toInt())
            else toArrayMap()
        )
        val request = JsonRequest(Request.Method.GET, url, cb).apply {
            // Volley's DefaultRetryPolicy directly: 10000 ms timeout and no retries.
            retryPolicy = DefaultRetryPolicy(10000, 0, 1f)
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    fun getProspectList(offset: Int, count: Int, handler: ApiCallback2<ProspectListResponse>): JsonRequest {
        val msg = "APIClient.getProspectList(offset=$offset, count=$count"
        // Leaves a Crashlytics breadcrumb with the paging values before the request is queued.
        FirebaseCrashlytics.getInstance().log(msg)
        val listener = ProspectListResponseParser(handler)
        val url = buildUrl("/prospect", toArrayMap("offset" to offset, "count" to count))
        val request = JsonRequest(Request.Method.GET, url, listener).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    fun getProspectListSince(since: Date, handler: ApiCallback2<ProspectListResponse>): JsonRequest {
        val dateInSeconds = since.time / 1000
        val listener = ProspectListResponseParser(handler)
        // since is sent in seconds, and any earlier since-query with the same tag is cancelled
        // before this one is added.
        val url = buildUrl("/prospect", toArrayMap("since" to dateInSeconds))
        val request = JsonRequest(Request.Method.GET, url, listener).apply {
            retryPolicy = defaultRetryPolicy
            setTag("getProspectList:since")
        }

        val apiQueue = TwinkleApplication.instance.requestQueue
        apiQueue.cancelAll(request.tag)
        apiQueue.add(request)
        return request
    }

    fun takeProspect(id: String, handler: ApiCallback2<ApiResult>): JsonRequest {
        // deliverResponse deducts the ProspectTakeModel's code, unless the reply has
        // prospect_unavailable set to true.
        val cb = SubmitHandler(handler, ProspectTakeModel())
        val url = buildUrl("/prospect/$id/take")
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    fun sendOpenApp() {
        val url = buildUrl("/account/openapp")
        // Fire-and-forget: the reply goes to APIClient2.emptyListener, with slowRetryPolicy.
        val request = JsonRequest(Request.Method.POST, url, APIClient2.emptyListener).apply {
            retryPolicy = slowRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun getTravel(handler: ApiCallback2<DestinationsResponse>): JsonRequest {
        val cb = DestinationsResponseHandler(handler)
        val url = buildUrl("/travel")
        val request = JsonRequest(Request.Method.GET, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    fun reportAbuse(report: AbuseReport, handler: ApiCallback2<ApiResult>) {
        // The profile ID is sent as profile_id and also keys the SubmitResponseHandler. A null
        // contextId or content is sent as an empty string.
        val cb = SubmitResponseHandler(APIMethod.REPORT_ABUSE, report.profileID, handler)
        val url = buildUrl("/reportabuse")
        val request = JsonRequest(Request.Method.POST, url, cb).apply {
            setParams(toArrayMap(
                "type" to report.type.toString(),
                "profile_id" to report.profileID,
                "context" to report.getContextParam(),
                "cid" to (report.contextId ?: ""),
                "content" to (report.content ?: "")
            ))
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun getConnection(connectionID: String, handler: ApiCallback2<Match>) {
        val cb = ConnectionResponseHandler(handler)
        val url = buildUrl("/connections/$connectionID")
        val request = JsonRequest(Request.Method.GET, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Like getCreditUsage, the caller receives the raw JsonObject.
     */
    fun checkInterests(handler: ApiCallback2<JsonObject>) {
        val url = buildUrl("/myprofile/check-interests")
        val request = JsonRequest(Request.Method.GET, url, handler).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun updateFirebaseEmail(handler: ApiCallback2<ApiResult>) {
        val cb = SubmitResponseHandler(APIMethod.UPDATE_FIREBASE_EMAIL, null, handler)
        // The Facebook token and Firebase uid travel as GET query parameters. Either one becomes
        // an empty string when missing.
        val params = toArrayMap(
            "tok" to (AccessToken.getCurrentAccessToken()?.token ?: ""),
            "uid" to (FirebaseAuth.getInstance().currentUser?.uid ?: ""))
        val request = JsonRequest(Request.Method.GET, buildUrl("/account/updateemail", params), cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun getMyProfile(handler: ApiCallback2<UserProfile>) {

        val url = buildUrl("/myprofile")
        // UserProfileResponseHandler also records the fetch time in shared preferences.
        val cb = UserProfileResponseHandler(handler)
        val request = JsonRequest(Request.Method.GET, url, cb).apply {
            retryPolicy = defaultRetryPolicy
        }
        TwinkleApplication.instance.requestQueue.add(request)
    }

    fun getMatchFilters(handler: ApiCallback2<MatchFilters>): JsonRequest {
        val cb = MatchFiltersResponseHandler(handler)
        // Requests version 2 of the filters with v=2. No retry policy is assigned here, unlike the
        // other calls.
        val request = JsonRequest(Request.Method.GET, buildUrl("/matchfilters", toArrayMap("v" to 2)), cb)
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * POSTs the provider token, provider name and auth ID as form fields with noRetryPolicy. Only
     * the provider name goes to the Crashlytics log.
     */
    fun federatedLogin(provider: String, providerToken: String, authID: String, handler: ApiCallback2<JsonObject>): JsonRequest {
        FirebaseCrashlytics.getInstance().log("federatedLogin: provider=$provider")
        val request = JsonRequest(Request.Method.POST, buildUrl("/federated_login"), handler)
        val params = ArrayMap<String, String>(5)
        params["provider_tok"] = providerToken
        params["provider"] = provider
        params["idtoken"] = authID
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance);
        // The invitefrom field is added only when "invite.from" exists in the default shared
        // preferences.
        sharedPrefs.getString("invite.from", null)?.also { from ->
            params["invitefrom"] = from
        }
        "invitefrom: ${params["invitefrom"]}"
        request.setParams(params)
        request.setRetryPolicy(noRetryPolicy)
        TwinkleApplication.instance.requestQueue.add(request)
        return request
    }

    /**
     * Fire-and-forget location upload with slowRetryPolicy. Accuracy is truncated to an Int, as in
     * activateMatchPlay.
     */
    fun sendLocation(loc: Location) {
        val url = buildUrl("/location")
        val request = JsonRequest(Request.Method.POST, url, APIClient2.emptyListener)
        request.retryPolicy = slowRetryPolicy
        request.setParams(toArrayMap("lat" to loc.latitude.toString(), "lon" to loc.longitude.toString(), "acc" to loc.accuracy.toInt().toString()))
        TwinkleApplication.instance.requestQueue.add(request)
    }

    /**
     * Blocks the calling thread for up to 10 seconds waiting on the future. It returns true
     * whenever the server answers successfully, whether or not credit_inc is present. Any
     * exception returns false.
     */
    fun verifyPurchase(purchaseToken: String, startFromId: Int, signed: String, signature: String): Boolean {
        "purchaseToken: $purchaseToken"
        val future = RequestFuture.newFuture<JsonObject>()
        val url = buildUrl("/purchase/${startFromId}")
        val listener = PurchaseFutureListener(future)
        val req = JsonRequest(Request.Method.POST, url, listener).apply {
            setParams(toArrayMap("signature" to signature, "payload" to signed))
            future.setRequest(this)
            // Volley's DefaultRetryPolicy: 10000 ms timeout and no retries, matching the 10-second
            // wait below.
            retryPolicy = DefaultRetryPolicy(10000, 0, 0f)
        }
        TwinkleApplication.instance.requestQueue.add(req)
        try {
            val r = future.get(10L, TimeUnit.SECONDS)
            // When the reply includes credit_inc, that amount is added to the local profile. For
            // example, credit_inc 50 calls addCredits(50).
            r.int("credit_inc")?.also { quantity ->
              SessionManager.getProfile()?.addCredits(quantity.toInt())
            }
            return true
        } catch (e: Exception) {
            Log.e("APIClient", "purchase error", e)

            // Only an ExecutionException wrapping a ServerError is recorded to Crashlytics.
            // Timeouts and other errors are only logged.
            if ( e is ExecutionException ) {
                (e.cause as VolleyError).also { ve ->
                    if ( ve is ServerError ) {
                        FirebaseCrashlytics.getInstance().recordException(ve)
                    }
                }
            }
        }
        return false
    }

    /**
     * Runs for SubmitHandler successes. A positive cb.code is subtracted from the session
     * profile's credits, for example code 3 calls addCredits(-3), and a negative calculated
     * balance is only logged. cb.onResponse is always called afterwards, deduction or not.
     */
    private fun deliverResponse(cb: ApiCallback, response: JsonObject) {
        // no credits are deducted when the prospect turned out to be unavailable
        if ( cb.code > 0 && response.boolean("prospect_unavailable") != true ) {
            SessionManager.getProfile()?.addCredits(-cb.code)

            if ( CreditsCalculator.calculate(SessionManager.getProfile()) < 0 ) {
                Log.e("APIClient", "User.account.credits < 0")
            }
        }
        cb.onResponse(response)
    }

    /**
     * Called for every request the queue finishes. A request with no tag leaves the set unchanged.
     */
    private fun releasePendingTag(request: Request<*>) {
        synchronized(this) {
            request.tag?.also {
                pendingTags.remove(it)
            }

        }
    }

    /**
     * True from the moment an upload method adds its tag until the queue finishes that request.
     */
    fun isTagPending(tag: String): Boolean {
        return pendingTags.contains(tag)
    }

    fun buildUrl(path: String, queryParams: Map<String, Any> = toArrayMap()): String {
        val server = System.getProperty("twinkle.server")?.let { Uri.parse(it) }
        val uriBuilder = Uri.Builder().scheme(server?.scheme ?: "https").encodedAuthority(server?.encodedAuthority ?: API_HOST).path(path)
        queryParams.forEach { (n, v) ->
            uriBuilder.appendQueryParameter(n, v.toString())
        }
        return uriBuilder.build().toString()
    }
}
