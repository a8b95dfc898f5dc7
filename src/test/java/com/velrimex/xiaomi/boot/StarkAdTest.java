package com.velrimex.xiaomi.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.velrimex.xiaomi.boot.ad.adapter.inters.InterstitalAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.reward.RewardAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.reward.RewardLoadListener;
import com.velrimex.xiaomi.boot.ad.adapter.reward.RewardShowListener;
import com.velrimex.xiaomi.boot.ad.bannerAd.BannerManager;
import com.velrimex.xiaomi.boot.ad.cache.AdCachePool;
import com.velrimex.xiaomi.boot.ad.insertAd.InterstitialLoadListener;
import com.velrimex.xiaomi.boot.ad.insertAd.InterstitialManager;
import com.velrimex.xiaomi.boot.ad.manager.AdManager;
import com.velrimex.xiaomi.boot.ad.utils.DensityTool;

import org.junit.Test;
import org.trade.saturn.stark.banner.api.NVBannerView;
import org.trade.saturn.stark.core.api.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Exercises the SDK banner, the interstitial and the rewarded video through their managers and
 * adapters, checking views, listener calls and reported events. The listeners append short names
 * to calls, so one list assertion checks both which callbacks came and their order. Some steps
 * wait with waitUntil, because loads end on background workers. Others assert straight after a
 * click, because click handling runs on the test thread. Failure cases are forced by setting
 * AdError.noFill before a load.
 */
public class StarkAdTest extends AdTestBase {
    /**
     * Records listener callbacks in arrival order and is shared by all three listeners. JUnit
     * makes a fresh instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private final InterstitialLoadListener intersListener = new InterstitialLoadListener() {
        @Override
        public void loadSuccess() {
            calls.add("loadSuccess");
        }

        @Override
        public void loadFail() {
            calls.add("loadFail");
        }
    };

    private final RewardLoadListener rewardLoadListener = new RewardLoadListener() {
        @Override
        public void onAdReady() {
            calls.add("ready");
        }

        @Override
        public void onAdFailed() {
            calls.add("failed");
        }
    };

    private final RewardShowListener rewardShowListener = new RewardShowListener() {
        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onReward() {
            calls.add("reward");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }

        @Override
        public void onAdClick() {
            calls.add("click");
        }
    };

    /**
     * SDK banners are attached as direct children of the decor view, so only that level is
     * searched.
     */
    private static List<NVBannerView> banners(MainActivity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        List<NVBannerView> banners = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof NVBannerView) banners.add((NVBannerView) decor.getChildAt(i));
        }
        return banners;
    }

    @Test
    public void sdkBannerShowsOnTheDecorViewAndGoesOnClickOrClose() {
        MainActivity game = startGame();
        BannerManager.getInstance().loadBanner(game, "old", "game", false);
        // A second load before the first finishes replaces it. Only "top" reaches success and
        // exposure, and a single banner is on screen.
        BannerManager.getInstance().loadBanner(game, "top", "game", true);
        waitUntil(() -> count("adExposedBannerAd") == 1);

        NVBannerView banner = banners(game).get(0);
        assertEquals(1, banners(game).size());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Both side margins are 220 dp, converted with the same rounding the code under test uses,
        // so the check holds at any density.
        assertEquals(DensityTool.dp2px(game, 220), params.leftMargin);
        assertEquals(DensityTool.dp2px(game, 220), params.rightMargin);
        // isShowBanner reads false while an SDK banner is on screen.
        assertFalse(FakerApp.isShowBanner);
        assertEquals(List.of("requestStartBannerAd adId=old adFrom=game", "requestStartBannerAd adId=top adFrom=game",
                "requestSuccessBannerAd adId=top adFrom=game", "adExposedBannerAd adId=top adFrom=game"), events());

        // setVisible acts at once, without idling the looper.
        BannerManager.getInstance().setVisible(View.INVISIBLE);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        BannerManager.getInstance().setVisible(View.VISIBLE);
        // A click on the banner text reports a click and removes the banner in the same call.
        findText(banner, "Banner top").performClick();
        assertEquals(1, count("adClickBannerAd"));
        assertTrue(banners(game).isEmpty());

        // false puts the banner at the bottom. Its Close button removes it without any click
        // event.
        BannerManager.getInstance().loadBanner(game, "bottom", "game", false);
        waitUntil(() -> count("adExposedBannerAd") == 2);
        findText(banners(game).get(0), "Close").performClick();
        assertTrue(banners(game).isEmpty());
    }

    @Test
    public void interstitialShowsHidesBannersAndIsReplacedFromThePool() {
        MainActivity game = startGame();
        BannerManager.getInstance().loadBanner(game, "banner", "game", true);
        InterstitialManager.getInstance().showCacheAd(game, "inters", "game", false, intersListener);
        // The interstitial is shown inside the content frame, so it is searched there rather than
        // on the decor view.
        waitUntil(() -> findText(content(game), "interstitial_normal inters") != null);

        assertEquals(List.of("loadSuccess"), calls);
        // While the interstitial shows, nativeInsertLoading is set and the SDK banner is made
        // INVISIBLE rather than removed.
        assertTrue(AdManager.nativeInsertLoading);
        assertEquals(View.INVISIBLE, banners(game).get(0).getVisibility());
        assertEquals(1, count("requestStartPlugScreenAd"));
        assertEquals(1, count("requestSuccessPlugScreenAd"));
        assertEquals(1, count("adExposedPlugScreenAd"));

        findText(content(game), "interstitial_normal inters").performClick();
        assertEquals(1, count("adClickPlugAd"));
        // Closing clears the flag and makes the banner visible again, both without waiting.
        findText(content(game), "Close").performClick();
        assertFalse(AdManager.nativeInsertLoading);
        assertEquals(View.VISIBLE, banners(game).get(0).getVisibility());
        assertNull(findText(content(game), "interstitial_normal inters"));
        // After the close, successful requests reach three in total, and the pool then holds a
        // ready ad for "inters".
        waitUntil(() -> count("requestSuccessPlugScreenAd") == 3);
        assertNotNull(AdCachePool.instance().getIntersAd("inters"));

        // The second show takes the pooled ad, so the start count stays at three and the pool is
        // left empty.
        InterstitialManager.getInstance().showCacheAd(game, "inters", "game", false, intersListener);
        waitUntil(() -> count("adExposedPlugScreenAd") == 2);
        assertEquals(List.of("loadSuccess", "loadSuccess"), calls);
        assertEquals(3, count("requestStartPlugScreenAd"));
        assertNull(AdCachePool.instance().getIntersAd("inters"));
    }

    @Test
    public void rewardedVideoReachesTheCallerFromReadyToClose() {
        MainActivity game = startGame();
        RewardAdapter reward = new RewardAdapter();
        reward.load(game, "reward", "game", rewardLoadListener);
        waitUntil(() -> calls.contains("ready"));
        // showAd is called only after ready, because a show before any load does nothing, as the
        // last test shows.
        reward.showAd(game, "reward", "game", rewardShowListener);
        waitUntil(() -> calls.contains("show"));

        findText(content(game), "Video reward").performClick();
        findText(content(game), "Finish").performClick();
        findText(content(game), "Close").performClick();
        // The listener sees ready, show, click, reward and close in that order. Finish grants the
        // reward, and Close ends the video.
        assertEquals(List.of("ready", "show", "click", "reward", "close"), calls);
        assertNull(findText(content(game), "Video reward"));
        // Reward and close are not among the reported events; only request start, success,
        // exposure and click are.
        assertEquals(List.of("requestStartRewardVideoAd adId=reward adFrom=game", "requestSuccessRewardVideoAd adId=reward adFrom=game",
                "adExposedRewardVideoAd adId=reward adFrom=game", "adClickRewardVideoAd adId=reward adFrom=game"), events());
        // After close the same ad object is no longer ready, so another show needs a new load.
        assertFalse(reward.getRewardVideoAd().isAdReady());
    }

    @Test
    public void noFillReachesTheCallerWithItsReasonAndClearsThePooledInterstitial() {
        MainActivity game = startGame();
        // An error with empty code and message makes the reason a fixed text instead of the
        // error's own parts.
        AdError.noFill = new AdError("", "");
        InterstitalAdapter unready = new InterstitalAdapter();
        // A null listener is passed, so this load reports only through events.
        unready.load(game, "video", "game", true, null);
        settle();
        // The failed adapter is put in the pool by hand, so the show below finds an entry for
        // "video" that never loaded.
        AdCachePool.instance().addIntersAd("video", unready);

        BannerManager.getInstance().loadBanner(game, "banner", "game", true);
        // true makes this a full-video interstitial, so its events are named FullVideo rather than
        // PlugScreen.
        InterstitialManager.getInstance().showCacheAd(game, "video", "game", true, intersListener);
        waitUntil(() -> calls.contains("loadFail"));
        // The show fails through loadFail and also removes the pooled entry.
        assertNull(AdCachePool.instance().getIntersAd("video"));
        assertTrue(events().contains("requestFailBannerAd adId=banner adFrom=game reason=上游没有返回广告错误信息"));
        // The same failure event is reported twice, once by the load at the top and once by the
        // failed show.
        assertEquals(2, events().stream().filter("requestFailFullVideoAd adId=video adFrom=game reason=上游没有返回广告错误信息"::equals).count());

        // With a code and a message set, the reason is the two joined by a space, so "204" and "no
        // fill" become "204 no fill".
        AdError.noFill = new AdError("204", "no fill");
        new RewardAdapter().load(game, "reward", "game", rewardLoadListener);
        waitUntil(() -> calls.contains("failed"));
        assertTrue(events().contains("requestFailRewardVideoAd adId=reward adFrom=game reason=204 no fill"));
    }

    @Test
    public void missingActivityOrAdIdOrLoadDoesNothing() {
        MainActivity game = startGame();
        RewardAdapter reward = new RewardAdapter();
        // A show before any load, an empty ad id and a null activity are all ignored. Nothing is
        // created, no listener is called and nothing is reported.
        reward.showAd(game, "reward", "game", rewardShowListener);
        reward.load(game, "", "game", rewardLoadListener);
        reward.load(null, "reward", "game", rewardLoadListener);
        InterstitalAdapter inters = new InterstitalAdapter();
        // Passing a null listener is accepted here; the calls stay silent rather than failing.
        inters.load(game, "", "game", false, null);
        inters.load(null, "inters", "game", false, null);
        settle();

        assertNull(reward.getRewardVideoAd());
        assertNull(inters.getInterstitial());
        assertTrue(calls.isEmpty());
        assertTrue(events().isEmpty());
        // The content frame holds only the game's own view, so none of these calls added anything
        // to the screen.
        assertEquals(1, content(game).getChildCount());
    }
}
