// Stand-in for the Mobile Ads SDK, which can't be had here: rewarded video ads that load while
// the device is online and, once shown, play at once and reward the viewer.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new VideoAd(context);
    }

    static boolean online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static class VideoAd implements RewardedVideoAd {
        private final Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;

        VideoAd(Context context) {
            this.context = context;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /** Loads while online; the listener hears of it from the main thread, as from the network. */
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            loaded = online(context);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /** Plays the whole video at once and rewards the viewer. */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        }
    }
}
