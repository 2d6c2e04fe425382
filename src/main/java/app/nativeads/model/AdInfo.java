package app.nativeads.model;

/**
 * Status info of one ad slot (AdStateSource.getInfo); nothing fills it yet.
 */
public class AdInfo {
}
