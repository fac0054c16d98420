/*
 * Declares an empty abstract base class that has no fields or methods.
 */
package app.home;

public abstract class AbstractBase {
}
