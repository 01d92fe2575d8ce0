package core;

/**
 * Mutable holder whose WriteTree is replaced as writes are applied.
 */
public class WriteContext {
    public WriteTree writes;

    public WriteContext(WriteTree writes) { this.writes = writes; }
}
