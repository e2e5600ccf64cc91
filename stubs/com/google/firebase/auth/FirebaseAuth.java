// Stand-in for Firebase Auth, which can't be had here: one per process. A Google credential signs
// in the user that its ID token names, with a uid that stays the same for the same email.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
            String email = claims.optString("email", null);
            if (email == null) {
                throw new IllegalArgumentException("The ID token names no email");
            }
            String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String picture = claims.optString("picture", null);
            FirebaseUser user = new FirebaseUser(uid, email, claims.optString("name", null),
                    picture == null ? null : Uri.parse(picture));
            currentUser = user;
            return () -> user;
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
