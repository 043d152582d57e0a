/*
 * Stand-in for Firebase Authentication's FirebaseAuth: e-mail and password accounts kept in
 * memory; not the real client.
 *
 * When the system property firebase.dir is set, the accounts and the signed-in user are loaded
 * from <firebase.dir>/auth.json at first use and written back after every change, so a later
 * start with the same folder is still signed in; without it they live for this JVM only.
 * getInstance() keeps one instance per JVM but makes a new one whenever the current value of
 * System.getProperty("firebase.dir") differs from the value the instance was made for, so tests
 * get a clean state (nobody registered, nobody signed in) with a fresh firebase.dir.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Accounts by e-mail (compared without case). The returned tasks are already complete; gms calls
 * their listeners on the main looper.
 */
public class FirebaseAuth {
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance;

    private final String dir;                                       // firebase.dir, or null
    private final Map<String, FirebaseUser> users = new LinkedHashMap<>();  // by e-mail
    private final Map<String, String> passwords = new LinkedHashMap<>();    // by e-mail
    private FirebaseUser currentUser;

    private FirebaseAuth(String dir) {
        this.dir = dir;
        File file = file();
        if (file == null || !file.isFile()) return;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray accounts = json.optJSONArray("accounts");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                String email = account.getString("email");
                users.put(email, new FirebaseUser(this, account.getString("uid"), email));
                passwords.put(email, account.getString("password"));
            }
            String current = json.optString("currentEmail", null);
            currentUser = current == null ? null : users.get(current);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        String dir = System.getProperty("firebase.dir");
        if (instance == null || !Objects.equals(instance.dir, dir)) {
            instance = new FirebaseAuth(dir);
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Registers and signs in; fails when the e-mail is taken or a field is empty. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = emailKey(email);
        if (key.isEmpty() || password == null || password.isEmpty()) {
            return failed("The email address and the password must not be empty.");
        }
        if (users.containsKey(key)) {
            return failed("The email address is already in use by another account.");
        }
        FirebaseUser user = new FirebaseUser(this, newUid(), key);
        users.put(key, user);
        passwords.put(key, password);
        currentUser = user;
        save();
        return signedIn(user);
    }

    /** Signs in; fails for an unknown e-mail or a wrong password. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = emailKey(email);
        if (!users.containsKey(key)) {
            return failed("There is no account with this email address.");
        }
        if (!passwords.get(key).equals(password)) {
            return failed("The password is wrong.");
        }
        currentUser = users.get(key);
        save();
        return signedIn(currentUser);
    }

    public void signOut() {
        currentUser = null;
        save();
    }

    /** Removes the account of user, signing it out if it is signed in (FirebaseUser.delete). */
    Task<Void> delete(FirebaseUser user) {
        users.remove(user.getEmail());
        passwords.remove(user.getEmail());
        if (currentUser == user) currentUser = null;
        save();
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    private static String emailKey(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        SecureRandom random = new SecureRandom();
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        return uid.toString();
    }

    private static Task<AuthResult> signedIn(final FirebaseUser user) {
        TaskCompletionSource<AuthResult> done = new TaskCompletionSource<>();
        done.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
        return done.getTask();
    }

    private static Task<AuthResult> failed(String message) {
        TaskCompletionSource<AuthResult> done = new TaskCompletionSource<>();
        done.setException(new Exception(message));
        return done.getTask();
    }

    private File file() {
        return dir == null ? null : new File(dir, "auth.json");
    }

    private void save() {
        File file = file();
        if (file == null) return;
        try {
            JSONArray accounts = new JSONArray();
            for (FirebaseUser user : users.values()) {
                accounts.put(new JSONObject()
                        .put("email", user.getEmail())
                        .put("password", passwords.get(user.getEmail()))
                        .put("uid", user.getUid()));
            }
            JSONObject json = new JSONObject().put("accounts", accounts);
            if (currentUser != null) json.put("currentEmail", currentUser.getEmail());
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
