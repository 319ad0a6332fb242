/*
 * Enum with a single constant, Instagram.
 */
package dorlalia.com.twinkle.model;

public enum SocialService {
	Instagram
}
