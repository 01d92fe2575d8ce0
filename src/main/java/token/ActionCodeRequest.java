package token;

public class ActionCodeRequest {
    public String url;
    public boolean handleCodeInApp;
}
