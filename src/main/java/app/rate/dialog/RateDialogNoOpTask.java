/*
 * run has an empty body, so posting this task has no effect other than holding source until it
 * runs.
 */
package app.rate.dialog;

/**
 * Holds the RateDialog passed in at construction.
 */
public class RateDialogNoOpTask implements Runnable {
    public final RateDialog source;

    public RateDialogNoOpTask(RateDialog source) {
        this.source = source;
    }

    @Override
    public void run() {
    }
}
