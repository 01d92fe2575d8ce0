package crypto;

import java.security.GeneralSecurityException;

/**
 * Supplies a cipher object for a transformation string.
 */
public interface WorkDbMigration {
    Object getCipher(String transformation) throws GeneralSecurityException;
}
