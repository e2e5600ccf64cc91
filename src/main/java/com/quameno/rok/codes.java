package com.quameno.rok;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class codes extends AppCompatActivity {

    private Button atras;
    private RedeemCodeManager redeemCodeManager; // Instancia del manager de códigos de canje

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codes);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Obtener códigos de canje y guardarlos localmente
        redeemCodeManager = new RedeemCodeManager(this);
        redeemCodeManager.fetchAndSaveRedeemCodes();

        // Obtener los códigos guardados localmente
        List<String> redeemCodes = redeemCodeManager.getStoredRedeemCodes();

        // Recorrer la lista de códigos y crear elementos de vista
        for (String code : redeemCodes) {
            addCodeView(code); // Método para agregar elementos de vista dinámicamente
        }
    }

    // Método para agregar elementos de vista dinámicamente
    private void addCodeView(String code) {
        LinearLayout container = findViewById(R.id.container); // Contenedor para los elementos

        // Crear un LinearLayout horizontal para contener el código y el botón
        LinearLayout horizontalLayout = new LinearLayout(this);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        horizontalLayout.setLayoutParams(layoutParams);

        // Crear un TextView para el código
        TextView textView = new TextView(this);
        textView.setText(code);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                0, // Ancho cero para que se ajuste al espacio disponible
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f // Peso para que se expanda
        );
        textView.setLayoutParams(textViewParams);

        // Crear un botón "Copy"
        Button button = new Button(this);
        button.setText("Copy");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        button.setLayoutParams(buttonParams);

        // Configurar el listener del botón "Copy"
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copiar el código al portapapeles
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Código canje", code);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(codes.this, "Código copiado al portapapeles", Toast.LENGTH_SHORT).show();
            }
        });

        // Agregar el TextView y el botón al LinearLayout horizontal
        horizontalLayout.addView(textView);
        horizontalLayout.addView(button);

        // Agregar el LinearLayout horizontal al contenedor principal
        container.addView(horizontalLayout);
    }
}
