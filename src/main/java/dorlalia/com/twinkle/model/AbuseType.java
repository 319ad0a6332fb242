/*
 * Lists the kinds of abuse report, each paired with a lowercase wire string.
 */
package dorlalia.com.twinkle.model;

public enum AbuseType {
	ProfileContent("profcontent"), ProfileMedia("profmedia"), MatchplayShout("shout"),
	Message("message"), MediaMessage("mediamsg"), WrongGender("profgender"),
	RealWorldBehavior("realworld");
	
	private final String jsonStr;
	
	AbuseType(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	@Override
	public String toString() {
		return this.jsonStr;
	}
}
