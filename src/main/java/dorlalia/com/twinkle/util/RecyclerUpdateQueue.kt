/*
 * Records RecyclerView adapter notifications as UpdateOp objects and replays them in order on an
 * adapter later. Raw notifications become RawChangeOp values tagged with a code from ResultCodes,
 * and DiffUtil results become DiffChangeOp values. Both kinds sit in one Vector until
 * dispatchUpdatesTo removes and applies them from first to last.
 */
package dorlalia.com.twinkle.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import java.util.Vector

class RecyclerUpdateQueue {
  /**
   * Vector locks each add and remove on itself, and the 2 is only its starting capacity.
   */
  private val pendingOps: Vector<UpdateOp> = Vector<UpdateOp>(2)

  fun queueItemInserted(positionStart: Int, itemCount: Int) {
    pendingOps.add(RawChangeOp(positionStart, null, itemCount, ResultCodes.getInsertCode()))
  }

  interface UpdateOp {
    fun apply(adapter: RecyclerView.Adapter<*>)
  }

  fun queueDataSetChanged() {
    // A reset carries no positions, since notifyDataSetChanged takes none.
    pendingOps.add(RawChangeOp(0, null, 0, ResultCodes.getResetCode()))
  }

  fun queueItemRemoved(positionStart: Int, itemCount: Int) {
    pendingOps.add(RawChangeOp(positionStart, null, itemCount, ResultCodes.getRemoveCode()))
  }

  fun queueItemMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
    // A move keeps itemCount for equality, but apply uses only the two positions.
    pendingOps.add(RawChangeOp(fromPosition, toPosition, itemCount, ResultCodes.getMoveCode()))
  }

  fun queueItemChanged(positionStart: Int, itemCount: Int) {
    pendingOps.add(RawChangeOp(positionStart, null, itemCount, ResultCodes.getChangeCode()))
  }

  fun queueDiffResult(diff: DiffUtil.DiffResult) {
    pendingOps.add(DiffChangeOp(diff))
  }

  /**
   * toPosition is set only for moves, where apply unwraps it with !!; the other codes leave it
   * null.
   */
  class RawChangeOp(private val fromPosition: Int,
                    private val toPosition: Int?,
                    private val itemCount: Int,
                    private val opcode: Int) : UpdateOp {
    override fun apply(adapter: RecyclerView.Adapter<*>) {
      // An opcode that matches none of the ResultCodes values does nothing.
      when (opcode) {
        ResultCodes.getResetCode() -> adapter.notifyDataSetChanged()
        ResultCodes.getChangeCode() -> adapter.notifyItemRangeChanged(fromPosition, itemCount)
        ResultCodes.getMoveCode() -> adapter.notifyItemMoved(fromPosition, toPosition!!)
        ResultCodes.getInsertCode() -> adapter.notifyItemRangeInserted(fromPosition, itemCount)
        ResultCodes.getRemoveCode() -> adapter.notifyItemRangeRemoved(fromPosition, itemCount)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RawChangeOp) return false

      if (fromPosition != other.fromPosition) return false
      if (toPosition != other.toPosition) return false
      if (itemCount != other.itemCount) return false
      if (opcode != other.opcode) return false

      return true
    }

    override fun hashCode(): Int {
      var result = fromPosition
      result = 31 * result + (toPosition?.hashCode() ?: 0)
      result = 31 * result + itemCount
      result = 31 * result + opcode
      return result
    }

    override fun toString(): String {
      return "RawChangeOp(fromPosition=$fromPosition, toPosition=$toPosition, " +
          "itemCount=$itemCount, opcode=$opcode)"
    }
  }

  class DiffChangeOp(private val diff: DiffUtil.DiffResult) : UpdateOp {
    override fun apply(adapter: RecyclerView.Adapter<*>) {
      diff.dispatchUpdatesTo(adapter)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DiffChangeOp) return false

      // Equality rests on the DiffResult's own equals.
      if (diff != other.diff) return false

      return true
    }

    override fun hashCode(): Int {
      return diff.hashCode()
    }

    override fun toString(): String {
      return "DiffChangeOp(diff=$diff)"
    }
  }

  @Synchronized
  fun dispatchUpdatesTo(adapter: RecyclerView.Adapter<*>) {
    // Each op leaves the queue before it is applied, so one queued meanwhile by another thread is
    // applied in this pass rather than lost.
    while (pendingOps.isNotEmpty()) pendingOps.removeAt(0).apply(adapter)
  }

  companion object
}
