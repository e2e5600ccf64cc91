/*
 * Holds one custom permission name as a public string constant.
 */
package com.quameno.rok;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.quameno.rok.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
