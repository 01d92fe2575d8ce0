/*
 * Lists the four output variants that AES-CMAC parameters can name.
 */
package macparams;

public enum AesCmacVariant { TINK, CRUNCHY, LEGACY, NO_PREFIX }
