/*
 * Gives finer causes for a match-play refusal, each rendered by toString as its wire string, such
 * as no_photos.
 */
package dorlalia.com.twinkle.model;

public enum MatchPlayExceptionDetail {
	NoProfilePhotos("no_photos"), PhotosAwaitingReview("photo_review"), RecentlyJoined("recently_joined");
	
	private final String jsonStr;
	
	MatchPlayExceptionDetail(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	@Override
	public String toString() {
		return this.jsonStr;
	}
}
