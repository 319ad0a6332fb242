/*
 * Holds registration state that data binding can observe: a UserProfile, a locally picked photo
 * URI and a ProfileAdjunct. toJson stores the URI as a string and the adjunct as nested JSON under
 * short keys. fromJson reverses this, leaving either field null when its key is absent.
 */
package dorlalia.com.twinkle.model

import android.net.Uri
import androidx.databinding.BaseObservable
import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.SessionManager

private const val PHOTO = "pho"
private const val ADJUNCT = "adj"

class RegistrationModel(var userProfile: UserProfile) : BaseObservable() {
    constructor() : this(UserProfile().apply { ID = SessionManager.getRegistrationId() })

    var localPhotoURI: Uri? = null
    var adjunct: ProfileAdjunct? = null

    fun fromJson(json: JsonObject){
        val photoUriStr = json.string(PHOTO)
        localPhotoURI = if(photoUriStr == null) null else Uri.parse(photoUriStr)
        val adjJson = json.obj(ADJUNCT)
        adjunct = if(adjJson == null) null else ProfileAdjunct(adjJson)
    }

    fun toJson() = JsonObject(mapOf(
            PHOTO to localPhotoURI?.toString(),
            ADJUNCT to adjunct?.toJson()
    ))

}
