/*
 * Singleton that maps a nullable short to an index: 0 gives 1, 1 gives 2, and null or any other
 * value, e.g. 5, gives 3.
 */
package dorlalia.com.twinkle.model;

public final class ShortCodeMapper {
	public static final ShortCodeMapper INSTANCE = new ShortCodeMapper();
	
	private ShortCodeMapper() {
	}
	
	public final int toIndex(Short shortOrNull) {
		if (shortOrNull == null) return 3;
		if (shortOrNull == 0) return 1;
		if (shortOrNull == 1) return 2;
		
		return 3;
	}
}
