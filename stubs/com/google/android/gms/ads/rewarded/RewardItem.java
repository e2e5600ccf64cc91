// Stand-in for the Google Mobile Ads SDK (AdMob): the reward of a rewarded ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
