// Stand-in for the Mobile Ads SDK (see MobileAds): the reward of a watched video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
