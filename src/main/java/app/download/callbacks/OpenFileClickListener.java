/*
 * Click handler on the result screen that opens the given uri in another app with a view intent.
 * The mode only picks the MIME type (0 video, 1 audio, any other value image), so the system
 * offers apps for that kind of media.
 */
package app.download.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rennolix.Downloader.Video.Downloader.ResultActivity;

public final class OpenFileClickListener implements View.OnClickListener {
    public final int mode;
    public final ResultActivity activity;
    public final Uri uri;

    public OpenFileClickListener(ResultActivity resultActivity, Uri uri, int mode) {
        this.mode = mode;
        this.activity = resultActivity;
        this.uri = uri;
    }

    @Override
    public final void onClick(View view) {
        // The activity serves as the context, so the intent starts from its task and needs no
        // new-task flag.
        Context context = this.activity;
        switch (mode) {
            case 0: {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, "video/*");
                // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read a content uri it
                // holds no permission for. setFlags replaces any flags set earlier.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no installed app handles the type, startActivity throws
                // ActivityNotFoundException, which is not caught here.
                context.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, "audio/*");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
                break;
            }
            default: {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, "image/*");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
                break;
            }
        }
    }
}
