// Stand-in for AppLovin's privacy link alert: its button opens the link.
package com.applovin.impl.privacy.link;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class LinkAlert {
    public static void onLinkAlertClick(Uri uri, DialogInterface di, int i) {
        ((Dialog) di).getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
