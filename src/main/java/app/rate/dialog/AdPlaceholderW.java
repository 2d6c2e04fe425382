/*
 * Empty public class with no fields, methods or declared supertype.
 */
package app.rate.dialog;

public class AdPlaceholderW {}
