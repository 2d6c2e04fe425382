/*
 * Shows the current date and time and unlocks on a drag gesture. init inflates the layout and
 * posts a runnable that refreshes the labels and reposts itself until the view is detached. Touch
 * handling records the down point, cross-fades a lock and an unlock image as the finger moves
 * away, and on release either notifies the listener or animates both images back. The gesture
 * counts straight-line distance, so a drag in any direction counts.
 */
package com.video.studio.live.wallpaper.a.c;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.n.CacheUtils;

import com.video.studio.live.wallpaper.databinding.LayoutLockerSliderBinding;

import java.util.Calendar;

public class LockerSliderView extends FrameLayout implements View.OnClickListener {
    public LayoutLockerSliderBinding binding;

    public FloatEvaluator evaluator;
    /**
     * Unlock threshold in pixels, produced by CacheUtils.dpToPx(120f) in each constructor and
     * compared against the straight-line drag distance.
     */
    public final float dismissDistance;
    /**
     * Coordinates of the touch-down point in this view; move and release distances are measured
     * from it.
     */
    public float startY;
    public float startX;

    /**
     * May be null; a completed slide then does nothing.
     */
    public LockerSliderListener listener;

    public interface LockerSliderListener {
        /** The slide went far enough: the lock screen closes. */
        void onUnlock();
    }
    public LockerSliderView(@NonNull Context context) {
        super(context);
        this.dismissDistance = CacheUtils.dpToPx(120f);
        init(context);
    }

    public LockerSliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.dismissDistance = CacheUtils.dpToPx(120f);
        init(context);
    }

    public LockerSliderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dismissDistance = CacheUtils.dpToPx(120f);
        init(context);
    }

    /**
     * timeUpdater is already set here because field initializers run before the constructor body
     * calls init. The binding must be inflated before the post, since the first run reads
     * binding.tvDate and binding.tvTime.
     */
    public final void init(Context context) {
        this.evaluator = new FloatEvaluator();
        context.getResources().getColor(2131099738);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.binding = LayoutLockerSliderBinding.inflate(inflater, this, true);
        post(timeUpdater);
    }

    /**
     * Reads the clock once and formats it twice: the date with weekday, and the time in 24-hour
     * form.
     */
    public static void updateTime(LockerSliderView view) {
        Calendar c = Calendar.getInstance();
        view.binding.tvDate.setText(DateUtils.formatDateTime(null, c.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY));//18
        view.binding.tvTime.setText(DateUtils.formatDateTime(null, c.getTimeInMillis(), DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));//129
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // Refreshes the date and time labels every 15 seconds while attached.
    public Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            updateTime(LockerSliderView.this);
            // The runnable reposts itself to form a loop; its first run comes from the post in
            // init.
            postDelayed(timeUpdater, 15_000);
        }
    };

    /**
     * Clearing the field stops the loop for good: reattaching the view does not restart updates,
     * because nothing posts a new runnable.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.timeUpdater != null) {
            removeCallbacks(this.timeUpdater);
            this.timeUpdater = null;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float distX = startX - event.getX();
                float distY = startY - event.getY();
                double distance = Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2));
                // The ratio is distance divided by the threshold and by 2, capped at 1, so the
                // threshold alone reaches 0.5 and a full fade needs twice the threshold.
                // FloatEvaluator over 0..1 returns the factor unchanged. For example, a drag of a
                // quarter of two thresholds gives 0.25: lock alpha 0.75, unlock alpha 0.25 and
                // scale 0.9375.
                float factor = Math.min(1f, (float) distance / dismissDistance / 2f);
                Float startFloat = 0f, endFloat = 1f;

                Float fraction = evaluator.evaluate(factor, startFloat, endFloat);
                this.binding.imgLock.setAlpha(1 - fraction);
                this.binding.imgUnlock.setAlpha((fraction));
                // The lock image shrinks to three quarters of its size at full fraction.
                float scale = 1 - fraction / 4;
                this.binding.imgLock.setScaleX(scale);
                this.binding.imgLock.setScaleY(scale);

                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like release, so a cancelled gesture that is already past the
            // threshold still unlocks.
            case MotionEvent.ACTION_CANCEL:
                float distX2 = startX - event.getX();
                float distY2 = startY - event.getY();
                float distance2 = (float) Math.sqrt(Math.pow(distX2, 2) + Math.pow(distY2, 2));
                if (distance2 >= dismissDistance) {
                    if (listener != null) {
                        listener.onUnlock();
                    }
                } else {
                    // Below the threshold, both images return to their resting state over 100 ms.
                    this.binding.imgLock.animate().alpha(1).scaleX(1).scaleY(1).setDuration(100).start();
                    this.binding.imgUnlock.animate().alpha(0).setDuration(100).start();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setLockerSliderViewListener(LockerSliderListener listener) {
        this.listener = listener;

    }
}
