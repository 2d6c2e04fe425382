/*
 * Static fields shared by the whole process, starting at zero, with no synchronization.
 */
package app.nativeads;

/**
 * Counters that RateDialog bumps; nothing reads them.
 */
public class CounterHolder {
    public static int stepCount;
    public static int roundCount;
}
