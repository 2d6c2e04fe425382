package app.nativeads;

/**
 * The item-view click listener type that the list adapters accept; no adapter calls it yet.
 */
public interface OnItemViewClickListener<T> {
}
