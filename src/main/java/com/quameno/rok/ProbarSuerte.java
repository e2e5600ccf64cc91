package com.quameno.rok;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Clase que simula el giro de una ruleta de premios con probabilidades personalizadas.
 * Cada premio tiene asociada una probabilidad de ser ganado.
 */
public class ProbarSuerte {

    static int suerte = 10; // Desplazamiento sumado al número aleatorio de cada giro.
    static int mala = 1;
    static int giros = 0;
    static int opcion = 0; // Índice de la última opción ganada, que es también su sector en la ruleta.
    /**
     * Clase interna que representa una opción en la ruleta.
     */
    static class Opcion {
        String premio; // El premio que se gana.
        int probabilidad; // La probabilidad de ganar este premio.

        /**
         * Constructor para una opción.
         *
         * @param premio El premio de esta opción.
         * @param probabilidad La probabilidad de ganar este premio.
         */
        public Opcion(String premio, int probabilidad) {
            this.premio = premio;
            this.probabilidad = probabilidad;
        }
    }

    /**
     * Simula el giro de la ruleta y devuelve el premio ganado.
     *
     * @return El premio ganado.
     */
    public static String girarRueda() {
        List<Opcion> opciones = new ArrayList<>();
        // Since suerte never goes below 1, "x50" (suspense 1) can only come up when suerte is 1
        // and the draw is 0.
        opciones.add(new Opcion("x50", 1));    // Probabilidad muy baja de ganar.
        opciones.add(new Opcion("x20", 3));    // Probabilidad baja de ganar.
        opciones.add(new Opcion("x10", 5));
        opciones.add(new Opcion("x5", 7));
        opciones.add(new Opcion("x2", 15));    // Probabilidad alta de ganar.
        opciones.add(new Opcion("x1", 13));    // Probabilidad media de ganar.
        opciones.add(new Opcion("/10", 10));
        opciones.add(new Opcion("/10", 9));
        opciones.add(new Opcion("/2", 10));
        opciones.add(new Opcion("/5", 9));
        opciones.add(new Opcion("Sin Premio", 9));    // Otra opción con probabilidad baja.
        opciones.add(new Opcion("Sin Premio", 9));    // Otra opción con probabilidad baja.

        Random rand = new Random();


        // The range is suerte to suerte+99. With suerte 10 that is 10..109, so values above 100
        // pass every option.
        int suspense = rand.nextInt(100) + suerte; // Genera un número aleatorio sumado a la suerte.

        int probTotal = 0;

        // Itera sobre las opciones acumulando probabilidades para determinar el premio ganado.
        for (Opcion op : opciones) {
            // The weights add up to 100. For example, suspense 12 gives running totals 1, 4, 9,
            // 16, so the result is "x5".
            probTotal += op.probabilidad;
            if (suspense <= probTotal) {
                // Ajusta la suerte tras cada premio: sube a 20 si salió un número bajo, si no baja en uno.
                if (suspense < 20) {
                    // Suspense is never below suerte, so this reset can only happen once suerte
                    // has dropped under 20.
                    suerte = 20;
                } else if (suerte > 1) {
                    suerte--;
                }
                opcion = opciones.indexOf(op);
                return op.premio;
            }
        }

        // Reached only when suspense is above 100. The lower-case "p" makes this string differ
        // from the "Sin Premio" entries.
        opcion = opciones.size() - 1;
        return "Sin premio"; // Regresa "Sin premio" si no se gana ningún premio.
    }


    public static void main(String[] args) {
        String premio = girarRueda();
        System.out.println(premio);
    }




}
