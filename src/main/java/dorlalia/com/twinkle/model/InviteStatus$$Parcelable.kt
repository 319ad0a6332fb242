/*
 * Flattens an InviteStatus into a Parcel and rebuilds it, wrapping the instance so it can be
 * passed as a Parcelable. writeToParcel and CREATOR each start a fresh IdentityCollection and hand
 * off to the companion write and read. Both use the same layout: an identity int, then, only the
 * first time an instance is seen, reward, priorEarnings as 1 or 0, earnedAt and fulfilled. read
 * must take the ints in exactly the order write emits them, or every later field is misread.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `InviteStatus$$Parcelable`(private val inviteStatus: InviteStatus) : Parcelable, ParcelWrapper<InviteStatus>
{
    companion object
    {
        // Android looks this field up by name when unparcelling, and JvmField exposes it as a real
        // static field rather than a companion property.
        @JvmField val CREATOR: Parcelable.Creator<`InviteStatus$$Parcelable`> = object : Parcelable.Creator<`InviteStatus$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `InviteStatus$$Parcelable`
            {
                return `InviteStatus$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`InviteStatus$$Parcelable`?>
            {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, repository: IdentityCollection): InviteStatus
        {
            var input: InviteStatus
            val identity = parcel.readInt()
            // A known identity means this instance was already rebuilt earlier in the same parcel,
            // so the shared object is returned instead of being read again. A slot that is still
            // reserved means the instance is only part built, which is a cycle.
            val existingInstance = repository.containsKey(identity)
            if (existingInstance) {
                if (repository.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")

                input = repository.get(identity) as InviteStatus
            } else {
                // The empty instance is registered under a reserved id before its fields are read,
                // so nested references made while reading can find it.
                val realId = repository.reserve()
                input = InviteStatus()
                repository.put(realId, input)
                // Fields are set by name on the val properties, in the order write used: reward,
                // priorEarnings, earnedAt, fulfilled. priorEarnings is true only when the int is
                // 1.
                InjectionUtil.setField(InviteStatus::class.java, input, "reward", parcel.readInt())
                InjectionUtil.setField(InviteStatus::class.java, input, "priorEarnings", parcel.readInt() == 1)
                InjectionUtil.setField(InviteStatus::class.java, input, "earnedAt", parcel.readInt())
                InjectionUtil.setField(InviteStatus::class.java, input, "fulfilled", parcel.readInt())
                repository.put(identity, input)
            }

            return input
        }

        @JvmStatic
        fun write(inputInviteStatus: InviteStatus, parcel: Parcel, flags: Int, repository: IdentityCollection)
        {
            val identity = repository.getKey(inputInviteStatus)
            // -1 means this instance has not yet been written to this parcel. A repeat writes just
            // its identity, which read resolves to the first copy.
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(repository.put(inputInviteStatus))
                parcel.writeInt(inputInviteStatus.reward)
                parcel.writeInt(if (inputInviteStatus.priorEarnings) 1 else 0)
                parcel.writeInt(inputInviteStatus.earnedAt)
                parcel.writeInt(inputInviteStatus.fulfilled)
            }
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        write(inviteStatus, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): InviteStatus
    {
        return inviteStatus
    }
}
