// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by the registry):
// accounts (email and password, Google, Facebook) kept in memory for the life of the process,
// the signed-in user, sign-in methods per email, password reset and auth-state listeners.
// Tasks are play-services-tasks' own, already complete; their listeners run on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    /** Sensitive changes (email, password, delete) need a sign-in at most this long ago. */
    static final long RECENT_LOGIN_MILLIS = 5 * 60 * 1000L;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** One account of the in-memory user store. */
    static final class Account {
        final String uid;
        String email;
        String password;
        boolean emailVerified;
        /** provider id ("google.com", "facebook.com") -> the provider's user id; order kept */
        final Map<String, String> federated = new LinkedHashMap<>();
        long lastSignInAt;
        boolean deleted;

        Account(String uid, String email) {
            this.uid = uid;
            this.email = email;
        }

        List<String> signInMethods() {
            List<String> methods = new ArrayList<>();
            if (password != null) {
                methods.add(EmailAuthProvider.PROVIDER_ID);
            }
            methods.addAll(federated.keySet());
            return methods;
        }
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, Account> accountsByEmail = new HashMap<>();
    /** "<provider id>:<provider user id>" -> account */
    private final Map<String, Account> accountsByProvider = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;
    private String languageCode;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        // Starts null in each process; Firebase restores the signed-in user after a restart.
        return currentUser;
    }

    public void useAppLanguage() {
        // Read only by the reset log line here; Firebase sends its mails in this language.
        languageCode = Locale.getDefault().toLanguageTag();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        postMain(() -> listener.onAuthStateChanged(this));
    }

    public void signOut() {
        synchronized (this) {
            if (currentUser == null) {
                return;
            }
            currentUser = null;
        }
        notifyAuthState();
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        checkNotEmpty(email);
        if (!isValidEmail(email)) {
            return Tasks.forException(invalidEmail());
        }
        Account account = accountsByEmail.get(key(email));
        List<String> methods = account == null ? new ArrayList<>() : account.signInMethods();
        return Tasks.forResult(new SignInMethodQueryResult(methods));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        Account account;
        synchronized (this) {
            if (!isValidEmail(email)) {
                return Tasks.forException(invalidEmail());
            }
            if (password.length() < 6) {
                return Tasks.forException(weakPassword());
            }
            if (accountsByEmail.containsKey(key(email))) {
                return Tasks.forException(emailInUse());
            }
            account = newAccount(email);
            account.password = password;
        }
        return Tasks.forResult(new AuthResult(signIn(account)));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        Account account;
        synchronized (this) {
            if (!isValidEmail(email)) {
                return Tasks.forException(invalidEmail());
            }
            account = accountsByEmail.get(key(email));
            // An unknown email fails like a wrong password (no hint which accounts exist).
            if (account == null || account.password == null || !account.password.equals(password)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                        "The password is invalid or the user does not have a password."));
            }
        }
        return Tasks.forResult(new AuthResult(signIn(account)));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            return signInWithEmailAndPassword(credential.email, credential.password);
        }
        Account account;
        synchronized (this) {
            if (credential.providerUid == null) {
                return Tasks.forException(malformedCredential());
            }
            account = accountsByProvider.get(providerKey(credential.provider, credential.providerUid));
            if (account == null) {
                String email = credential.email;
                Account sameEmail = email == null || email.isEmpty() ? null : accountsByEmail.get(key(email));
                if (sameEmail != null) {
                    // Google vouches for its addresses, so it joins the account of that email;
                    // other providers collide with it.
                    if (!GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                        return Tasks.forException(new FirebaseAuthUserCollisionException(
                                "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                                "An account already exists with the same email address but different sign-in credentials."));
                    }
                    account = sameEmail;
                } else {
                    account = newAccount(email == null || email.isEmpty() ? null : email);
                }
                link(account, credential);
                if (GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                    account.emailVerified = true;
                }
            }
        }
        return Tasks.forResult(new AuthResult(signIn(account)));
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        checkNotEmpty(email);
        if (!isValidEmail(email)) {
            return Tasks.forException(invalidEmail());
        }
        Account account = accountsByEmail.get(key(email));
        if (account == null) {
            return Tasks.forException(userNotFound());
        }
        // Only logs: no mail goes out and the password stays unchanged.
        Log.i(TAG, "password reset mail sent to " + email + " (language " + languageCode + ")");
        return Tasks.forResult(null);
    }

    // ---- test hooks ----

    /** Marks the account of this email verified, as if its owner had followed the verification mail. */
    public static void markEmailVerifiedForTest(String email) {
        synchronized (INSTANCE) {
            Account account = INSTANCE.accountsByEmail.get(key(email));
            if (account == null) {
                throw new IllegalArgumentException("no account for " + email);
            }
            account.emailVerified = true;
        }
    }

    /** Forgets every account and signs out. */
    public static void resetForTest() {
        // No Firebase counterpart; auth-state listeners are not told of this sign-out.
        synchronized (INSTANCE) {
            INSTANCE.accountsByEmail.clear();
            INSTANCE.accountsByProvider.clear();
            INSTANCE.currentUser = null;
        }
    }

    // ---- used by FirebaseUser ----

    synchronized Task<Void> reload(FirebaseUser user) {
        if (user.account.deleted) {
            return Tasks.forException(userNotFound());
        }
        user.emailVerified = user.account.emailVerified;
        return Tasks.forResult(null);
    }

    Task<Void> delete(FirebaseUser user) {
        synchronized (this) {
            Account account = user.account;
            if (account.deleted) {
                return Tasks.forException(userNotFound());
            }
            if (!recentlySignedIn(account)) {
                return Tasks.forException(recentLoginRequired());
            }
            account.deleted = true;
            if (account.email != null) {
                accountsByEmail.remove(key(account.email));
            }
            for (Map.Entry<String, String> e : account.federated.entrySet()) {
                accountsByProvider.remove(providerKey(e.getKey(), e.getValue()));
            }
            if (currentUser == null || currentUser.account != account) {
                return Tasks.forResult(null);
            }
            currentUser = null;
        }
        notifyAuthState();
        return Tasks.forResult(null);
    }

    synchronized Task<Void> updateEmail(FirebaseUser user, String email) {
        checkNotEmpty(email);
        Account account = user.account;
        if (account.deleted) {
            return Tasks.forException(userNotFound());
        }
        if (!isValidEmail(email)) {
            return Tasks.forException(invalidEmail());
        }
        Account other = accountsByEmail.get(key(email));
        if (other != null && other != account) {
            return Tasks.forException(emailInUse());
        }
        if (!recentlySignedIn(account)) {
            return Tasks.forException(recentLoginRequired());
        }
        if (account.email != null) {
            accountsByEmail.remove(key(account.email));
        }
        account.email = email;
        account.emailVerified = false;
        user.emailVerified = false;
        accountsByEmail.put(key(email), account);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> updatePassword(FirebaseUser user, String password) {
        checkNotEmpty(password);
        Account account = user.account;
        if (account.deleted) {
            return Tasks.forException(userNotFound());
        }
        if (password.length() < 6) {
            return Tasks.forException(weakPassword());
        }
        if (!recentlySignedIn(account)) {
            return Tasks.forException(recentLoginRequired());
        }
        account.password = password;
        return Tasks.forResult(null);
    }

    synchronized Task<Void> reauthenticate(FirebaseUser user, AuthCredential credential) {
        Account account = user.account;
        if (account.deleted) {
            return Tasks.forException(userNotFound());
        }
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            Account named = accountsByEmail.get(key(credential.email));
            if (named != null && named != account) {
                return Tasks.forException(userMismatch());
            }
            if (named == null || account.password == null || !account.password.equals(credential.password)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password."));
            }
        } else {
            if (credential.providerUid == null) {
                return Tasks.forException(malformedCredential());
            }
            if (accountsByProvider.get(providerKey(credential.provider, credential.providerUid)) != account) {
                return Tasks.forException(userMismatch());
            }
        }
        account.lastSignInAt = SystemClock.elapsedRealtime();
        return Tasks.forResult(null);
    }

    synchronized Task<AuthResult> linkWithCredential(FirebaseUser user, AuthCredential credential) {
        Account account = user.account;
        if (account.deleted) {
            return Tasks.forException(userNotFound());
        }
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            if (account.password != null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                        "User has already been linked to the given provider."));
            }
            Account other = accountsByEmail.get(key(credential.email));
            if (other != null && other != account) {
                return Tasks.forException(emailInUse());
            }
            if (account.email == null) {
                account.email = credential.email;
                accountsByEmail.put(key(credential.email), account);
            }
            account.password = credential.password;
            return Tasks.forResult(new AuthResult(user));
        }
        if (credential.providerUid == null) {
            return Tasks.forException(malformedCredential());
        }
        Account other = accountsByProvider.get(providerKey(credential.provider, credential.providerUid));
        if (other != null && other != account) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account."));
        }
        if (other == null && account.federated.containsKey(credential.provider)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                    "User has already been linked to the given provider."));
        }
        link(account, credential);
        return Tasks.forResult(new AuthResult(user));
    }

    synchronized Task<GetTokenResult> getIdToken(FirebaseUser user) {
        Account account = user.account;
        if (account.deleted) {
            return Tasks.forException(userNotFound());
        }
        String email = account.email == null ? "" : account.email;
        // A plain "uid:<uid>:<email>" string (email empty when none), not the signed JWT Firebase
        // issues.
        return Tasks.forResult(new GetTokenResult("uid:" + account.uid + ":" + email));
    }

    Task<Void> sendEmailVerification(FirebaseUser user) {
        // Only logs; the account stays unverified until markEmailVerifiedForTest marks it.
        Log.i(TAG, "verification mail sent to " + user.account.email);
        return Tasks.forResult(null);
    }

    // ---- helpers ----

    private Account newAccount(String email) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        Account account = new Account(uid, email);
        if (email != null) {
            accountsByEmail.put(key(email), account);
        }
        return account;
    }

    private void link(Account account, AuthCredential credential) {
        account.federated.put(credential.provider, credential.providerUid);
        accountsByProvider.put(providerKey(credential.provider, credential.providerUid), account);
    }

    private FirebaseUser signIn(Account account) {
        FirebaseUser user;
        synchronized (this) {
            account.lastSignInAt = SystemClock.elapsedRealtime();
            user = new FirebaseUser(this, account);
            currentUser = user;
        }
        notifyAuthState();
        return user;
    }

    private void notifyAuthState() {
        for (AuthStateListener listener : listeners) {
            postMain(() -> listener.onAuthStateChanged(this));
        }
    }

    private static void postMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean recentlySignedIn(Account account) {
        return SystemClock.elapsedRealtime() - account.lastSignInAt <= RECENT_LOGIN_MILLIS;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String providerKey(String provider, String providerUid) {
        return provider + ":" + providerUid;
    }

    private static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    private static void checkNotEmpty(String s) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    private static FirebaseAuthException invalidEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static FirebaseAuthException weakPassword() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                "The given password is invalid. [ Password should be at least 6 characters ]");
    }

    private static FirebaseAuthException emailInUse() {
        return new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                "The email address is already in use by another account.");
    }

    private static FirebaseAuthException malformedCredential() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired.");
    }

    private static FirebaseAuthException userNotFound() {
        // Firebase raises this code as a FirebaseAuthInvalidUserException; here it is the base
        // class, so a catch of that subtype misses it.
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private static FirebaseAuthException userMismatch() {
        return new FirebaseAuthException("ERROR_USER_MISMATCH",
                "The supplied credentials do not correspond to the previously signed in user.");
    }

    private static FirebaseAuthException recentLoginRequired() {
        return new FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN",
                "This operation is sensitive and requires recent authentication. Log in again before retrying this request.");
    }
}
