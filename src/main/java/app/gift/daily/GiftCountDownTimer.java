/*
 * Updates a GiftHomeFragment's countdown text on each tick, formatting the remaining milliseconds
 * with the fragment's dateFormat.
 */
package app.gift.daily;

import android.os.CountDownTimer;

import com.video.studio.live.wallpaper.wgift.GiftHomeFragment;

public class GiftCountDownTimer extends CountDownTimer {
    public final GiftHomeFragment fragment;

    public GiftCountDownTimer(GiftHomeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Formats zero, so the text shows a finished countdown before the refresh.
        String dateString = this.fragment.dateFormat.format(0);
        this.fragment.binding.countdownText.setText(dateString);

        // Cleared before refreshCountdown runs, so that call finds no timer still assigned.
        this.fragment.countDownTimer = null;
        this.fragment.refreshCountdown();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String dateString = this.fragment.dateFormat.format(millisUntilFinished);
        this.fragment.binding.countdownText.setText(dateString);
    }
}
