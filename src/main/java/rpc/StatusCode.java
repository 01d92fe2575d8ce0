/*
 * Lists the four outcome codes a call status can carry.
 */
package rpc;

public enum StatusCode { OK, CANCELLED, UNKNOWN, DEADLINE_EXCEEDED }
