package app.gift.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.HostActivityCallback;
import app.wallpaper.live.StatsTracker;

import com.bumptech.glide.Glide;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.e.d.c.BaseDialog;
import com.video.studio.live.wallpaper.databinding.DialogGiftDailyReceiveBinding;
import com.video.studio.live.wallpaper.wgift.WallpaperDailyGiftActivity;

import java.util.HashMap;

// -----------------------------------------------------------------------------------------------------
// Dialog shown to the user when a daily gift is available.
// -----------------------------------------------------------------------------------------------------

public class DailyGiftDialog extends BaseDialog.Builder<DailyGiftDialog> implements View.OnClickListener {

    public final DialogGiftDailyReceiveBinding binding;      // View binding for the dialog layout
    public final WallpaperInfo item;                          // The wallpaper item associated with the gift
    public DailyGiftDialogListener listener;                  // Listener for dialog actions
    /**
     * False until the first action-button tap. The second tap then closes the dialog and tries to
     * claim the gift.
     */
    public boolean claimed;                                   // Whether the gift has been claimed

    /**
     * Builds the dialog for one item with back and outside taps turned off. The close button and
     * the second action tap are the ways out.
     */
    public DailyGiftDialog(Context context, WallpaperInfo item) {
        super(context);

        this.item = item;

        // Inflate the dialog layout using ViewBinding
        binding = DialogGiftDailyReceiveBinding.inflate(
                LayoutInflater.from(context),
                new FrameLayout(context),
                false
        );
        setContentView(binding.rootView);

        // Disable cancelable
        cancelable = false;
        if (isCreated()) {
            dialog.setCancelable(false);
        }

        // Disable dismiss on touch outside
        canceledOnTouchOutside = false;
        if (isCreated() && cancelable) {
            dialog.setCanceledOnTouchOutside(false);
        }

        // Load gift icon using Glide with placeholder
        Glide.with(context)
                .load(item.getSmall_image())
                .placeholder(R.drawable.ic_small_place_holder)
                .into(binding.icon);

        // Reset UI states
        claimed = false;
        binding.openLayout.setVisibility(View.VISIBLE);
        binding.claimedLayout.setVisibility(View.GONE);

        // Start rotating animation for the icon
        RotateAnimation rotate = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        // One full turn every 4000 ms, repeated until the first action tap clears it.
        rotate.setDuration(4000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(0);
        binding.rotatingIcon.startAnimation(rotate);

        // Close button listener
        binding.closeButton.setOnClickListener(v -> dismiss());

        // Action button listener (Open/View Gift)
        binding.actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the action button routes here; the close button has its own lambda.
        if (v.getId() == R.id.actionButton) {
            if (!claimed) {
                // Mark gift as claimed and update UI
                claimed = true;
                // The first tap only switches the UI to the claimed layout and moves the host
                // pager to page 3; nothing is recorded in GiftRewardManager yet.
                binding.rotatingIcon.clearAnimation();
                binding.actionButton.setText(R.string.btn_view_gift);
                binding.openLayout.setVisibility(View.GONE);
                binding.claimedLayout.setVisibility(View.VISIBLE);

                // Switch the host's pager to the gift tab
                if(listener != null) {
                    ((HostActivityCallback) listener).hostActivity.binding.mainContent.viewPager.setCurrentItem(3);
                }
            } else {
                // Already claimed - close dialog and open gift activity
                this.dismiss();

                if(listener != null) {
                    // The listener must be a HostActivityCallback; any other implementation throws
                    // ClassCastException here.
                    HostActivityCallback callback = (HostActivityCallback) listener;

                    HashMap<String, String> map = new HashMap<>();
                    map.put("by_dialog", "by_dialog");
                    StatsTracker.logEventWithParams("gift_event", map);

                    // The claim is recorded only on this second tap. If it is refused, the dialog
                    // is already dismissed and no screen opens.
                    if (GiftRewardManager.getInstance().claim()) {
                        Activity activity = callback.hostActivity;
                        // Passed through a static field, so it has to be set before startActivity.
                        WallpaperDailyGiftActivity.dailyGift = item;
                        activity.startActivity(new Intent(activity, WallpaperDailyGiftActivity.class));
                    }
                }
            }
        }
    }
}
