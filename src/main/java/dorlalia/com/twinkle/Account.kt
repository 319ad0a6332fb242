/*
 * Holds the account's balances and standing as an observable data-binding object. Setters on
 * credits, bonus credits, prospects, verification and status notify bound views. Changes to status
 * and destination also ask the application's navigation manager to refresh menu access or travel.
 * Most fields are volatile so that other threads see the latest write, and addCredits locks the
 * instance for its read-modify-write.
 */
package dorlalia.com.twinkle

import android.preference.PreferenceManager
import androidx.databinding.BaseObservable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dorlalia.com.twinkle.api.ApiCallback
import dorlalia.com.twinkle.model.Destination

class Account : BaseObservable() {
    // notifyPropertyChanged takes the generated data-binding field ids
    @Volatile
    var credits: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(12)
        }

    @Volatile
    var bonusCredits = 0
        set(value) {
            field = value
            notifyPropertyChanged(59)
        }

    @Volatile
    var prospects = 0
        set(value) {
            field = value
            notifyPropertyChanged(37)
        }

    @Volatile
    var dogHouseUntil: Int = 0
    @Volatile
    var isSyncing: Boolean = false
    @Volatile
    var isInitialized: Boolean = false

    var isVerified: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(47)
        }

    @Volatile
    var tier: Int = 1

    @Volatile
    var status: AccountStatus = AccountStatus.Uninitialized
        set(value) {
            field = value
            notifyPropertyChanged(104)
            TwinkleApplication.instance.navigationManager.updateMenuAccess()
        }

    var destination: Destination? = null
        set(value) {
            field = value
            TwinkleApplication.instance.navigationManager.updateTravel()
        }

    /**
     * The lock is needed because += reads and then writes. Two unlocked callers could read the
     * same old value, and one increment would be lost.
     */
    fun addCredits(amount: Int) {
        synchronized(this) {
            credits += amount
        }
    }

    /**
     * Compares whole epoch seconds against dogHouseUntil. For example, with dogHouseUntil at 1000
     * and a clock of 1000500 ms, 1000 is not below 1000, so the doghouse has ended. Reading this
     * property after expiry sets status to Active, which fires that setter's side effects.
     */
    val isInDoghouse: Boolean
        get() {
            if (status == AccountStatus.Doghouse) {
                if (System.currentTimeMillis() / 1000 < dogHouseUntil) {
                    return true
                }
                status = AccountStatus.Active
            }
            return false
        }

    fun saveProspects(prospCount: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(TwinkleApplication.instance)
        val editor = prefs.edit()
        editor.putInt("#prospects", prospCount)
        editor.apply()
        notifyPropertyChanged(BR.prospectCount)
    }

    val prospectCount: Int
        get() {
            return PrefsStore.prospectCount
        }

    /**
     * Nothing is deducted here, and a balance equal to the cost passes.
     */
    fun hasCreditsForAction(action: CreditAction): Boolean {
        FirebaseCrashlytics.getInstance().log("Account.hasCreditsForAction: action=" + action.name)
        return credits >= action.cost
    }

    fun hasCreditsForSubmit(submit: ApiCallback): Boolean {
        FirebaseCrashlytics.getInstance().log("Account.hasCreditsForSubmit: method=" + submit.method)
        return credits >= submit.code
    }
}
