package app.rate.dialog;

/**
 * Holds the RateDialog passed in at construction.
 */
public class PlaylistQueryRunnable implements Runnable {
    public final RateDialog source;

    public PlaylistQueryRunnable(RateDialog source) {
        this.source = source;
    }

    @Override
    public void run() {
    }
}
