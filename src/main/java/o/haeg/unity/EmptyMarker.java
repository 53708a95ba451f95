/*
 * Declares an empty final class with no fields or methods.
 */
package o.haeg.unity;

public final class EmptyMarker {
}
