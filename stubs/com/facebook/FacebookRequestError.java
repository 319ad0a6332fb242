// Stand-in for the Facebook SDK (com.facebook.android:facebook-core/-login; served, but a sign-in service that needs Facebook):
// the error of a Graph request.
package com.facebook;

public final class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public FacebookException getException() {
        return new FacebookException(errorMessage);
    }

    @Override
    public String toString() {
        // HttpStatus is always 400 here; the SDK prints the response's actual status code.
        return "{HttpStatus: 400, errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}";
    }
}
