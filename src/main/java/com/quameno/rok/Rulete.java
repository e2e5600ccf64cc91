/*
 * Runs a prize wheel screen where a signed-in user stakes Spot points, the wheel spins to a drawn
 * sector, and any winnings move from a shared prize pool back to the user. The spin button checks
 * the bet against the cached pool, the cached balance and the 10–100 limits. It then debits the
 * stake, credits the pool, draws the prize through ProbarSuerte and starts the animation, whose
 * end callback pays out. Balances live in Firestore: each helper applies an atomic increment to a
 * user document or the shared Ruleta document, then re-reads it to refresh a label and the
 * matching cached field, so calling a helper with 0 only refreshes. The run flag stops a second
 * spin from starting until the current animation ends.
 */
package com.quameno.rok;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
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

public class Rulete extends AppCompatActivity {
    private RuletaView ruletaView;
    /**
     * The wheel is treated as 12 equal sectors of 30 degrees each, and the drawn sector index is
     * mapped onto this count.
     */
    private int numSectores = 12;
    /**
     * Rotation the next animation starts from; after each spin it is reduced to the 0–360 range so
     * the start value does not keep growing.
     */
    private float anguloActual = 0;
    /**
     * True from a valid spin until its animation ends; while it is set, the click handler only
     * shows a toast.
     */
    boolean run = false;
    TextView cuentaSpot;
    /**
     * Cached copy of the user's spot field, set only when saldoSpot() re-reads the document; the
     * bet check compares against this value.
     */
    int saldoSpot = 0;
    /**
     * Stake of the current spin, read again by the animation end callback to compute the payout.
     */
    int valApuesta =10;
    int saldoP=0;
    /**
     * Cached copy of the shared pool field bolsa, set only by bolsaPuntos() after its read
     * returns.
     */
    int bolsaPuntos = 0;
    /**
     * Prize label drawn for the current spin, read by the end callback to pick the payout.
     */
    String premio;
    private FirebaseAuth firebaseAuth;
    TextView puntosTotales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rulete);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        firebaseAuth = FirebaseAuth.getInstance();

        ruletaView = findViewById(R.id.ruletaView);
        Button btnSpin = findViewById(R.id.btn_spin);

        EditText eapuesta = findViewById(R.id.apuestaV);

        cuentaSpot = findViewById(R.id.saldoSpot);

        // A 0 increment changes nothing in Firestore and only loads current values into the labels
        // and cached fields; until those reads return the caches stay 0, so a bet of 10 or more is
        // rejected.
        saldoPuntos(0);
        saldoSpot(0);
        bolsaPuntos(0);

        btnSpin.setOnClickListener(v -> {
            if (run == true) {
                ToastManager.showToast(getApplicationContext(), "Spinning...");
            } else {
                int ap = leerApuesta(eapuesta);
                valApuesta = ap;
                // The pool must hold 50 times the stake, the largest multiplier paid at the end,
                // so an x50 win can be covered; a bet of 20 needs a pool of at least 1000. This
                // runs before the range checks, so an out-of-range bet can get this message
                // instead.
                if(bolsaPuntos < (ap*50)){
                    ToastManager.showToast(getApplicationContext(), "Insufficient Prize Points");
                }else {
                    if (ap > saldoSpot) {
                        ToastManager.showToast(getApplicationContext(), "Insufficient Points");
                    } else if (ap < 10) {
                        eapuesta.setText("10");
                        ToastManager.showToast(getApplicationContext(), "Minimum per Spin: 10");
                    } else if (ap > 100) {
                        eapuesta.setText("100");
                        ToastManager.showToast(getApplicationContext(), "Maximum per Spin: 100");
                    } else {
                        // Setting run before the asynchronous writes keeps a quick double tap from
                        // starting a second spin.
                        run = true;
                        // The stake leaves the user's spot balance, enters the pool and is added
                        // to credito, as three separate writes applied independently.
                        saldoSpot(-ap);
                        bolsaPuntos(valApuesta);
                        creditoPoints(valApuesta);
                        // The returned string chooses the payout while ProbarSuerte.opcion, read
                        // right after, chooses where the wheel stops, so both must come from this
                        // same draw.
                        premio = ProbarSuerte.girarRueda();
                        int sectorGanador = ProbarSuerte.opcion; // The sector of the prize drawn
                        TextView resultado = findViewById(R.id.premioWin);
                        resultado.setText("Spinning...");
                        girarRuleta(sectorGanador);
                    }
                }
            }
        });
    }

    /**
     * Animates the wheel for 5 seconds from its last resting angle to the centre of sectorFinal
     * plus five full turns, then counts the spin and pays out. With 12 sectors, sector 3 gives
     * 3*30 + 15 + 1800 = 1905 degrees, and the next spin starts from 1905 % 360 = 105.
     */
    private void girarRuleta(int sectorFinal) {
        float gradosPorSector = 360f / numSectores;

        // Calculate the final angle to land exactly on the selected sector
        float anguloFinal = (sectorFinal * gradosPorSector) + (gradosPorSector / 2) + 1800;

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ruletaView, "rotation",
                anguloActual, anguloFinal);
        rotationAnimator.setDuration(5000);

        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeping only the remainder lets the next animation start from the same visible
                // position, since 1905 and 105 degrees look the same on screen.
                anguloActual = anguloFinal % 360; // Normalize angle for next spin

                // Every finished spin adds 1 to the shared giros counter, win or lose.
                countGiros(1);

                String resultado = premio;

                // Divisions are integer, so a bet of 14 on "/5" pays 2 and a bet of 10 on "/10"
                // pays 1; any label not listed pays 0 and is shown as it is.
                int ganancia = 0;

                if(premio.equals("/5")){
                    ganancia = valApuesta/5;
                } else if (premio.equals("/10")) {
                    ganancia = valApuesta/10;
                }  else if (premio.equals("/2")) {
                    ganancia = valApuesta/2;
                } else if (premio.equals("x1")) {
                    ganancia = valApuesta;
                } else if (premio.equals("x2")) {
                    ganancia = valApuesta*2;
                } else if (premio.equals("x5")) {
                    ganancia = valApuesta*5;
                } else if (premio.equals("x10")) {
                    ganancia = valApuesta*10;
                } else if (premio.equals("x20")) {
                    ganancia = valApuesta*20;
                } else if (premio.equals("x50")) {
                    ganancia = valApuesta*50;
                }

                TextView premioWin = findViewById(R.id.premioWin);

                // Only a positive payout moves points: it is credited to the user's spot balance,
                // taken out of the pool and added to debito.
                if(ganancia > 0){
                    resultado= ganancia + " Points";
                    saldoSpot(ganancia);
                    bolsaPuntos(-ganancia);
                    debitoPoints(ganancia);
                }

                premioWin.setText(resultado);

                // Cleared only here, so spins stay one at a time for the length of the animation.
                run = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        rotationAnimator.start();
    }

    /**
     * Opens the Cambiar screen; the View parameter matches the signature used for onClick handlers
     * set in layout XML.
     */
    public void transferirPuntos(View view){
        Intent cambiar = new Intent(Rulete.this, Cambiar.class);
        startActivity(cambiar);
    }

    /**
     * Lowers the bet by 1 but never below 10; at 10 or less the field is written back unchanged,
     * an empty field becoming "0", and the minimum is shown.
     */
    public void menosUno(View view){
        EditText eapuesta = findViewById(R.id.apuestaV);
        int apuesta=leerApuesta(eapuesta);
        if(apuesta>10) {
            apuesta-=1;
        }
        else {
            ToastManager.showToast(getApplicationContext(), "Minimum per Spin: 10");
        }
        eapuesta.setText(""+apuesta);
    }

    /**
     * Lowers by 10 only from 20 or more so the result stays at least 10; a bet of 15 stays 15 and
     * the minimum toast appears.
     */
    public void menosDiez(View view){
        EditText eapuesta = findViewById(R.id.apuestaV);
        int apuesta=leerApuesta(eapuesta);
        if(apuesta>=20) {
            apuesta-=10;
        } else {
            ToastManager.showToast(getApplicationContext(), "Minimum per Spin: 10");
        }
        eapuesta.setText(""+apuesta);
    }

    /**
     * Raises by 1 up to 100; at 100 or above the value is written back unchanged with the maximum
     * toast.
     */
    public void masUno(View view){
        EditText eapuesta = findViewById(R.id.apuestaV);
        int apuesta=leerApuesta(eapuesta);
        if(apuesta<100) {
            apuesta+=1;
        }
        else {
            ToastManager.showToast(getApplicationContext(), "Maximum per Spin: 100");
        }
        eapuesta.setText(""+apuesta);
    }

    /**
     * Raises by 10 only from 90 or less so the result stays at most 100; a bet of 95 stays 95.
     */
    public void masDiez(View view){
        EditText eapuesta = findViewById(R.id.apuestaV);
        int apuesta=leerApuesta(eapuesta);
        if(apuesta<=90) {
            apuesta+=10;
        }
        else {
            ToastManager.showToast(getApplicationContext(), "Maximum per Spin: 100");
        }
        eapuesta.setText(""+apuesta);
    }

    // An empty or non-numeric bet reads as 0, under the minimum of 10.
    private int leerApuesta(EditText eapuesta) {
        try {
            return Integer.parseInt(eapuesta.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Adds p to the points field of Users/<uid>, then re-reads the document to show the new total
     * and update saldoP. With no signed-in user nothing happens; a failed update shows a toast and
     * leaves the label and cache as they were.
     */
    public void saldoPuntos(int p) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if (currentUser == null) {
            // Usuario no autenticado
            return;
        }

        String uid = currentUser.getUid(); // Obtener el UID real
        DocumentReference documentReference = FirebaseFirestore
                .getInstance()
                .collection("Users")
                .document(uid);

        TextView tpuntos = findViewById(R.id.saldoUser);

        // The increment is applied on the server, so concurrent changes from other devices are not
        // overwritten; the displayed number comes from the later read, not from local arithmetic.
        documentReference.update("points", FieldValue.increment(p))
                .addOnSuccessListener(aVoid -> {
                    documentReference.get()
                            .addOnSuccessListener(documentSnapshot -> {
                                if (documentSnapshot.exists()) {
                                    Long newPoints = documentSnapshot.getLong("points");
                                    if (newPoints != null) {
                                        tpuntos.setText("Points:\n" + newPoints);
                                        saldoP=newPoints.intValue();
                                    }
                                }
                            });
                })
                .addOnFailureListener(e -> {
                    // Manejar errores de actualización de puntos
                    Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Same increment-then-read pattern on the bolsa field of the shared Ruleta/RuletaInfo
     * document, which every user's spins change; update() needs that document to exist, otherwise
     * the failure toast shows.
     */
    public void bolsaPuntos(int p) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if (currentUser == null) {
            // Usuario no autenticado
            return;
        }

        DocumentReference documentReference = FirebaseFirestore
                .getInstance()
                .collection("Ruleta")
                .document("RuletaInfo");

        TextView bolsa = findViewById(R.id.bolsaPuntos);

        documentReference.update("bolsa", FieldValue.increment(p))
                .addOnSuccessListener(aVoid -> {
                    documentReference.get()
                            .addOnSuccessListener(documentSnapshot -> {
                                if (documentSnapshot.exists()) {
                                    Long newPoints = documentSnapshot.getLong("bolsa");
                                    if (newPoints != null) {
                                        bolsa.setText("Prize Points:\n" + newPoints);
                                        bolsaPuntos=newPoints.intValue();
                                    }
                                }
                            });
                })
                .addOnFailureListener(e -> {
                    // Manejar errores de actualización de puntos
                    Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Adds p to the shared giros spin counter; the value is read back but not displayed.
     */
    public void countGiros(int p) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if (currentUser == null) {
            // Usuario no autenticado
            return;
        }

        DocumentReference documentReference = FirebaseFirestore
                .getInstance()
                .collection("Ruleta")
                .document("RuletaInfo");

        documentReference.update("giros", FieldValue.increment(p))
                .addOnSuccessListener(aVoid -> {
                    documentReference.get()
                            .addOnSuccessListener(documentSnapshot -> {
                                if (documentSnapshot.exists()) {
                                    documentSnapshot.getLong("giros");
                                }
                            });
                })
                .addOnFailureListener(e -> {
                    // Manejar errores de actualización de puntos
                    Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Adds p to credito, the shared running total of stakes paid into the pool.
     */
    public void creditoPoints(int p) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if (currentUser == null) {
            // Usuario no autenticado
            return;
        }

        DocumentReference documentReference = FirebaseFirestore
                .getInstance()
                .collection("Ruleta")
                .document("RuletaInfo");

        documentReference.update("credito", FieldValue.increment(p))
                .addOnSuccessListener(aVoid -> {
                    documentReference.get()
                            .addOnSuccessListener(documentSnapshot -> {
                                if (documentSnapshot.exists()) {
                                    documentSnapshot.getLong("credito");
                                }
                            });
                })
                .addOnFailureListener(e -> {
                    // Manejar errores de actualización de puntos
                    Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Adds p to debito, the shared running total of winnings paid out of the pool.
     */
    public void debitoPoints(int p) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if (currentUser == null) {
            // Usuario no autenticado
            return;
        }

        DocumentReference documentReference = FirebaseFirestore
                .getInstance()
                .collection("Ruleta")
                .document("RuletaInfo");

        documentReference.update("debito", FieldValue.increment(p))
                .addOnSuccessListener(aVoid -> {
                    documentReference.get()
                            .addOnSuccessListener(documentSnapshot -> {
                                if (documentSnapshot.exists()) {
                                    documentSnapshot.getLong("debito");
                                }
                            });
                })
                .addOnFailureListener(e -> {
                    // Manejar errores de actualización de puntos
                    Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Increments the spot field of Users/<uid>, the balance bets come from and winnings return to;
     * the re-read value becomes the cached saldoSpot checked before each spin.
     */
    public void saldoSpot(int p) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if (currentUser == null) {
            // Usuario no autenticado
            return;
        }

        String uid = currentUser.getUid(); // Obtener el UID real
        DocumentReference documentReference = FirebaseFirestore
                .getInstance()
                .collection("Users")
                .document(uid);

        TextView tspot = findViewById(R.id.saldoSpot);

        documentReference.update("spot", FieldValue.increment(p))
                .addOnSuccessListener(aVoid -> {
                    documentReference.get()
                            .addOnSuccessListener(documentSnapshot -> {
                                if (documentSnapshot.exists()) {
                                    Long newPoints = documentSnapshot.getLong("spot");
                                    if (newPoints != null) {
                                        tspot.setText("Points Spot:\n" + newPoints);
                                        saldoSpot=newPoints.intValue();
                                    }
                                }
                            });
                })
                .addOnFailureListener(e -> {
                    // Manejar errores de actualización de puntos
                    Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Refreshes all three displayed balances with zero increments whenever the screen comes back,
     * such as after Cambiar; on first start this repeats the reads made in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        saldoPuntos(0);
        saldoSpot(0);
        bolsaPuntos(0);
    }
}
