/*
 * Value key pairing a work spec id with a generation; record equality compares both parts.
 */
package app.plugin;

public record WorkKey(String workSpecId, int generation) {
}
