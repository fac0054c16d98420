/*
 * Declares an abstract class with no fields or methods, usable only as a supertype.
 */
package app.home;

public abstract class EmptyHolder {
}
