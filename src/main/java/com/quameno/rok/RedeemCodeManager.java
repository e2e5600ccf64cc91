/*
 * Copies redeem codes from a Firestore document into local preferences and reads them back as a
 * list. fetchAndSaveRedeemCodes reads the document asynchronously and passes the codes to
 * saveRedeemCodesToPreferences, which joins them with commas under one key. getStoredRedeemCodes
 * splits that string again, so a read made right after a fetch returns what an earlier fetch
 * saved, not the new result.
 */
package com.quameno.rok;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RedeemCodeManager {

    private Context context;
    /**
     * Obtained once in the constructor and shared by every fetch.
     */
    private FirebaseFirestore db;

    public RedeemCodeManager(Context context) {
        this.context = context;
        db = FirebaseFirestore.getInstance();
    }

    public void fetchAndSaveRedeemCodes() {
        DocumentReference docRef = db.collection("Codes").document("rokcodes");

        // The listener runs later, when the read finishes; this method returns at once without any
        // codes.
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // On failure or a null result nothing is saved, so the codes stored earlier stay
                // as they were.
                if (task.isSuccessful() && task.getResult() != null) {
                    List<String> redeemCodes = new ArrayList<>();
                    DocumentSnapshot document = task.getResult();

                    // Iterate through the document fields to retrieve Redeem Codes dynamically
                    int num = 1;
                    // Keys are tried in order from Cod1 until the first one with no string value;
                    // with Cod1 and Cod3 present but Cod2 absent, only Cod1 is kept.
                    while (true) {
                        String codeKey = "Cod" + num;
                        String code = document.getString(codeKey);

                        if (code != null) {
                            // Store the Redeem Code in the list
                            redeemCodes.add(code);
                            num++; // Increment the counter for the next code key
                        } else {
                            // Exit the loop if no more codes are found
                            break;
                        }
                    }

                    // Save the retrieved Redeem Codes to SharedPreferences
                    saveRedeemCodesToPreferences(redeemCodes);
                } else {
                    System.err.println("Error fetching document: " + task.getException());
                }
            }
        });
    }

    private void saveRedeemCodesToPreferences(List<String> redeemCodes) {
        // Save the fetched Redeem Codes to SharedPreferences
        SharedPreferences preferences = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        StringBuilder codesBuilder = new StringBuilder();

        for (String code : redeemCodes) {
            codesBuilder.append(code).append(",");
        }

        // Remove the trailing comma
        if (codesBuilder.length() > 0) {
            // Drops the comma after the last code, so A,B, becomes A,B; an empty list leaves an
            // empty string.
            codesBuilder.setLength(codesBuilder.length() - 1);
        }

        String codesToSave = codesBuilder.toString();

        editor.putString("redeem_codes", codesToSave);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public List<String> getStoredRedeemCodes() {
        SharedPreferences preferences = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        String storedCodes = preferences.getString("redeem_codes", "");

        List<String> redeemCodes = new ArrayList<>();
        // Without this check, splitting an empty string would give a list holding one empty code.
        if (!storedCodes.isEmpty()) {
            String[] codesArray = storedCodes.split(",");
            Collections.addAll(redeemCodes, codesArray);
        }

        return redeemCodes;
    }
}
