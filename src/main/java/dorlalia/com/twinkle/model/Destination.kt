/*
 * Holds a map destination read from JSON, whose display name starts as defaultName and is replaced
 * by a place name from an address lookup once resolveLocalizedName runs. Resolved names go into a
 * shared cache keyed by id, so later instances with the same id pick them up in init.
 */
package dorlalia.com.twinkle.model

import android.content.Context
import com.beust.klaxon.JsonObject
import com.google.android.gms.maps.model.LatLng
import java.text.NumberFormat
import java.util.HashMap
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.localityName
import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
data class Destination @ParcelConstructor constructor(
        val id: String,
        val latLong: LatLng,
        val popularity: Int,
        val addressAttribute: String?,
        val defaultName: String) {

    /**
     * Reads the fields from JSON. A missing id or name throws at !!, while missing coordinates
     * become 0.0 and a missing popularity becomes 0.
     */
    constructor(obj: JsonObject) : this(
            id = obj.string("id")!!,
            latLong = LatLng(obj.double("lat") ?: 0.0, obj.double("lon") ?: 0.0),
            popularity = obj.int("pop") ?: 0,
            addressAttribute = obj.string("attr"),
            defaultName = obj.string("name")!!)

    @Volatile var localizedName : String? = null
        private set

    fun getName() : String = localizedName ?: defaultName

    /**
     * Reuses a name resolved earlier for the same id, so this instance needs no new lookup.
     */
    init {
        val cachedName = nameCache.get(id)
        if (cachedName != null) {
            localizedName = cachedName
        }
    }

    /**
     * Turns the 0..9 bucket into a rounded count and formats it with the default locale's
     * grouping. For example, 4 gives 10000, shown as "10,000" in English. A bucket of 0 or outside
     * 0..9 gives "".
     */
    val popularityStr : String get() {
        val popularityInt = when (popularity) {
            0 -> 0
            1 -> 500
            2 -> 1000
            3 -> 5000
            4 -> 10000
            5 -> 50000
            6 -> 100000
            7 -> 500000
            8 -> 1000000
            9 -> 5000000
            else -> 0
        }
        return when (popularityInt) {
            0 -> ""
            else -> formatter.format(popularityInt.toLong())
        }
    }

    /**
     * Builds "place, country" from the looked-up address, stores it, and then calls onResolved if
     * one is given.
     */
    fun resolveLocalizedName(context: Context, onResolved: ((Destination) -> Unit)? = null) {
        Global.lookupAddress(context, latLong.latitude, latLong.longitude, { address ->
            // addressAttribute selects which address field names the place
            val adminArea = when (addressAttribute) {
                "loc" -> address.locality
                "slo" -> address.subLocality
                "sad" -> address.subAdminArea
                "adm" -> address.adminArea
                null -> address.localityName
                else -> address.localityName
            }
            // A missing field falls back to the locality name, and a missing country is left out.
            localizedName = listOfNotNull(adminArea ?: address.localityName, address.countryName).joinToString(", ")
            // Caching by id lets instances built later start with this name.
            nameCache.put(id, localizedName!!)
            if (onResolved != null) {
                onResolved(this)
            }
        })
    }

    companion object {
        private val formatter = NumberFormat.getIntegerInstance()
        val nameCache: MutableMap<String, String> = HashMap()
    }
}
