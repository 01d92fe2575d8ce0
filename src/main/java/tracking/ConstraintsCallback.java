/*
 * Receives the work spec IDs whose constraints have all become met or are no longer all met.
 */
package tracking;

import java.util.List;

public interface ConstraintsCallback {
    void onAllConstraintsMet(List<String> workSpecIds);
    void onAllConstraintsNotMet(List<String> workSpecIds);
}
