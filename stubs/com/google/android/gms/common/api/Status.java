// Stand-in for Google Play services' call Status.
package com.google.android.gms.common.api;

/**
 * Carries no status code, unlike Play services' Status.
 */
public class Status {
}
