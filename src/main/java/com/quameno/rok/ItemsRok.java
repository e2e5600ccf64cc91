/*
 * Lists the redeemable items as "name - price Points" rows, built from two parallel resource
 * arrays of names and prices. A tap compares the price with the balance cached on the shared
 * puntos screen. If the balance covers it, FormularioRok opens with the item and price as extras;
 * otherwise a toast is shown.
 */
package com.quameno.rok;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The items that points can be redeemed for. One that the balance covers opens its form.
 */
public class ItemsRok extends AppCompatActivity {
    private static puntos puntosInstance;

    public static void setPuntosInstance(puntos instance) {
        puntosInstance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_rok);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        String[] nombres = getResources().getStringArray(R.array.items_nombres);
        int[] precios = getResources().getIntArray(R.array.items_precios);
        String[] filas = new String[nombres.length];
        // The loop runs over the names, so the price array must have at least as many entries.
        for (int i = 0; i < nombres.length; i++) {
            filas[i] = nombres[i] + " - " + precios[i] + " Points";
        }

        ListView lista = findViewById(R.id.listaItems);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filas));
        lista.setOnItemClickListener((parent, view, position, id) -> {
            // Reads puntosInstance's cached saldoP, so the instance must already be set; a balance
            // equal to the price is enough.
            if (puntosInstance.saldoP >= precios[position]) {
                Intent formulario = new Intent(this, FormularioRok.class);
                formulario.putExtra("item", nombres[position]);
                formulario.putExtra("price", precios[position]);
                startActivity(formulario);
            } else {
                ToastManager.showToast(getApplicationContext(), "Insufficient points");
            }
        });
    }
}
