/*
 * Handles the dismissal of the consent form on the splash screen. If ads may be requested, it
 * starts the Audience Network and Mobile Ads SDKs, then sends one Volley request for the ad
 * configuration whose listeners both point back at the same activity.
 */
package app.download.callbacks;

import com.rennolix.Downloader.Video.Downloader.SplashActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import listeners.ResponseListener;
import app.ads.AdConfigRequest;

// Once consent allows ads, initializes the ad SDKs and requests the ad configuration.
public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentInformation consentInformation;
    public final SplashActivity activity;

    public ConsentFormListener(ConsentInformation consentInformation, SplashActivity splashActivity) {
        this.consentInformation = consentInformation;
        this.activity = splashActivity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // The form error is not examined; only the stored consent state decides, and when ads may
        // not be requested nothing runs here.
        if (this.consentInformation.canRequestAds()) {
            SplashActivity splashActivity = this.activity;
            AudienceNetworkAds.initialize(splashActivity);
            MobileAds.initialize(splashActivity);
            RequestQueue queue = Volley.newRequestQueue(splashActivity);
            // The app's package name is appended to the base ads address that the activity
            // supplies.
            String url = splashActivity.adsUrl() + "com.rennolix.Downloader.Video.Downloader";
            Request<String> request = new AdConfigRequest(url, new ConsentFailureListener(splashActivity), new ResponseListener(splashActivity, 15));
            // Waits 8000 ms on the first try, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(8000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }
    }
}
