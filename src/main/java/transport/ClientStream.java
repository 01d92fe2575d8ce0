/*
 * Stream side of a client call that can add its details to a timeout report.
 */
package transport;

import app.storage.DetailsBuilder;

public interface ClientStream {
    void appendTimeoutInsight(DetailsBuilder insight);
}
