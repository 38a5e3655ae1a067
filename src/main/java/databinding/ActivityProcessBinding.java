/*
 * Holds the process screen's views, looked up once by id from the inflated activity_process
 * layout. Each media kind has its own layout with name and size texts. The numbered progress texts
 * and bars sit alongside them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennolix.Downloader.Video.Downloader.R;

/** Views of activity_process. Each kind's layout holds its bar: audio the first, image the second, video the third. */
public final class ActivityProcessBinding {
    /**
     * All fields are final and set in the constructor. findViewById returns null for an id that is
     * absent from the layout, so a field can be null if the layout loses a view.
     */
    public final View root, videoLayout, audioLayout, imageLayout;
    public final ViewGroup nativeAdContainer, bannerContainer;
    public final TextView videoName, videoSize, imageName, imageSize, audioName, audioSize, firstProgressText, secondProgressText, thirdProgressText;
    public final ProgressBar firstProgressBar, secondProgressBar, thirdProgressBar;

    /**
     * The constructor is private, so instances come only from inflate, and root is always the
     * inflated layout.
     */
    private ActivityProcessBinding(View v) {
        root = v;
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
        firstProgressText = v.findViewById(R.id.firstProgressText);
        secondProgressText = v.findViewById(R.id.secondProgressText);
        thirdProgressText = v.findViewById(R.id.thirdProgressText);
        firstProgressBar = v.findViewById(R.id.firstProgressBar);
        secondProgressBar = v.findViewById(R.id.secondProgressBar);
        thirdProgressBar = v.findViewById(R.id.thirdProgressBar);
    }

    /**
     * Inflates with no parent and attachToRoot false. The caller must make root the content view
     * or add it to a parent, and the XML root's layout attributes are not applied until then.
     */
    public static ActivityProcessBinding inflate(LayoutInflater inflater) {
        return new ActivityProcessBinding(inflater.inflate(R.layout.activity_process, null, false));
    }
}
