/*
 * Empty base class that NativeAdManager extends; it declares no members.
 */
package app.nativeads;

public class AdBase {
}
