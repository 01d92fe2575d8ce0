/*
 * Immutable carrier for one token string, which may be empty.
 */
package token;

public class TokenResult {
    public final String token;

    public TokenResult(String token) {
        this.token = token;
    }
}
