/*
 * Immutable user identity carrying only its uid.
 */
package user;

public record User(String uid) {
}
