/*
 * Empty class that carries no fields or methods.
 */
package menu;

public class MenuModel {
}
