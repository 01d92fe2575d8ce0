/*
 * Wraps a policy that creates cryptographic engines by algorithm name; the shared CIPHER instance
 * delegates to javax.crypto.Cipher.getInstance.
 */
package subtle;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public final class EngineFactory {
    public static final EngineFactory CIPHER = new EngineFactory(Cipher::getInstance);

    public final Policy policy;

    public EngineFactory(Policy policy) { this.policy = policy; }

    public interface Policy {
        Object getInstance(String algorithm) throws GeneralSecurityException;
    }
}
