// Stand-in for Google Mobile Ads' RewardItem (the stand-in's rewards carry no amount).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {}
