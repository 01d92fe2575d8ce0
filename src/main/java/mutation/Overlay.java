/*
 * Pairs a mutation with its largest batch id; the overlay's key is the mutation's key.
 */
package mutation;

import model.DocumentKey;

public record Overlay(int largestBatchId, Mutation mutation) {
    public DocumentKey getKey() { return mutation.getKey(); }
}
