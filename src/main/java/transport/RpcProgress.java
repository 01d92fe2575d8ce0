/*
 * Outcome reported with a closed call: processed, refused or dropped.
 */
package transport;

public enum RpcProgress { PROCESSED, REFUSED, DROPPED }
