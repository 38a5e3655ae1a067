/*
 * Holds the result screen's views, looked up once by id from activity_result. It matches the
 * process screen's name, size and container views, but adds an action button and has no progress
 * views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennolix.Downloader.Video.Downloader.R;

/** Views of activity_result. */
public final class ActivityResultBinding {
    public final View root, actionButton, videoLayout, audioLayout, imageLayout;
    public final ViewGroup nativeAdContainer, bannerContainer;
    public final TextView videoName, videoSize, imageName, imageSize, audioName, audioSize;

    /**
     * The constructor is private, so only inflate creates a binding. Every field is resolved here
     * and never changes afterwards.
     */
    private ActivityResultBinding(View v) {
        root = v;
        actionButton = v.findViewById(R.id.actionButton);
        videoLayout = v.findViewById(R.id.videoLayout);
        audioLayout = v.findViewById(R.id.audioLayout);
        imageLayout = v.findViewById(R.id.imageLayout);
        nativeAdContainer = v.findViewById(R.id.nativeAdContainer);
        bannerContainer = v.findViewById(R.id.bannerContainer);
        videoName = v.findViewById(R.id.videoName);
        videoSize = v.findViewById(R.id.videoSize);
        imageName = v.findViewById(R.id.imageName);
        imageSize = v.findViewById(R.id.imageSize);
        audioName = v.findViewById(R.id.audioName);
        audioSize = v.findViewById(R.id.audioSize);
    }

    /**
     * Inflates without a parent, so root stays detached until the caller sets it as content or
     * adds it somewhere.
     */
    public static ActivityResultBinding inflate(LayoutInflater inflater) {
        return new ActivityResultBinding(inflater.inflate(R.layout.activity_result, null, false));
    }
}
