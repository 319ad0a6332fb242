/*
 * Application subclass that sets up process-wide services in onCreate: the image loader, the
 * DBFlow database and its indexes, remote config, the AsyncTask pool's rejection handler, a cookie
 * store, attribution tracking, emoji support, consent settings and an event bus subscription. The
 * companion's `instance` is assigned partway through onCreate, and newImageOptionsBuilder reads
 * it. defaultDisplayImageOptions is filled in while the image loader config is built, so it is
 * ready before anything clones it. Foreground state comes from ForegroundTracker, registered as
 * lifecycle callbacks, which holds a weak reference to the current activity. Startup work on a
 * pool thread resets per-user flags and cached lists, stores a CountryRecord and configures
 * Firebase Auth.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View

import androidx.core.content.edit
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat

import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import dorlalia.com.twinkle.api.JsonRequest
import dorlalia.com.twinkle.api.APIClient
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.DebugGeography
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.utils.StorageUtils
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.squareup.otto.ThreadEnforcer

import java.io.File
import java.lang.ref.WeakReference
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.HashMap
import java.util.concurrent.ThreadPoolExecutor

import dorlalia.com.twinkle.model.CountryRecord
import dorlalia.com.twinkle.model.MessageAdapter2
import dorlalia.com.twinkle.model.Match
import dorlalia.com.twinkle.model.MatchAdapter
import dorlalia.com.twinkle.model.Prospect
import dorlalia.com.twinkle.model.ProspectAdapter2
import dorlalia.com.twinkle.util.DrawableImageDownloader
import dorlalia.com.twinkle.util.ExifImageDecoder
import dorlalia.com.twinkle.util.NetworkOnlyDiskCache
import dorlalia.com.twinkle.util.SessionHolder
import dorlalia.com.twinkle.widget.NavigationManager

/**
 * The application class.
 *
 * Creates a request queue for Volley, the image loader, and manages transitory state. Can give
 * out context in the unlikely event Activity or other context is unavailable.
 */
class TwinkleApplication : Application() {

    lateinit var defaultDisplayImageOptions: DisplayImageOptions

    /**
     * Built on first access with a Volley disk cache of 17,000,000 bytes under cacheDir/volley and
     * a network backed by JsonRequest.Stack. start() runs once here, so every caller gets a queue
     * that is already dispatching.
     */
    val requestQueue: RequestQueue by lazy {
        RequestQueue(DiskBasedCache(File(cacheDir, "volley"), 17000000), BasicNetwork(JsonRequest.Stack())).apply { start() }
    }
    val navigationManager = NavigationManager()
    /**
     * ThreadEnforcer.ANY lets posting and registration happen on any thread, so subscribers run on
     * whatever thread posted the event.
     */
    val eventBus: Bus = Bus(ThreadEnforcer.ANY)
    internal var dialogShowing: Boolean = false
    /**
     * Assigned near the end of onCreate. Reading foregroundActivity, hasForegroundActivity or
     * isForegroundActivityFocused before that throws UninitializedPropertyAccessException.
     */
    private lateinit var foregroundTracker: ForegroundTracker

    /**
     * True only when a tracked activity exists and currently holds window focus. A null activity
     * compares unequal to true, so it yields false.
     */
    val isForegroundActivityFocused: Boolean
        get() = foregroundActivity?.hasWindowFocus()==true

    val hasForegroundActivity: Boolean get() = foregroundActivity != null
    /**
     * Null when no activity is started, or when the weak reference has been cleared because the
     * activity was collected.
     */
    val foregroundActivity: Activity? get() = foregroundTracker.currentActivityRef?.get()

    var initialized: Boolean = false
    var adsEnabled = false
    var locationEnabled = true
    var sessionReady = false
    /**
     * clearUserData resets these five flags to false at each startup. initialized, adsEnabled,
     * locationEnabled and sessionReady are left untouched by it.
     */
    var analyticsEnabled = false
    var consentGranted = false
    var notificationsEnabled = false
    var premiumEnabled = false
    var updateChecked = false

    companion object {
        /**
         * Set in onCreate before the startup task is queued and before the lifecycle tracker is
         * registered. Accessing it before then throws.
         */
        lateinit var instance: TwinkleApplication

        /**
         * Runs once per process on a pool thread, after instance is set. It resets user data,
         * stores a country row, then makes Firebase Auth use the device language.
         */
        private fun runStartupTasks(app: TwinkleApplication) {
            // AsyncTask.THREAD_POOL_EXECUTOR is used to execute this method

            app.clearUserData()
            // insert throws SQLiteConstraintException when the row already exists. That case is
            // treated as done, so the second and later launches do not fail here.
            try {
                CountryRecord.create().insert()
            } catch (e: SQLiteConstraintException) {
                // already stored
            }

            val auth = FirebaseAuth.getInstance()
            auth.useAppLanguage()
            auth.addAuthStateListener {
                it.currentUser
            }
        }

        @JvmStatic
        fun newImageOptionsBuilder(): DisplayImageOptions.Builder {
            // Copies the app-wide defaults (memory and disk caching, EXACTLY scaling, EXIF
            // handling) into a fresh builder. Callers can then change options without altering the
            // shared defaults. This needs onCreate to have run, both for instance and for the
            // lateinit options.
            return DisplayImageOptions.Builder().cloneFrom(instance.defaultDisplayImageOptions)
        }
    }

    /**
     * Called from the startup pool thread, so the database and preference work here stays off the
     * main thread. Prospect rows are deleted outright, while matches are only hidden. The three
     * list keys are removed from default preferences.
     */
    fun clearUserData() {
        analyticsEnabled = false
        consentGranted = false
        notificationsEnabled = false
        premiumEnabled = false
        updateChecked = false
        PreferenceManager.getDefaultSharedPreferences(this).also {
            SQLite.delete(Prospect::class.java).execute()
            // Every match is marked invisible, none is deleted; the connections list refills from
            // the server, which saves the returned ones visible again.
            SQLite.update(Match::class.java).set(MatchAdapter.VISIBLE.eq(false)).execute()
            // With commit = false the edit is applied asynchronously, so this call returns before
            // the removals reach disk.
            it.edit(commit = false) {
                remove("#prospects").remove("#connections")
                remove(":#prospects")
            }
        }
    }

    /**
     * Sends an ordered broadcast, limited to this package, that carries the top snack bar's text,
     * intent, extras and icon. A missing "intent" entry, or a value of the wrong type under any
     * key, makes the matching cast throw before anything is sent.
     */
    fun sendOptionsBroadcast(options: Map<String, Any>) {
        val intent = Intent(Global.topSnackAction)
        intent.setPackage(packageName)

        // The text comes from "title" when that key is present, even if its value is null, which
        // fails the String cast. Otherwise "titleRes" must hold an Int resource id: for example,
        // {"titleRes": R.string.x} resolves through getString.
        val s = when (options.containsKey("title")) {
            true -> options["title"] as String
            else -> {
                getString(options["titleRes"] as Int)
            }
        }
        intent.putExtra("@text", s)
        intent.putExtra("@intent", options["intent"] as Intent)
        intent.putExtra("@options", options["options"] as Bundle?)
        intent.putExtra("@data", options["data"] as HashMap<String, Any>?)
        intent.putExtra("@icon", options["icon"] as Bitmap?)

        (options["iconpos"] as Int?)?.let { intent.putExtra("@iconpos", it) }
        (options["noDisplay"] as Boolean?)?.let { intent.putExtra("@noshow", it) }

        // Ordered delivery runs receivers one at a time by priority, and lets a higher one abort
        // the broadcast before lower ones see it.
        sendOrderedBroadcast(intent, null)
    }

    override fun onCreate() {
        super.onCreate()

        //init image loader
        run {
            // The image loader is configured first, so that the shared display options exist
            // before any other setup step or startup task can use them.
            val config = ImageLoaderConfiguration.Builder(this).apply {
                defaultDisplayImageOptions(DisplayImageOptions.Builder().apply {
                    cacheInMemory(true)
                    cacheOnDisk(true)
                    imageScaleType(ImageScaleType.EXACTLY)
                    considerExifParams(true)
                }.build().also { this@TwinkleApplication.defaultDisplayImageOptions = it })
                imageDownloader(DrawableImageDownloader(this@TwinkleApplication, 5 * 1000, 4500))
                val dir = StorageUtils.getIndividualCacheDirectory(this@TwinkleApplication)
                // Disk cache is capped at 50,000,000 bytes in the app's own cache directory, with
                // file names from the library's default generator.
                diskCache(NetworkOnlyDiskCache(dir, DefaultConfigurationFactory.createFileNameGenerator(), 50_000_000))
                // Up to 8 images load in parallel.
                threadPoolSize(8)
                imageDecoder(ExifImageDecoder(false))
            }.build()

            ImageLoader.getInstance().init(config)
        }
        Log.i("TwinkleApplication", "Is device LTR: " + (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR))

        //setup db
        FlowManager.init(FlowConfig.Builder(this)
                .addDatabaseConfig(DatabaseConfig.Builder(TwinkleDataStore::class.java).build()).build())

        Config.instance.initRemoteConfig { }

        //customise indexes
        ProspectAdapter2.LIKED_EPOCH_INDEX.createIfNotExists()
        MatchAdapter.MTIME_VIS_INDEX.createIfNotExists()
        MessageAdapter2.TIMESTAMP_DIR_INDEX.createIfNotExists()
        MessageAdapter2.CONNECTION_INDEX.createIfNotExists()

        //init pool discard policy
        (AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor).setRejectedExecutionHandler(LoggingDiscardPolicy())

        instance = this

        // Startup work is submitted after the discard policy is installed, so a rejection of this
        // task would be logged. onCreate does not wait for it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            runStartupTasks(this)
        }

        // AppCookieStore gets the Application so it holds no activity. CookieManager with
        // ACCEPT_ALL becomes the process default for java.net code that consults
        // CookieHandler.getDefault().
        val cookieHandler = AppCookieStore(this)//application context
        CookieHandler.setDefault(CookieManager(cookieHandler, CookiePolicy.ACCEPT_ALL))

        foregroundTracker = ForegroundTracker().also { registerActivityLifecycleCallbacks(it) }

        // Most callbacks only log attribution data. The one exception is a first-launch
        // conversion, which also stores the referrer id as "invite.from".
        val conversionListener = object : AppsFlyerConversionListener {
            private val TAG = "AppsFlyerConversionL6r"

            override fun onAppOpenAttribution(map: Map<String, String>?) {
                if (map == null)
                    return
                for ((key, value) in map) {
                    Log.d(TAG, "onAppOpen_attribute: " + key + " = " + value)
                }
            }

            override fun onAttributionFailure(s: String?) {
                Log.e(TAG, "error onAttributionFailure :  " + s)
            }

            override fun onConversionDataFail(s: String?) {
                Log.e(TAG, "error onAttributionFailure :  " + s)
            }

            override fun onConversionDataSuccess(map: Map<String, Any>?) {
                if (map == null)
                    return
                for ((key, value) in map) {
                    Log.i(TAG, "conversion_attribute:  " + key + " = " + value)
                }
                val status = map["is_first_launch"]
                // map values are Any?, so only a Boolean true matches. The string "true" would
                // not.
                if (status == true) {
                    System.out.print("First Launch")
                    // as? yields null when the key is missing or not a String. putString with null
                    // removes "invite.from" from preferences.
                    val invitationCode = map["af_referrer_customer_id"] as? String
                    PreferenceManager.getDefaultSharedPreferences(this@TwinkleApplication).edit {
                        putString("invite.from", invitationCode)
                    }
                }
            }
        }
        AppsFlyerLib.getInstance().setDebugLog(false)
        // init must precede start, so the listener is attached before the attribution session
        // begins.
        AppsFlyerLib.getInstance().init(Global.clientSecret, conversionListener, this)
        AppsFlyerLib.getInstance().setAppInviteOneLink("kaop")
        AppsFlyerLib.getInstance().start(this)

        EmojiCompat.init(BundledEmojiCompatConfig(this)) // use embedded EmojiCompat

        ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA)
        // Registered last, so onNewConnection runs only after the services it uses are set up.
        eventBus.register(this)
    }

    /**
     * Holds a weak reference to the most recently started or resumed activity, and clears it when
     * that activity stops. The reference is therefore null only while no activity of the app is
     * visible.
     */
    class ForegroundTracker : ActivityLifecycleCallbacks {

        var currentActivityRef: WeakReference<Activity>? = null
            private set

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            if (activity != currentActivityRef?.get()) {
                currentActivityRef = WeakReference(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {
            // When moving from activity A to B, B's onStart runs before A's onStop, so the
            // reference is not null and nothing is reported. Coming back from the background, the
            // reference is null, so the first start sends one open-app call, provided a profile
            // exists.
            val shouldReport = currentActivityRef == null
            currentActivityRef = WeakReference(activity)

            if (shouldReport && SessionManager.getProfile() != null) {
                APIClient.sendOpenApp()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Only the tracked activity clears the reference. A late onStop from A, after B has
            // started, leaves B tracked.
            if (activity == currentActivityRef?.get()) {
                currentActivityRef = null
            }
        }
    }

    /**
     * Otto calls this for each SessionHolder posted on eventBus, on the posting thread. It bumps
     * two connection counters and logs a "match" attribution event.
     */
    @Subscribe
    fun onNewConnection(event: SessionHolder) {
        PrefsStore.incrementCounter("@#connections")
        PrefsStore.incrementCounter("#connections")

        AppsFlyerLib.getInstance().logEvent(this, "match", null)
    }

    /**
     * The name is made valid for Firebase: "open-chat:now" becomes "open_chat1now". A null params
     * is sent as an empty Bundle.
     */
    fun logAnalyticsEvent(action: String, label: String, params: Bundle? = null) {
        FirebaseAnalytics.getInstance(this).logEvent(
                // map '-' and ':' to characters allowed in event names
                action.replace('-','_').replace(':','1'),
                params ?: Bundle())
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level >= 40) // TRIM_MEMORY_BACKGROUND or more severe
            // Only the in-memory bitmaps are dropped. The disk cache is left in place, so images
            // can reload without a refetch where it holds them.
            ImageLoader.getInstance().memoryCache.clear()
    }
}
