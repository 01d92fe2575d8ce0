/*
 * Declares an empty public class with no fields or behaviour.
 */
package adapter;

public class UpdateOp {
}
