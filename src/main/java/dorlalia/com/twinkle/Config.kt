package dorlalia.com.twinkle

import androidx.annotation.StringRes

/**
 * The app's tunable values. Konnichiwa updates the point cap (matchPlayPointCap) and the stay-and-earn
 * interval (stayEarnIntervalDays); the rest keep these defaults.
 */
object Config {
    val instance: Config get() = this

    /** Youngest age a user may have and may filter for. */
    @JvmStatic val minimumAge = 18

    /** Page size of the prospects list. */
    val prospectsPageSize = 20

    /** Page size of the connections list. */
    val connectionsPageSize = 20

    /** The most match play points a user can hold. */
    @JvmStatic var matchPlayPointCap = 10

    /** Days between stay-and-earn rewards. */
    var stayEarnIntervalDays = 7

    @JvmStatic val maxBonusCredits: Float get() = matchPlayPointCap.toFloat()

    @JvmStatic val isMeterHidden = false

    @JvmStatic val isShowSurveys = false

    val isEnforceGdprConsent = false

    @get:StringRes val prospectsStringRes = R.string.config_prospects

    @JvmStatic @get:StringRes val noProspectsStringRes = R.string.config_no_prospects

    @JvmStatic val prospectsString: String get() = TwinkleApplication.instance.getString(prospectsStringRes)

    @JvmStatic val pointsLabel: String get() = TwinkleApplication.instance.getString(R.string.config_points_label)

    /** Distance in km past which a match play candidate counts as far away. */
    @JvmStatic val farAwayDistanceKm = 80f

    /** Worst location accuracy, in metres, that is taken as the user's location. */
    val maximumLocationAccuracy = 5000f

    /** Shortest side, in pixels, and fewest pixels of a profile photo. */
    val minimumImageDimension = 400
    @JvmStatic val minimumImagePixels = 400 * 400

    /** Match play submits (keys) after which an interstitial is due (values); last one for the rest. */
    val adTiers: List<Any> = listOf(listOf(20, 8), listOf(100, 6), 5)

    /** How long the snackbar of a top notification stays: TSnackbar's long length. */
    const val topSnackbarDuration = 0

    /** Seconds after a login when the "is the app working?" notification is due. */
    val appWorkingNoticeDelaySeconds = 3L * 24 * 3600

    /** Device-info parameters that analytics may collect without personalised consent. */
    val deviceInfoKeys: Array<String> = arrayOf("ip_address", "advertising_id", "developer_device_id")

    fun initRemoteConfig(onReady: () -> Unit) {
        onReady()
    }
}
