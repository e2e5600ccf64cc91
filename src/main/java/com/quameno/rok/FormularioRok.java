/*
 * Shows the chosen item and its price, taken from the launching intent. Once a game id is typed,
 * it writes a redemption request to Canjes under the user's uid. Only after that write succeeds
 * does it take the price off the balance and call stateCanje(false) on the shared puntos screen,
 * then close.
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
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * The form for one item: the player's game id is sent with the request in Canjes/{uid}, and the
 * item's price is taken off the points.
 */
public class FormularioRok extends AppCompatActivity {
    /**
     * Set through setPuntosInstance before this screen is used; the success callback dereferences
     * it without a null check.
     */
    private static puntos puntosInstance;
    private String item;
    private int price;

    public static void setPuntosInstance(puntos instance) {
        puntosInstance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formulario_rok);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        item = getIntent().getStringExtra("item");
        // A missing price extra reads as 0.
        price = getIntent().getIntExtra("price", 0);

        TextView itemElegido = findViewById(R.id.itemElegido);
        itemElegido.setText(item + " - " + price + " Points");

        EditText idJugador = findViewById(R.id.idJugador);
        Button enviar = findViewById(R.id.enviar);
        enviar.setOnClickListener(v -> enviar(idJugador.getText().toString()));
    }

    private void enviar(String idJugador) {
        // Only an empty id is refused; an id of spaces still passes.
        if (idJugador.isEmpty()) {
            ToastManager.showToast(getApplicationContext(), "Enter your game ID");
            return;
        }
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }

        Map<String, Object> canje = new HashMap<>();
        canje.put("uid", currentUser.getUid());
        canje.put("correo", currentUser.getEmail());
        canje.put("item", item);
        canje.put("price", price);
        canje.put("id", idJugador);

        // The document id is the uid and set replaces the whole document, so a user has at most
        // one request, and a new request overwrites the old one.
        FirebaseFirestore.getInstance().collection("Canjes").document(currentUser.getUid()).set(canje)
                .addOnSuccessListener(aVoid -> {
                    // A negative amount subtracts the price: for a 50-point item, a balance of 100
                    // becomes 50.
                    puntosInstance.actualizarPuntos(-price);
                    puntosInstance.stateCanje(false);
                    ToastManager.showToast(getApplicationContext(), "Request sent");
                    finish();
                })
                .addOnFailureListener(e -> Toast.makeText(this, "Error sending request", Toast.LENGTH_SHORT).show());
    }
}
