package app.download.callbacks;

import com.rennolix.Downloader.Video.Downloader.SplashActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import listeners.ResponseListener;
import network.NetworkRequest;
import network.RequestDispatcher;
import networkutil.DispatcherFactory;
import app.ads2.AdConfigRequest;
import retry.TimeoutPolicy;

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
        int i = SplashActivity.DEFAULT_STATE;
        // Without consent to request ads, dismissal does nothing here, so neither SDK nor ad
        // config starts.
        if (this.consentInformation.canRequestAds()) {
            SplashActivity splashActivity = this.activity;
            // Both ad SDKs are initialized before the config request is queued.
            AudienceNetworkAds.initialize(splashActivity);
            MobileAds.initialize(splashActivity);
            RequestDispatcher queue = DispatcherFactory.create(splashActivity);
            // The URL combines adsUrl() with the package name.
            String url = androidx.compose.foundation.text.selection.a_2.j(splashActivity.adsUrl(), "com.rennolix.Downloader.Video.Downloader");
            // The same failure listener is handed to the ad config request.
            NetworkRequest request = new AdConfigRequest(url, new ConsentFailureListener(splashActivity), new ResponseListener(splashActivity, 15));
            // Must be set before enqueue, so the queue sees this policy instead of the request's
            // default.
            request.retryPolicy = new TimeoutPolicy(8000);
            queue.enqueue(request);
        }
    }
}
