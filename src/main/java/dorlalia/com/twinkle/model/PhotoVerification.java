/*
 * Photo verification states with wire strings; isVerified is true only for Verified, so
 * PendingReview counts as unverified.
 */
package dorlalia.com.twinkle.model;

public enum PhotoVerification {
	Unverified("no"), PendingReview("pending"), Verified("yes");
	
	private final String jsonStr;
	
	PhotoVerification(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	public final boolean isVerified() {
		return this == Verified;
	}
	
	@Override
	public String toString() {
		return this.jsonStr;
	}
}
