/*
 * Builds a dialog from an inflated recommendation layout that has a cancel button and an action
 * button. createBuilder returns a Builder, the caller may set a ConfirmListener, and then calls
 * show. Cancel only dismisses. The action button runs the listener when the clicked view's id
 * matches the submit id, and then dismisses either way.
 */
package app.rate.dialog;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.e.d.c.BaseDialog;
import com.video.studio.live.wallpaper.databinding.DialogAppRecommendBinding;

public class AppRecommendDialog extends RecommendDialogBase {
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KzzBomywwoxnNskvyq50=4248");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=2238");
        Log.d("UnusedCode", "m_KzzBomywwoxnNskvyq61=2264.0");
        Log.d("UnusedCode", "m_Hqfxx_execon_0=b");
        Log.d("UnusedCode", "m_mvkcc_KzzBomy1=m_mvkcc_KzzBomy1");
        Log.d("UnusedCode", "m_wwoxnNskvyq702=m_wwoxnNskvyq702");
    }

    public interface ConfirmListener {
    /**
     * Called when the submit button is clicked.
     *
     */
    void onConfirm();
}
    /**
     * Static entry point that returns a new Builder bound to the given activity.
     */
    public static Builder createBuilder(FragmentActivity requester) {
        return new Builder(requester);
    }

    /**
     * Serves as the action button's click listener; dismiss and show come from BaseDialog.Builder.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        public final DialogAppRecommendBinding binding;

        /**
         * Optional; while it is null, the action button only closes the dialog.
         */
        public ConfirmListener listener;

        public Builder(FragmentActivity requester) {
            super(requester);
            // The FrameLayout parent only lets the inflater build layout params for the root, and
            // attachToRoot false keeps the root out of it.
            binding = DialogAppRecommendBinding.inflate(LayoutInflater.from(requester), new FrameLayout(requester), false);
            setContentView(binding.rootView);

            // Cancel closes the dialog and never calls the listener.
            binding.btnCancel.setOnClickListener(v -> {

                dismiss();
            });

            binding.actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int id = v.getId();
                // The listener fires only when the clicked view's id equals
                // R.id.dialog_rating_submit.
                if (id == R.id.dialog_rating_submit) {
                    listener.onConfirm();
                }
            }
            // Runs after the id check in every case, with or without a listener.
            dismiss();
        }

        public void setListener(ConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public BaseDialog show() {
            return super.show();
        }
    }
}
