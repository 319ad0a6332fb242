/*
 * Exposes one fixed service name string, as a public field and through a static getter.
 */
package dorlalia.com.twinkle.service;

public final class BackgroundServiceIdentifier {

    public static final String identifier = "BackgroundAPIService";

    public static final String getIdentifier() {
        return identifier;
    }
}
