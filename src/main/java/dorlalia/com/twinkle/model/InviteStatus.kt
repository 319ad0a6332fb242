package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject
import dorlalia.com.twinkle.R

/**
 * Invite program state for the current user, built from a server JSON object or restored field by
 * field from a parcel.
 */
data class InviteStatus(@JvmField val reward: Int,          /* amount rewarded once the invitations are fulfilled */
                        @JvmField val earnedAt: Int,        /* number of invites required in order to earn this reward */
                        @JvmField val fulfilled: Int,       /* number of invites fulfilled so far */
                        @JvmField val priorEarnings: Boolean) /* has the user earned from the invitation program before */
{
    /**
     * Used when restoring from a parcel, which fills in every field after creating this all-zero
     * instance.
     */
    constructor() : this(0, 0, 0, false)

    val detailsString: Int get() =
        if (isRewardAvailable && priorEarnings) R.string.invite_info_details_repeat_opportunity
        else if (!isRewardAvailable) R.string.invite_info_details_needs_more_people
        else R.string.invite_info_details_first_opportunity

    val progressDescription get() = "$fulfilled / $earnedAt"

    /**
     * True while fulfilled is below earnedAt, e.g. 2 of 5 invites, and false once fulfilled
     * reaches or passes earnedAt.
     */
    val isRewardAvailable get() = fulfilled < earnedAt

    /**
     * A missing "reward" or "earned_at" throws on the non-null assertion, while missing counts
     * default to zero and false.
     */
    constructor(obj: JsonObject) : this(reward = obj.int("reward")!!,
            earnedAt = obj.int("earned_at")!!,
            fulfilled = obj.int("fulfilled") ?: 0,
            priorEarnings = obj.boolean("prior_earn") ?: false)
}
