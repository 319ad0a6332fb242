/*
 * Four approval states for media messaging; toString returns each wire string, e.g. NotRequested
 * gives not_requested.
 */
package dorlalia.com.twinkle.model;

public enum MediaMessagingApprovalStatus {
	NotRequested("not_requested"),
	Pending("pending"), Approved("approved"), Denied("denied");
	
	private final String jsonStr;
	
	MediaMessagingApprovalStatus(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	@Override
	public String toString() {
		return this.jsonStr;
	}
}
