// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// a signed-in user of the in-memory account store kept by FirebaseAuth. The verified flag is the
// one read at sign-in or at the last reload(), as in Firebase.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {
    private final FirebaseAuth auth;
    final FirebaseAuth.Account account;
    boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, FirebaseAuth.Account account) {
        this.auth = auth;
        this.account = account;
        this.emailVerified = account.emailVerified;
    }

    public String getUid() {
        return account.uid;
    }

    public String getEmail() {
        synchronized (auth) {
            return account.email;
        }
    }

    /** Always "firebase" for a Firebase user; the sign-in providers are in getProviderData(). */
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        List<String> methods;
        synchronized (auth) {
            methods = account.signInMethods();
        }
        List<UserInfo> data = new ArrayList<>();
        for (String providerId : methods) {
            data.add(() -> providerId);
        }
        return data;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> reload() {
        return auth.reload(this);
    }

    public Task<Void> delete() {
        return auth.delete(this);
    }

    public Task<Void> updateEmail(String email) {
        return auth.updateEmail(this, email);
    }

    public Task<Void> updatePassword(String password) {
        return auth.updatePassword(this, password);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return auth.reauthenticate(this, credential);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.linkWithCredential(this, credential);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored; each call builds the token anew from the account.
        return auth.getIdToken(this);
    }

    public Task<Void> sendEmailVerification() {
        return auth.sendEmailVerification(this);
    }
}
