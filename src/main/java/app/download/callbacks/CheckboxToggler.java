package app.download.callbacks;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennolix.Downloader.Video.Downloader.LinkActivity;
import com.google.android.gms.internal.ads.He;

// Unchecks the two other check boxes when one of the three is clicked.
public final class CheckboxToggler implements View.OnClickListener {
    /**
     * Selects which pair to clear: 0 clears c and d, 1 clears n and c, and any other value clears
     * n and d.
     */
    public final int mode;
    public final He binding;

    public CheckboxToggler(He binding, int mode) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        He binding = this.binding;
        // Each branch only unchecks. The clicked box keeps whatever state its own toggle gave it,
        // and setChecked runs only on a box that is currently checked.
        switch (mode) {
            case 0: {
                int i = LinkActivity.defaultIndex;
                if (((CheckBox) binding.c).isChecked()) {
                    ((CheckBox) binding.c).setChecked(false);
                }
                CompoundButton compoundButton = (CheckBox) binding.d;
                if (compoundButton.isChecked()) {
                    compoundButton.setChecked(false);
                }
                break;
            }
            case 1: {
                int i = LinkActivity.defaultIndex;
                if (((CheckBox) binding.n).isChecked()) {
                    ((CheckBox) binding.n).setChecked(false);
                }
                CompoundButton compoundButton = (CheckBox) binding.c;
                if (compoundButton.isChecked()) {
                    compoundButton.setChecked(false);
                }
                break;
            }
            default: {
                int i = LinkActivity.defaultIndex;
                if (((CheckBox) binding.n).isChecked()) {
                    ((CheckBox) binding.n).setChecked(false);
                }
                CompoundButton compoundButton = (CheckBox) binding.d;
                if (compoundButton.isChecked()) {
                    compoundButton.setChecked(false);
                }
                break;
            }
        }
    }
}
