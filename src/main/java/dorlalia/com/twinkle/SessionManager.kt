/*
 * Holds the signed-in session in memory: the profile, current photo, registration id and
 * consent-region flag. The profile and photo setters push each change to the application's
 * navigation manager. The registration id setter forwards a changed id to Firebase Analytics and
 * Crashlytics as the user id. reset restores the initial values through those same setters, so the
 * same side effects run.
 */
package dorlalia.com.twinkle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dorlalia.com.twinkle.TwinkleApplication.Companion.instance
import dorlalia.com.twinkle.model.PhotoMedia

object SessionManager {
    private var inEeaOrUnknown: Boolean = false
    private var profile: Account? = null
    private var currentPhoto: PhotoMedia? = null
    private var registrationId: String = "registration-fake-id"
    private var sessionIndex: Int = -1

    @JvmStatic
    val authSource: AuthSource
        get() {
            val user = FirebaseAuth.getInstance().currentUser
            val providers = user?.providerData

            providers?.forEach {
                FirebaseCrashlytics.getInstance().log("AuthSource: provider=${it.providerId.replace('.', '-')}")
            }

            providers ?: FirebaseCrashlytics.getInstance().log("AuthSource: no providers")

            // Checks providers in a fixed order, Facebook, then Google, then email/password,
            // whatever their order in the list. For example, providers google.com and password
            // give Google. A missing user or no matching provider throws.
            return when {
                providers?.firstOrNull { it.providerId == "facebook.com" } != null -> AuthSource.Facebook
                providers?.firstOrNull { it.providerId == "google.com" } != null -> AuthSource.Google
                providers?.firstOrNull { it.providerId == "password" } != null -> AuthSource.Email
                else -> throw UnsupportedOperationException("FirebaseAuth unsupported provider")
            }
        }

    @JvmStatic
    fun isInEeaOrUnknown(): Boolean = inEeaOrUnknown

    @JvmStatic
    fun setInEeaOrUnknown(inEeaOrUnknown: Boolean) { this.inEeaOrUnknown = inEeaOrUnknown }

    @JvmStatic
    fun getProfile(): Account? = profile

    fun getCurrentPhoto(): PhotoMedia? = currentPhoto

    fun getRegistrationId(): String = registrationId

    fun isInDoghouse(): Boolean = profile?.isInDoghouse ?: false

    @JvmStatic
    fun setProfile(account: Account?) {
        profile = account
        instance.navigationManager.updateMenuAccess()
    }

    fun setCurrentPhoto(photo: PhotoMedia?) {
        currentPhoto = photo
        instance.navigationManager.updateProfilePhoto()
    }

    fun setRegistrationId(regId: String) {
        // The Firebase calls are skipped when the id is unchanged, so repeating the same id does
        // nothing.
        if (registrationId != regId) {
            registrationId = regId

            FirebaseAnalytics.getInstance(instance).setUserId(registrationId)
            FirebaseCrashlytics.getInstance().setUserId(registrationId)
        }
    }

    fun reset() {
        setProfile(null)
        setCurrentPhoto(null)
        setRegistrationId("registration-fake-id")
    }

    fun setSessionIndex(value: Int) { sessionIndex = value }

}
