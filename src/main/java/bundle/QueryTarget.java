/*
 * Record pairing a path with a structured query, compared on both components.
 */
package bundle;

import proto.StructuredQuery;

public record QueryTarget(String path, StructuredQuery structuredQuery) {
}
