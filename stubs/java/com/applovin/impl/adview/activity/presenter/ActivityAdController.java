// Stand-in for AppLovin's full-screen ad presenter: a click opens the ad's link.
package com.applovin.impl.adview.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.applovin.impl.sdk.CoreSdk;

public class ActivityAdController {
    public final Uri clickUri;

    public ActivityAdController(Uri clickUri) { this.clickUri = clickUri; }

    public static void onViewClicked(ActivityAdController c, Activity activity, CoreSdk sdk, View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, c.clickUri));
    }
}
