/*
 * Lists relationship intents, each with a JSON code returned by toString and a display string
 * resource. The companion turns a code back into a constant.
 */
package dorlalia.com.twinkle.model

import android.content.res.Resources
import dorlalia.com.twinkle.LocalizedLabel
import dorlalia.com.twinkle.R

enum class Intent(val jsonStr: String, private val resID: Int) : LocalizedLabel {
    SeriousRelationship("serious", R.string.intent_serious),
    MeetPeople("meet", R.string.intent_meet),
    NonexclusiveDating("casual", R.string.intent_casual),
    OpenPartner("open", R.string.intent_open),
    Friends("friend", R.string.intent_friend);

    override fun toString() = jsonStr

    override fun localize(res: Resources) = res.getString(resID)

    val isFriends: Boolean get() = this == Friends

    companion object {
        /**
         * Rewrites "friendsame" to "meet" and then parses the result with EnumUtils.parseEnum. If
         * parseEnum returns null, the result is Friends.
         */
        fun fromJsonStr(jsonStr: String?) : Intent {
            val fixedStr = if (jsonStr == "friendsame") {
                // "friendsame" is read as MeetPeople
                "meet"
            } else {
                jsonStr
            }
            return EnumUtils.parseEnum(Intent::class.java, fixedStr) ?: Intent.Friends
        }
    }
}
