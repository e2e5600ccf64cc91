/*
 * Moves a chosen number of points from the signed-in user's Users document into its spot field. On
 * start it reads the document once to show the points and cache them in saldoP. A tap parses the
 * typed amount and checks it against that cached balance. It then decrements points and, only
 * after that write succeeds, increments spot. A transfer whose two writes both succeed rereads the
 * document, so the label and saldoP follow the new balance.
 */
package com.quameno.rok;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Moves points earned with the ads (Users/{uid}.points) to the roulette's balance (Users/{uid}.spot).
 */
public class Cambiar extends AppCompatActivity {
    /**
     * Balance from the last read of the points field. It stays 0 until the first read completes,
     * or when the field is missing, so until then any positive amount is refused.
     */
    int saldoP = 0;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cambiar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        firebaseAuth = FirebaseAuth.getInstance();

        EditText cantidad = findViewById(R.id.cantidad);
        Button btnCambiar = findViewById(R.id.btnCambiar);
        btnCambiar.setOnClickListener(v -> transferir(cantidad.getText().toString()));

        saldoPuntos();
    }

    public void saldoPuntos() {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        TextView tpuntos = findViewById(R.id.puntosCambiar);
        usuario(currentUser).get().addOnSuccessListener(documentSnapshot -> {
            Long points = documentSnapshot.getLong("points");
            if (points != null) {
                tpuntos.setText("Points: " + points);
                saldoP = points.intValue();
            }
        });
    }

    public void transferir(String valor) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        int cantidad;
        try {
            cantidad = Integer.parseInt(valor);
        } catch (NumberFormatException e) { // empty, or too large for an int
            ToastManager.showToast(getApplicationContext(), "Enter the points to transfer");
            return;
        }
        // The check uses the cached balance, not a fresh read: with 100 points, 30 passes and
        // leaves 70, after which 500 is refused.
        if (cantidad > saldoP) {
            ToastManager.showToast(getApplicationContext(), "Insufficient Points");
            return;
        }

        DocumentReference documentReference = usuario(currentUser);
        // FieldValue.increment applies the change on the server, so no read of the current value
        // is needed. The error toast is attached to this points update.
        documentReference.update("points", FieldValue.increment(-cantidad))
                .addOnSuccessListener(aVoid -> documentReference.update("spot", FieldValue.increment(cantidad))
                        .addOnSuccessListener(bVoid -> {
                            ToastManager.showToast(getApplicationContext(), "Transferred: " + cantidad);
                            saldoPuntos();
                        }))
                .addOnFailureListener(e -> Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show());
    }

    private DocumentReference usuario(FirebaseUser currentUser) {
        return FirebaseFirestore.getInstance().collection("Users").document(currentUser.getUid());
    }
}
