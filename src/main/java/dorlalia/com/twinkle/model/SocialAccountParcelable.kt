/*
 * Wraps a SocialAccount so it can travel in an Android Parcel, following Parceler's wrapper
 * pattern. Each write starts with an identity number. An account already written in the same
 * IdentityCollection is written as that number alone; otherwise the number is followed by handle,
 * token and service name. read mirrors this order and uses its own collection to return the
 * earlier instance when an identity repeats.
 */
package dorlalia.com.twinkle.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `SocialAccount$$Parcelable`(private val socialAccount: SocialAccount) : Parcelable, ParcelWrapper<SocialAccount> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A fresh IdentityCollection per top-level write means identities repeat only within this
        // one write.
        write(socialAccount, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): SocialAccount = socialAccount

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`SocialAccount$$Parcelable`> = object : Parcelable.Creator<`SocialAccount$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `SocialAccount$$Parcelable` =
                    `SocialAccount$$Parcelable`(read(parcel, IdentityCollection())!!)

            override fun newArray(size: Int): Array<`SocialAccount$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): SocialAccount? {
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                // A reserved identity belongs to an object still being built, so meeting it again
                // means a reference cycle.
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<SocialAccount>(identity)
            }
            // The reservation marks the account as under construction while its fields are read.
            val reservation = identityMap.reserve()
            // The three strings must be read in the same order write puts them.
            val handle = parcel.readString()
            val accessToken = parcel.readString()
            val serviceName = parcel.readString()
            val service = serviceName?.let { SocialService.valueOf(it) }
            // A null token or service name from the parcel throws here, and an unknown service
            // name throws in valueOf.
            val account = SocialAccount(handle, accessToken!!, service!!)
            identityMap.put(reservation, account)
            identityMap.put(identity, account)
            return account
        }

        @JvmStatic
        fun write(account: SocialAccount?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey returns -1 for an account not yet in the collection.
            val identity = identityMap.getKey(account)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(identityMap.put(account))
                // Fields are only written for a non-null account; a null one throws at !!.
                parcel.writeString(account!!.handle)
                parcel.writeString(account.accessToken)
                parcel.writeString(account.service.name)
            }
        }
    }
}
