/*
 * Callback that hands back an item of type T with the id of the request that produced it.
 */
package app.rate.dialog;

public interface ItemCallback<T> {
    void onItemReady(int requestId, T item);
}
