/*
 * Empty class with no fields, methods or declared constructors.
 */
package app.nativeads;

public class UnusedStubU {
}
