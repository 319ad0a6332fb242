/*
 * Supplies one shared date-time formatter, created once at class load with the default style and
 * locale.
 */
package dorlalia.com.twinkle.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class DateTimeFormatHolder {
	private static final DateFormat FORMAT = SimpleDateFormat.getDateTimeInstance();
	
	public static final DateFormat getDateTimeFormat() {
		return FORMAT;
	}
}
