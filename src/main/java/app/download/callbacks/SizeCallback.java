/*
 * Receives a byte count, turns it into a size label in megabytes and stores it with the path on
 * the link screen, in a pair of fields chosen by the media type. Both modes behave the same.
 */
package app.download.callbacks;

import com.rennolix.Downloader.Video.Downloader.LinkActivity;

import java.util.Arrays;

import functions.ProviderFactory;
import kotlin.Unit;

// Stores the path and the formatted size of a media entry on the activity.
public final class SizeCallback implements ProviderFactory {
    public final int mode;
    public final String type;
    public final LinkActivity activity;
    public final String path;

    public SizeCallback(String type, LinkActivity activity, String path, int mode) {
        this.mode = mode;
        this.type = type;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every path returns Unit.
        Unit result = Unit.INSTANCE;
        String sizeText = "0.0 MB";
        // The argument must be a Long or null; any other type fails the cast with
        // ClassCastException.
        Long size = (Long) obj;
        switch (mode) {
            case 0: {
                if (size != null) {
                    // Divides by 1048576 (1024 squared) and keeps two decimals, so 5242880 bytes
                    // gives "Size: 5.00 MB". The format uses the default locale, so the decimal
                    // mark may differ; a null size keeps "0.0 MB" without the prefix.
                    sizeText = String.format("Size: %.2f MB", Arrays.copyOf(new Object[]{Double.valueOf(((double) size.longValue()) / 1048576.0d)}, 1));
                }
                // type must not be null, since equals is called on it; any value other than audio
                // or image is stored as video.
                if (type.equals("audio")) {
                    activity.thumbnailUrl = path;
                    activity.audioSize = sizeText;
                    return result;
                } else if (type.equals("image")) {
                    activity.statusText = path;
                    activity.imageSize = sizeText;
                    return result;
                } else {
                    activity.pastedTitle = path;
                    activity.videoSize = sizeText;
                    return result;
                }
            }
            default: {
                if (size != null) {
                    sizeText = String.format("Size: %.2f MB", Arrays.copyOf(new Object[]{Double.valueOf(((double) size.longValue()) / 1048576.0d)}, 1));
                }
                if (type.equals("audio")) {
                    activity.thumbnailUrl = path;
                    activity.audioSize = sizeText;
                    return result;
                } else if (type.equals("image")) {
                    activity.statusText = path;
                    activity.imageSize = sizeText;
                    return result;
                } else {
                    activity.pastedTitle = path;
                    activity.videoSize = sizeText;
                    return result;
                }
            }
        }
    }
}
