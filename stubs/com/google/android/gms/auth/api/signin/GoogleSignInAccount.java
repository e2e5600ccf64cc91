// Stand-in for Google Sign-In: a signed-in account. Its ID token carries the email, name and
// picture as claims, in the unsigned form header.payload. of a JSON Web Token.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String email, String displayName, String photoUrl) {
        try {
            JSONObject claims = new JSONObject().put("email", email).put("name", displayName).put("picture", photoUrl);
            idToken = encode("{\"alg\":\"none\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public String getIdToken() {
        return idToken;
    }
}
