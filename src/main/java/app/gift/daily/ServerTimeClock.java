/*
 * Estimates server time in milliseconds as elapsedRealtime plus an offset set by the repository.
 * Until that offset is set, it returns time since boot.
 */
package app.gift.daily;

import android.os.SystemClock;

public class ServerTimeClock {
    public long offsetMillis;

    public static class Holder {
        public static final ServerTimeClock instance = new ServerTimeClock();
    }

    private ServerTimeClock() {

    }

    public long now() {
        return SystemClock.elapsedRealtime() + this.offsetMillis;
    }
}
