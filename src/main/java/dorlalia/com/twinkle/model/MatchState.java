/*
 * States a match can be in; toString gives the wire form, so Unmatched prints as severed.
 */
package dorlalia.com.twinkle.model;

public enum MatchState {
	Live("live"), Disabled("disabled"), Unmatched("severed");
	
	private final String jsonStr;
	
	MatchState(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	@Override
	public String toString() {
		return this.jsonStr;
	}
}
