package app.download.callbacks;

import android.view.View;

import databinding.DownloadTypeBinding;

// Unchecks the two other check boxes when one of the three is clicked.
public final class CheckboxToggler implements View.OnClickListener {
    /**
     * Selects which pair to clear: 0 clears audio and image, 1 clears video and audio, and any other
     * value clears video and image.
     */
    public final int mode;
    public final DownloadTypeBinding binding;

    public CheckboxToggler(DownloadTypeBinding binding, int mode) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // Each branch only unchecks. The clicked box keeps whatever state its own toggle gave it,
        // and setChecked runs only on a box that is currently checked.
        switch (mode) {
            case 0: {
                if (binding.audioCheckBox.isChecked()) {
                    binding.audioCheckBox.setChecked(false);
                }
                if (binding.imageCheckBox.isChecked()) {
                    binding.imageCheckBox.setChecked(false);
                }
                break;
            }
            case 1: {
                if (binding.videoCheckBox.isChecked()) {
                    binding.videoCheckBox.setChecked(false);
                }
                if (binding.audioCheckBox.isChecked()) {
                    binding.audioCheckBox.setChecked(false);
                }
                break;
            }
            default: {
                if (binding.videoCheckBox.isChecked()) {
                    binding.videoCheckBox.setChecked(false);
                }
                if (binding.imageCheckBox.isChecked()) {
                    binding.imageCheckBox.setChecked(false);
                }
                break;
            }
        }
    }
}
