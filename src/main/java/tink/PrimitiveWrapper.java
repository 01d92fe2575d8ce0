/*
 * Contract for wrapping the primitives held in a composite holder into one primitive, and for
 * reporting the input and output classes.
 */
package tink;

import app.storage.CompositeHolder;
import java.security.GeneralSecurityException;

public interface PrimitiveWrapper {
    Class<?> getInputPrimitiveClass();

    Object wrap(CompositeHolder set) throws GeneralSecurityException;

    Class<?> getPrimitiveClass();
}
