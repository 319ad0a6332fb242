/*
 * Names the reasons match play is refused or must be redone; toString yields each one's wire
 * string, e.g. redo_matchplay.
 */
package dorlalia.com.twinkle.model;

public enum MatchPlayException {
	AccountCommitted("account_committed"), MatchPlayDisabled("play_disabled"), AccountInDoghouse("account_doghouse"),
	SearchExhausted("search_exhausted"), SubmitFailureReplay("redo_matchplay");
	
	private final String jsonStr;
	
	MatchPlayException(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	@Override
	public String toString() {
		return this.jsonStr;
	}
}
