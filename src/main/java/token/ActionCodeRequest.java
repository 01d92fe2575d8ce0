/*
 * Empty marker type for an action code request; it carries no data.
 */
package token;

public class ActionCodeRequest {
}
