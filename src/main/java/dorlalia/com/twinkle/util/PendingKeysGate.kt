/*
 * Runs onReady when the last listed key is marked done while suspendCount is zero. Repeated or
 * unknown keys remove nothing, so they never trigger it, and an empty key list never fires.
 */
package dorlalia.com.twinkle.util

class PendingKeysGate(keys: List<String>, private val onReady: () -> Unit) {
  private val pendingKeys: MutableSet<String> = mutableSetOf()
  @Volatile
  private var suspendCount = 0

  init {
    pendingKeys.addAll(keys)
  }

  @Synchronized
  fun markKeyDone(key: String) {
    val changed = pendingKeys.remove(key)
    if (suspendCount == 0 && changed && pendingKeys.isEmpty()) onReady.invoke()
  }


}
