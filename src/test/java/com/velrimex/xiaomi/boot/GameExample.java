/*
 * Example run that plays one ad of each kind through the managers, the same way the game would
 * call them. It starts the game, then requests an SDK banner, a template banner, a digging float
 * ad, a native interstitial, an interstitial and a rewarded video, in that order. Between requests
 * it drains the background queue and runs the main looper, so each ad is showing before the next
 * request. At the end it prints the reported ad events, then the decor view tree with the close
 * overlays and hidden views marked.
 */
package com.velrimex.xiaomi.boot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.velrimex.xiaomi.boot.ad.adapter.banner.BannerContent;
import com.velrimex.xiaomi.boot.ad.adapter.digging.DiggingContent;
import com.velrimex.xiaomi.boot.ad.adapter.nativeInters.NativeContant;
import com.velrimex.xiaomi.boot.ad.adapter.reward.RewardAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.reward.RewardLoadListener;
import com.velrimex.xiaomi.boot.ad.adapter.reward.RewardShowListener;
import com.velrimex.xiaomi.boot.ad.bannerAd.BannerManager;
import com.velrimex.xiaomi.boot.ad.insertAd.InterstitialLoadListener;
import com.velrimex.xiaomi.boot.ad.insertAd.InterstitialManager;
import com.velrimex.xiaomi.boot.ad.nativeAd.BannerNativeAdManage;
import com.velrimex.xiaomi.boot.ad.nativeAd.DiggingNativeAdManage;
import com.velrimex.xiaomi.boot.ad.nativeAd.NativeAdCallBack;
import com.velrimex.xiaomi.boot.ad.nativeAd.NativeAdLoadListener;
import com.velrimex.xiaomi.boot.ad.nativeAd.NativeAdManager;
import com.miui.zeus.mimo.sdk.NativeAdData;

import org.junit.Test;

import java.time.Duration;

/**
 * The start example (not a test): Android starts FakerApp and the game's MainActivity, then the
 * game asks the managers for one ad of each kind. Prints the ad events and what is on screen.
 * Run with: mvn -q test -Dtest=GameExample
 */
public class GameExample extends AdTestBase {

    @Test
    public void playOneAdOfEachKind() {
        MainActivity game = startGame();
        System.out.println("started " + game.getApplication().getClass().getSimpleName()
                + " with " + game.getClass().getSimpleName());

        // The final true places the SDK banner at the top of the screen, as StarkAdTest checks
        // with its gravity.
        BannerManager.getInstance().loadBanner(game, "sdk-banner", "game", true);
        // The loaded callback is left empty; only a failure and its reason are printed.
        BannerNativeAdManage.getInstance().showCacheAd(game, "template-banner", "game",
                BannerContent.HORIZONTAL_BOTTOM, new NativeAdLoadListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAdData nativeAd) {
                    }

                    @Override
                    public void onNativeAdLoadFail(String reason) {
                        System.out.println("template banner failed: " + reason);
                    }
                });
        // callBack reports the digging ad's own onShow or onFailed under the label given here.
        DiggingNativeAdManage.getInstance().showCacheAd(game, "digging", "game",
                DiggingContent.SHOW_TYPE_ONE, callBack("digging float ad"));
        settle();
        // Advancing the main-looper clock by a second waits out the 1000 ms click interval.
        // Without it, a native ad shown now could be refused a close overlay, as TemplateAdTest
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A centred native interstitial; while it shows, both kinds of banner are hidden.
        NativeAdManager.getInstance().showCacheAd(game, "native-inters", "game",
                NativeContant.SHOW_TYPE_CENTRE, callBack("native interstitial"));
        settle();
        // false requests a plug-screen interstitial. With true the events are reported as a
        // full-video ad instead, as in StarkAdTest.
        InterstitialManager.getInstance().showCacheAd(game, "interstitial", "game", false,
                new InterstitialLoadListener() {
                    @Override
                    public void loadSuccess() {
                        System.out.println("interstitial shown");
                    }

                    @Override
                    public void loadFail() {
                        System.out.println("interstitial failed");
                    }
                });
        // The first settle runs the load. The second runs any work that the first round's results
        // queued in turn.
        settle();
        settle();

        // show is called from inside onAdReady, so the video can only be shown once the load has
        // finished.
        RewardAdapter reward = new RewardAdapter();
        reward.load(game, "reward", "game", new RewardLoadListener() {
            @Override
            public void onAdReady() {
                reward.showAd(game, "reward", "game", new RewardShowListener() {
                    @Override
                    public void onAdShow() {
                        System.out.println("rewarded video playing");
                    }

                    @Override
                    public void onReward() {
                        System.out.println("reward granted");
                    }

                    @Override
                    public void onAdClose() {
                        System.out.println("rewarded video closed");
                    }

                    @Override
                    public void onAdClick() {
                    }
                });
            }

            @Override
            public void onAdFailed() {
                System.out.println("rewarded video failed");
            }
        });
        // As with the interstitial, two settles cover the load and the work queued from its
        // result. The one-second idle then lets delayed main-thread steps run.
        settle();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("\nad events:");
        // Each event prints as "event adId=.. adFrom=..", with a reason added on failures.
        events().forEach(e -> System.out.println("  " + e));
        System.out.println("\non screen:");
        // Printing from the decor view also covers the SDK banners, which sit beside the content
        // frame rather than inside it.
        print(game.getWindow().getDecorView(), "  ");
    }

    /**
     * Builds a callback that only prints which ad was shown or failed, labelled by kind.
     */
    private static NativeAdCallBack callBack(String kind) {
        return new NativeAdCallBack() {
            @Override
            public void onShow() {
                System.out.println(kind + " shown");
            }

            @Override
            public void onFailed() {
                System.out.println(kind + " failed");
            }
        };
    }

    private static void print(View view, String indent) {
        // Anything other than VISIBLE is marked hidden, so INVISIBLE and GONE look the same in the
        // printout.
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view is marked as a close overlay only by its id R.id.iv_close, whatever its class or
        // text.
        String id = view.getId() == R.id.iv_close ? " (close overlay)" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text + id + hidden);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first walk in child order; each level adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
