package crypto;

import java.security.GeneralSecurityException;
import java.security.Provider;
import javax.crypto.Cipher;

/**
 * Returns a Cipher for the transformation from the given provider; lookup failures propagate.
 */
public class CipherFactory {
    public Object getInstance(String transformation, Provider provider) throws GeneralSecurityException {
        return Cipher.getInstance(transformation, provider);
    }
}
