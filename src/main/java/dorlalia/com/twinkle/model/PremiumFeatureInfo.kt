/*
 * Maps a FeatureActivation to the title, icon and description that a premium-feature screen shows.
 * Only ProfileActivity and Travel have entries of their own, and every other feature gets the
 * premium_level_incomplete text and no icon.
 */
package dorlalia.com.twinkle.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.api.FeatureActivation

/**
 * Title, icon and description resources for a premium feature.
 */
data class PremiumFeatureInfo(val feature: FeatureActivation) {

    @get:StringRes
    val titleRes: Int
        get() = when (feature) {
            FeatureActivation.ProfileActivity -> 2131886577
            FeatureActivation.Travel ->  R.string.premium_travel_title_text
            else -> R.string.premium_level_incomplete
        }

    /**
     * Nullable because features without an entry return null, so callers must check before loading
     * a drawable.
     */
    @get:DrawableRes
    val iconRes: Int?
        get() = when (feature) {
            FeatureActivation.ProfileActivity -> R.drawable.ic_profile_activity_24px
            FeatureActivation.Travel ->  R.drawable.ic_location_outline_24px
            else -> null
        }

    @get:StringRes
    val descriptionRes: Int
        get() = when (feature) {
            FeatureActivation.ProfileActivity -> R.string.premium_feature_details_profile_activity
            FeatureActivation.Travel ->  R.string.premium_bright_travel_desc
            else -> R.string.premium_level_incomplete
        }
}
