/*
 * Paints a roulette wheel as equal pie slices, one per entry of the colour array, with a white hub
 * over the centre. Size and centre are recomputed on every draw, so the wheel follows any resize.
 */
package com.quameno.rok;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RuletaView extends View {
    private Paint paint;
    private int[] colores; // Aquí guardaremos los colores para las opciones de la ruleta

    public RuletaView(Context context) {
        super(context);
        // Twelve colours give twelve 30-degree slices, drawn in this order clockwise from the 3
        // o'clock position.
        colores = new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
                Color.MAGENTA, Color.CYAN, Color.LTGRAY, Color.parseColor("#FFD700"), Color.WHITE, Color.parseColor("#35A800"), Color.parseColor("#FFA500"), Color.parseColor("#800080")};
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public RuletaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must match the other constructor's array, or the wheel changes with how the view was
        // built.
        colores = new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
                Color.MAGENTA, Color.CYAN, Color.LTGRAY, Color.parseColor("#FFD700"), Color.WHITE, Color.parseColor("#35A800"), Color.parseColor("#FFA500"), Color.parseColor("#800080")};
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int ancho = getWidth();
        int alto = getHeight();
        // Half the shorter side, so a 600 by 400 view gives radius 200.
        int radio = Math.min(ancho, alto) / 2;
        // Divides as int first, so width 301 gives 150.0.
        float centroX = ancho / 2;
        float centroY = alto / 2;

        float anguloSegmento = 360f / colores.length;
        for (int i = 0; i < colores.length; i++) {
            paint.setColor(colores[i]);
            // Slice i starts at i times the segment angle; true closes each arc to the centre as a
            // wedge.
            canvas.drawArc(centroX - radio, centroY - radio, centroX + radio, centroY + radio, i * anguloSegmento, anguloSegmento, true, paint);
        }

        // Centro blanco (hub) en el medio de la ruleta
        paint.setColor(Color.WHITE);
        // Integer fifth of the radius: 200 gives a hub of 40.
        canvas.drawCircle(centroX, centroY, radio / 5, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
