/*
 * Builds a dialog with four clickable options and a 3D-mode checkbox whose starting state comes
 * from SettingsManager. A click on any option reports the checkbox state to an OptionListener,
 * stores that state in SettingsManager and its preferences, and dismisses the dialog. Callers get
 * the dialog from createChooser and must call setListener first, because clicks are ignored while
 * no listener is set.
 */
package app.livewallpaper.store;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.video.studio.live.wallpaper.a.e.d.c.BaseDialog;
import com.video.studio.live.wallpaper.databinding.DialogWallpaperSettingChooserBinding;

public class WallpaperSettingChooser {
    public static double doubleCounter = 398.0;
    public static float floatCounter = 301.0f;

    public interface OptionListener {
        void onFirstOptionChanged(boolean checked);

        void onSecondOptionChanged(boolean checked);

        void onThirdOptionChanged(boolean checked);
    }

    /**
     * Builds a new dialog on every call; no instance is cached.
     */
    public static ChooserDialog createChooser(FragmentActivity activity) {
        doubleCounter += 1.0d;
        floatCounter += 1.0f;
        doubleCounter = doubleCounter + 1.0d;
        return new ChooserDialog(activity);
    }

    public static class ChooserDialog extends BaseDialog.Builder<ChooserDialog> implements View.OnClickListener {
        public final DialogWallpaperSettingChooserBinding binding;
        public OptionListener listener;

        public ChooserDialog(FragmentActivity activity) {
            super(activity);
            // The throwaway FrameLayout parent with attachToRoot false gives the root that parent
            // type's layout params without attaching it anywhere.
            this.binding = DialogWallpaperSettingChooserBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
            setContentView(this.binding.rootView);
            CheckBox checkBox = this.binding.use3dModeCheckBox;
            SettingsManager instance = SettingsManager.getInstance(activity);
            Boolean value = instance.use3dMode.getValue();
            // A null use3dMode value leaves the box checked by default.
            checkBox.setChecked(value != null ? value.booleanValue() : true);
            this.binding.fourthOption.setOnClickListener(this);
            this.binding.thirdOption.setOnClickListener(this);
            this.binding.secondOption.setOnClickListener(this);
            this.binding.firstOption.setOnClickListener(this);
        }

        public void setCheckboxVisible(boolean visible) {
            // A hidden checkbox is GONE, so it takes no layout space.
            this.binding.use3dModeCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // With no listener a click does nothing at all: the checkbox state is not saved and
            // the dialog stays open.
            if (this.listener != null) {
                int id = v.getId();
                boolean checked = this.binding.use3dModeCheckBox.isChecked();
                // Three resource ids each route to one callback. A click whose id matches none of
                // them calls no callback but still reaches the save and dismiss below.
                if (id == 2131296550) {
                    this.listener.onSecondOptionChanged(checked);
                } else if (id == 2131296592) {
                    this.listener.onThirdOptionChanged(checked);
                } else if (id == 2131296549) {
                    this.listener.onFirstOptionChanged(checked);
                }
                // Remember the 3D mode choice for next time
                SettingsManager instance = SettingsManager.getInstance(this.activity);
                // The choice goes both to the in-memory use3dMode value and to the defUse3dMode
                // preference, and apply() writes the editor asynchronously.
                instance.use3dMode.setValue(Boolean.valueOf(checked));
                instance.preferencesEditor.putBoolean("defUse3dMode", checked);
                instance.preferencesEditor.apply();
                dismiss();
            }
        }

        public void setListener(OptionListener listener) {
            this.listener = listener;
        }
    }
}
