/*
 * Static conversions between float and int; floatToInt truncates toward zero, so 2.9f becomes 2
 * and -2.9f becomes -2.
 */
package dorlalia.com.twinkle.util;

public final class UnitConversions {

    public static final UnitConversions INSTANCE = new UnitConversions();

    public static final int floatToInt(float receiver) { return (int) receiver; }

    public static final float intToFloat(int receiver) { return (float)receiver; }

    private UnitConversions() {

    }
}
