package token;

public class TokenResult {
    public final String a;

    public TokenResult(String a) {
        this.a = a;
    }
}
