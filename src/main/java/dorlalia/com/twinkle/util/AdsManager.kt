/*
 * Decides when interstitial ads may be shown and builds the requests that load them, using
 * counters and an exemption timestamp kept in the default shared preferences. The matchplay check
 * compares the "#mpsubmit" count with a threshold that Config.adTiers gives for the "#mpsubmit2"
 * count. The convex checks read "#convexit". Both kinds are blocked while ":adImpExempt" lies in
 * the future. Each listener zeroes its own counter when its ad opens, and posts an AdUnitIdHolder
 * for its unit on the application event bus when the ad closes.
 */
package dorlalia.com.twinkle.util

import android.os.Bundle
import android.preference.PreferenceManager
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdListener
import dorlalia.com.twinkle.Config
import dorlalia.com.twinkle.LocationManager2
import dorlalia.com.twinkle.TwinkleApplication

object AdsManager {
	val matchplayAdUnitId = "ca-app-pub-0000000000000000/0000000001"
	val convexAdUnitId = "ca-app-pub-0000000000000000/0000000002"

	// Entries are either [threshold, value] pairs or a bare value that applies to any count.
	private fun selectTieredValueIncreasing(list: List<Any>, value: Int): Int {
		val getKey: (Any) -> Int = { pairOrNumber -> if (pairOrNumber is List<*>) coerceToInt(pairOrNumber[0]) else Int.MAX_VALUE }
		val getValue: (Any) -> Int = { pairOrNumber -> coerceToInt(if (pairOrNumber is List<*>) pairOrNumber[1] else pairOrNumber) }

		// Returns the value of the first entry whose threshold is at least the count, so entries
		// must run in increasing threshold order. For [[2,3],[5,4],6] a count of 4 skips key 2,
		// matches key 5 and gives 4, while a count of 10 falls through to the bare 6. If no entry
		// matches, first throws NoSuchElementException.
		return list.first { value <= getKey(it) }.let { getValue(it) }
	}

	/**
	 * Accepts an Int or a numeric string; any other type fails the cast, and a non-numeric string
	 * throws NumberFormatException.
	 */
	private fun coerceToInt(o: Any?) = if (o is String) Integer.parseInt(o) else o as Int

	fun buildAdRequest(): AdRequest {
		val extras = Bundle()
		// "npa"="1" is the AdMob network extra that asks for non-personalized ads; in every other
		// consent state the extras bundle stays empty.
		if (ConsentInformation.getInstance(TwinkleApplication.instance).consentStatus == ConsentStatus.NON_PERSONALIZED) {
			extras.putString("npa", "1")
		}
		return AdRequest.Builder()
				.setLocation(LocationManager2.lastLocation)
				.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
				.build()
	}

	fun shouldShowConvexAd(): Boolean {
		val prefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
		// A stored exemption of 0, the default, is always in the past, so only a positive
		// "#convexit" count is then needed.
		return prefs.getInt("#convexit", 0) > 0 && prefs.getLong(":adImpExempt", 0) < System.currentTimeMillis()
	}

	fun shouldLoadMatchplayInterstitial(): Boolean {
		val prefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
		val imps = prefs.getInt("#mpsubmit", 0)
		val submits = prefs.getInt("#mpsubmit2", 0)
		val impExemptionExpiration = prefs.getLong(":adImpExempt", 0)
		val threshold = selectTieredValueIncreasing(Config.adTiers, submits)
		val logMessage = "shouldLoadMatchplayInterstitial: imps=" + imps + " threshold=" + threshold + " submits=" + submits + " impExemptionExpiration=" + impExemptionExpiration
		// True one impression before the threshold: with a threshold of 3, two impressions already
		// qualify.
		return imps >= threshold - 1 && impExemptionExpiration < System.currentTimeMillis()
	}

	fun hasReachedConvexitThreshold(): Boolean {
		val prefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
		// Needs two counted events, where shouldShowConvexAd needs only one.
		return prefs.getInt("#convexit", 0) >= 2
	}

	object MatchplayAdListener : AdListener() {
		override fun onAdClosed() {
			TwinkleApplication.instance.eventBus.post(AdUnitIdHolder(matchplayAdUnitId))
		}

		override fun onAdOpened() {
			val prefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
			// Zeroing the counter when the ad opens restarts the count toward the next matchplay
			// ad.
			prefs.edit().putInt("#mpsubmit", 0).apply()
		}
	}

	object ConvexAdListener : AdListener() {
		override fun onAdClosed() {
			TwinkleApplication.instance.eventBus.post(AdUnitIdHolder(convexAdUnitId))
		}

		override fun onAdOpened() {
			val prefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
			prefs.edit().putInt("#convexit", 0).apply()
		}
	}
}
