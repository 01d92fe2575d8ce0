/*
 * Callback interface that receives an int code with a Serializable payload, plus a separate
 * compressed-log call.
 */
package install;

import java.io.Serializable;

public interface InstallResultCallback {
    void reportResult(int code, Serializable payload);

    void logCompressed();
}
