/*
 * Lists three output variants as bare constants, with no fields or methods.
 */
package aead;

public enum AesGcmVariant { TINK, CRUNCHY, NO_PREFIX }
