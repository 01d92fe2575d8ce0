/*
 * Immutable holder for a single integer generation number.
 */
package configs;

public class ConfigGeneration {
    public final int generationNumber;

    public ConfigGeneration(int generationNumber) {
        this.generationNumber = generationNumber;
    }
}
