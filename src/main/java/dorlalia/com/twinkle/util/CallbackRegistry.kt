/*
 * Maps string ids to callbacks that take a DBFlow Transaction. register stores a handler and
 * returns its id. The transaction whose name equals that id later selects the handler in dispatch
 * or unregister. Ids come from a counter starting at 1, so they do not repeat within one registry
 * instance.
 */
package dorlalia.com.twinkle.util

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import java.util.TreeMap

// Keeps transaction callbacks under generated string ids; a callback is removed once
// its transaction is dispatched or unregistered
class CallbackRegistry {
  private val callbacks: TreeMap<String, ((eventArgs: Transaction) -> Unit)> = TreeMap()
  private var nextId = 1

  @Synchronized
  fun register(handler: ((eventArgs: Transaction) -> Unit)): String {
    // Ids are decimal strings, so the TreeMap orders them as text, and "10" sorts before "2".
    val id: String = nextId.toString()
    nextId++
    this.callbacks[id] = handler
    return id
  }

  fun unregister(trans: Transaction) {
    // A transaction with a null name matches no entry and is ignored.
    val id = trans.name()
    if (id != null) {
      synchronized(callbacks) {
        callbacks.remove(id)
      }
    }
  }

  fun dispatch(trans: Transaction) {
    val id = trans.name()
    if (id != null) {
      // The handler runs before its entry is removed. A second dispatch of the same transaction
      // finds nothing, and a missing entry is skipped.
      val callback = callbacks[id]
      callback?.invoke(trans)
      synchronized(callbacks) {
        callbacks.remove(id)
      }
    }
  }
}
