/*
 * Converts text back into enum constants by exact match on each constant's toString(), either one
 * string at a time or a whole list into an EnumSet.
 */
package dorlalia.com.twinkle.model

import java.util.EnumSet

object EnumUtils {

    fun <EnumT : Enum<EnumT>> parseEnumSet(enumClass: Class<EnumT>, strings: List<String>?): EnumSet<EnumT> {
        val intents = EnumSet.noneOf(enumClass)
        // A null list gives an empty set. Strings that match nothing throw in parseEnum and are
        // skipped, and duplicates collapse into one entry.
        strings?.forEach {
            try {
                intents.add(parseEnum(enumClass, it))
            } catch (e: Exception) {
                // values that can't be parsed are skipped
            }
        }

        return intents
    }

    /**
     * Null input returns null rather than throwing, while a non-null string that matches no
     * constant raises IllegalArgumentException.
     */
    fun <EnumT : Enum<EnumT>> parseEnum(enumClass: Class<EnumT>, string: String?): EnumT? {
        if (string != null) {
            for (e: EnumT in enumClass.enumConstants) {
                if (e.toString() == string) return e
            }
            throw IllegalArgumentException(
                    "Gave an invalid enum value for class ${enumClass.canonicalName}: [$string]")
        }
        return null
    }


}

fun <EnumT : Enum<EnumT>> Class<EnumT>.parseEnum(string: String?): EnumT? = EnumUtils.parseEnum(this, string)

