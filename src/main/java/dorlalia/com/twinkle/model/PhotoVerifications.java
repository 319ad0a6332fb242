/*
 * Turns a verified flag into the PhotoVerification constant Verified or Unverified.
 */
package dorlalia.com.twinkle.model;

final public class PhotoVerifications {

    final static public PhotoVerification fromVerified(boolean verified) {
        return verified ? PhotoVerification.Verified : PhotoVerification.Unverified;
    }
}
