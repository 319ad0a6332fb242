/*
 * Message directions; getJsonValue and toString both return the lowercase wire string, e.g. System
 * gives sys.
 */
package dorlalia.com.twinkle.model;

public enum MessageDirection {
	In("in"), Out("out"), Nowhere("none"), System("sys");
	
	private final String jsonStr;
	
	MessageDirection(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	public final String getJsonValue() {
		return this.jsonStr;
	}
	
	@Override
	public String toString() {
		return this.jsonStr;
	}
}
