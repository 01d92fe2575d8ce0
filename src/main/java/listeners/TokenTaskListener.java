/*
 * Adapts a token Task's success and failure callbacks to one TokenListener: success passes the
 * token string, and failure passes only the exception's message.
 */
package listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;

import app.plugin.TokenListener;

public class TokenTaskListener implements OnSuccessListener<GetTokenResult>, OnFailureListener {
    private final TokenListener listener;

    public TokenTaskListener(TokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(GetTokenResult r) {
        listener.onToken(r.getToken());
    }

    @Override
    public void onFailure(Exception e) {
        // The exception object is dropped here, and getMessage may return null.
        listener.onError(e.getMessage());
    }
}
