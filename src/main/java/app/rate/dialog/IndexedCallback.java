/*
 * Callback that receives an item together with its int position.
 */
package app.rate.dialog;

public interface IndexedCallback<T> {
    void accept(int position, T t);
}
