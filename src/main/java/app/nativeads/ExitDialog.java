/*
 * Shows the exit confirmation dialog, choosing its message and two button labels from
 * GiftRewardManager's state, which is read once in the constructor. When that state is zero or
 * above, confirm switches the main activity's view pager to page index 3 and logs an exit_dialog
 * "receive" event. Cancel dismisses, hands the back press to Main2Activity.callSuperOnBackPressed
 * and logs "exit". Both actions need listener set to a Main2Activity.ExitDialogCallback; while it
 * is null, each button only dismisses.
 */
package app.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.gift.daily.GiftRewardManager;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.databinding.DialogAppExitBinding;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.a.e.d.c.BaseDialog;

import java.util.HashMap;

public class ExitDialog extends BaseDialog.Builder<ExitDialog> implements View.OnClickListener {
    public ExitCallback listener;

    public final DialogAppExitBinding binding;

    public ExitDialog(Context context) {
        super(context);
        // The throwaway FrameLayout supplies layout params for the root view, and passing false
        // keeps the view from being attached to it.
        binding = DialogAppExitBinding.inflate(LayoutInflater.from(context), new FrameLayout(context), false);
        setContentView(binding.rootView);
        // The close view only dismisses, with no navigation and no event.
        binding.closeView.setOnClickListener(v -> dismiss());
        binding.cancelTextView.setOnClickListener(this);
        binding.confirmTextView.setOnClickListener(this);

        // This value picks the texts below, and onClick reads it again; a null current item
        // overrides it.
        giftState = GiftRewardManager.getInstance().nextAvailableTime();
        // -2 marks that no reward item is available
        if (GiftRewardManager.getInstance().currentItem.getValue() == null) {
            giftState = -2L;
        }
        // The 0 and positive branches set the same three texts. Other negative values, such as -3,
        // match no branch, so the layout's own texts stay.
        if (giftState == -2L) {
            binding.confirmTextView.setText(R.string.keep_video);
            binding.cancelTextView.setText(R.string.example_quit);
            binding.messageTextView.setText(R.string.tryLater);
        }  else if (giftState == -1L) {
            binding.confirmTextView.setText(R.string.dismiss);
            binding.cancelTextView.setText(R.string.example_quit);
            binding.messageTextView.setText(R.string.justOneClick);
        } else if (giftState == 0) {
            binding.confirmTextView.setText(R.string.go_to_settings);
            binding.cancelTextView.setText(R.string.unlock_instantly);
            binding.messageTextView.setText(R.string.go_ahead_to_unlock);
        } else if (giftState > 0) {
            binding.confirmTextView.setText(R.string.go_to_settings);
            binding.cancelTextView.setText(R.string.unlock_instantly);
            binding.messageTextView.setText(R.string.go_ahead_to_unlock);
        }
    }

    /**
     * Declared after the constructor but assigned inside it, so it is set before any click can
     * arrive.
     */
    public long giftState;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmTextView) {
            // For -1 and -2, confirm skips the navigation and only dismisses.
            if (giftState >= 0) {
                // The listener must be a Main2Activity.ExitDialogCallback, or the cast below
                // throws ClassCastException.
                if (listener != null) {
                    ((Main2Activity.ExitDialogCallback) listener).activity.binding.mainContent.viewPager.setCurrentItem(3);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("action", "receive");
                    StatsTracker.logEventWithParams("exit_dialog", data);
                }
            }

            dismiss();
        } else if (id == R.id.cancelTextView) {
            // Dismissed before the back press is forwarded, so the dialog is closed whether or not
            // a listener is set.
            dismiss();
            if (listener != null) {
                Main2Activity.callSuperOnBackPressed(((Main2Activity.ExitDialogCallback) listener).activity);
                HashMap<String, String> data = new HashMap<>();
                data.put("action", "exit");
                StatsTracker.logEventWithParams("exit_dialog", data);
            }
        }
    }
}
