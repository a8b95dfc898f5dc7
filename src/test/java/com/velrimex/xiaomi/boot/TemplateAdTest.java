package com.velrimex.xiaomi.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.unity3d.player.UnityPlayer;
import com.velrimex.xiaomi.boot.ad.adapter.banner.BannerAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.banner.BannerContent;
import com.velrimex.xiaomi.boot.ad.adapter.digging.DiggingAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.digging.DiggingContent;
import com.velrimex.xiaomi.boot.ad.adapter.nativeInters.NativeAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.nativeInters.NativeContant;
import com.velrimex.xiaomi.boot.ad.cache.AdCachePool;
import com.velrimex.xiaomi.boot.ad.manager.AdManager;
import com.velrimex.xiaomi.boot.ad.nativeAd.BannerNativeAdManage;
import com.velrimex.xiaomi.boot.ad.nativeAd.DiggingNativeAdManage;
import com.velrimex.xiaomi.boot.ad.nativeAd.NativeAdCallBack;
import com.velrimex.xiaomi.boot.ad.nativeAd.NativeAdLoadListener;
import com.velrimex.xiaomi.boot.ad.nativeAd.NativeAdManager;
import com.velrimex.xiaomi.boot.ad.utils.DensityTool;
import com.xiaomi.ad.mediation.MMAdError;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Exercises the template ads: the template banner, the digging float ad and the native
 * interstitial. All three are placed as FrameLayout containers on the game's UnityPlayer. Tests
 * check each container's size and position, the close overlay that appears later, the pool refill
 * after a close, and that a second show uses the pooled ad without a new request. The click
 * interval in CommUtils is shared across ads, and the helpers advance the main-looper clock to
 * move past it. Listener callbacks are collected in calls, and failures are forced through
 * MMAdError.noFill.
 */
public class TemplateAdTest extends AdTestBase {
    /**
     * Collects listener callbacks in order for the current test; each test gets a fresh, empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();

    private final NativeAdLoadListener bannerListener = new NativeAdLoadListener() {
        @Override
        public void onNativeAdLoaded(NativeAdData nativeAd) {
            calls.add("loaded");
        }

        @Override
        public void onNativeAdLoadFail(String reason) {
            calls.add("fail " + reason);
        }
    };

    private final NativeAdCallBack callBack = new NativeAdCallBack() {
        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onFailed() {
            calls.add("failed");
        }
    };

    /**
     * Each template ad is added as the newest child of the player, so the last child is the one
     * shown most recently.
     */
    private static FrameLayout lastContainer(MainActivity game) {
        UnityPlayer player = game.getUnityPlayer();
        return (FrameLayout) player.getChildAt(player.getChildCount() - 1);
    }

    private static void idleFor(long ms) {
        // Advances the main-looper clock and runs anything due by then. Delayed steps such as the
        // close overlay need this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean hasCloseOverlay(ViewGroup container) {
        // The overlay counts only as the container's last child, found by its id R.id.iv_close.
        View last = container.getChildAt(container.getChildCount() - 1);
        return last != null && last.findViewById(R.id.iv_close) != null;
    }

    /** Shows a template banner, waits out the click interval, then shows a centred native interstitial; returns the banner. */
    private FrameLayout showBannerThenNativeInterstitial(MainActivity game, String slotId, String sourceFrom) {
        BannerNativeAdManage.getInstance().showCacheAd(game, "banner", "game", BannerContent.HORIZONTAL_TOP, bannerListener);
        waitUntil(() -> count("adExposedNativeAd") == 1);
        FrameLayout banner = lastContainer(game);
        // Idling 1000 ms puts the interstitial's check outside the 1000 ms click interval started
        // by the banner. Without it the interstitial would get no close overlay.
        idleFor(1000);

        NativeAdManager.getInstance().showCacheAd(game, slotId, sourceFrom, NativeContant.SHOW_TYPE_CENTRE, callBack);
        waitUntil(() -> calls.contains("show"));
        return banner;
    }

    @Test
    public void templateBannerShowsOverThePlayerAndIsReplacedFromThePoolAfterClose() {
        MainActivity game = startGame();
        BannerNativeAdManage.getInstance().showCacheAd(game, "banner", "game", BannerContent.HORIZONTAL_BOTTOM, bannerListener);
        waitUntil(() -> count("adExposedNativeAd") == 1);

        FrameLayout container = lastContainer(game);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The banner is 480 × 110 dp. HORIZONTAL_BOTTOM places it at the bottom centre.
        assertEquals(DensityTool.dp2px(game, 480), params.width);
        assertEquals(DensityTool.dp2px(game, 110), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The -40 bottom margin is in raw pixels, not dp, so it is the same at every density.
        assertEquals(-40, params.bottomMargin);
        assertNotNull(findText(container, "Ad banner"));
        // The close overlay is added after a delay, so the clock is moved 500 ms before checking
        // for it.
        idleFor(500);
        assertTrue(hasCloseOverlay(container));

        findText(container, "Ad banner").performClick();
        assertEquals(1, count("adClickNativeAd"));
        BannerNativeAdManage.getInstance().setVisible(View.GONE);
        // setVisible reaches the container through the main thread, so the looper must run before
        // the visibility changes.
        idleFor(0);
        assertEquals(View.GONE, container.getVisibility());
        BannerNativeAdManage.getInstance().setVisible(View.VISIBLE);
        idleFor(0);

        findText(container, "Close").performClick();
        waitUntil(() -> AdCachePool.instance().getBannerAd("banner") != null);
        // Close empties the container, and a new request refills the pool, making two request
        // starts in all.
        assertEquals(0, container.getChildCount());
        assertEquals(2, count("requestStartNativeAd"));

        BannerNativeAdManage.getInstance().showCacheAd(game, "banner", "game", BannerContent.VERTICAL_TOP, bannerListener);
        waitUntil(() -> count("adExposedNativeAd") == 2);
        // The show from the pool is waited for, then settled. The request count stays at two and
        // the pool ends empty.
        settle();
        assertEquals(2, count("requestStartNativeAd"));
        assertNull(AdCachePool.instance().getBannerAd("banner"));
        // calls stays empty, so onNativeAdLoaded is not called on either show in this test.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void diggingAdFloatsAtItsPlaceAndIsReplacedFromThePoolAfterClose() {
        MainActivity game = startGame();
        DiggingNativeAdManage.getInstance().showCacheAd(game, "dig", "game", DiggingContent.SHOW_TYPE_TWO, callBack);
        // onShow can come before the exposure event, so exposure is awaited separately below.
        waitUntil(() -> calls.contains("show"));

        FrameLayout container = lastContainer(game);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The digging ad is 168 × 116 dp. SHOW_TYPE_TWO puts it at the right centre, 15 dp from
        // the edge.
        assertEquals(DensityTool.dp2px(game, 168), params.width);
        assertEquals(DensityTool.dp2px(game, 116), params.height);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, params.gravity);
        assertEquals(DensityTool.dp2px(game, 15), params.rightMargin);
        waitUntil(() -> count("adExposedNativeAd") == 1);

        findText(container, "Ad dig").performClick();
        assertEquals(1, count("adClickNativeAd"));
        findText(container, "Close").performClick();
        // After Close, the pool is refilled for "dig", as it is for the banner.
        waitUntil(() -> AdCachePool.instance().getDiggingAd("dig") != null);

        DiggingNativeAdManage.getInstance().showCacheAd(game, "dig", "game", DiggingContent.SHOW_TYPE_ONE, callBack);
        waitUntil(() -> count("adExposedNativeAd") == 2);
        settle();
        assertEquals(2, count("requestStartNativeAd"));
        // The pooled ad is shown with SHOW_TYPE_ONE, without a new request.
        assertNotNull(findText(lastContainer(game), "Ad dig"));
    }

    @Test
    public void diggingAdapterLoadedAgainLeavesOnlyItsNewContainerOnThePlayer() {
        MainActivity game = startGame();
        DiggingAdapter adapter = new DiggingAdapter("dig");
        // Loading the same adapter twice leaves one container on the player; the first one is
        // replaced, not kept beside the new one.
        adapter.load(game, "dig", "game", DiggingContent.SHOW_TYPE_ONE, null);
        settle();
        adapter.load(game, "dig", "game", DiggingContent.SHOW_TYPE_ONE, null);
        settle();
        assertEquals(1, game.getUnityPlayer().getChildCount());
    }

    @Test
    public void nativeInterstitialHidesBothBannersWhileItShows() {
        MainActivity game = startGame();
        FrameLayout banner = showBannerThenNativeInterstitial(game, "inters", "game");
        FrameLayout container = lastContainer(game);
        // SHOW_TYPE_CENTRE places the native interstitial at the centre.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        idleFor(500);
        assertTrue(hasCloseOverlay(container));
        // While it shows, nativeInsertLoading is true, isLoadBanner is false and the template
        // banner is INVISIBLE.
        assertTrue(AdManager.nativeInsertLoading);
        assertFalse(FakerApp.isLoadBanner);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        findText(container, "Close").performClick();
        // Waiting for the pool refill also covers the restore: both flags go back and the banner
        // is visible again.
        waitUntil(() -> AdCachePool.instance().getNativeAd("inters") != null);
        assertFalse(AdManager.nativeInsertLoading);
        assertTrue(FakerApp.isLoadBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeInterstitialClosedBeforeItsCloseOverlayComesLeavesTheGameRunning() {
        MainActivity game = startGame();
        FrameLayout banner = showBannerThenNativeInterstitial(game, "fast", "result");
        // Closing at once, before the 500 ms overlay delay, then idling 600 ms lets the delayed
        // step run after the ad is gone.
        findText(lastContainer(game), "Close").performClick();
        idleFor(600);

        waitUntil(() -> AdCachePool.instance().getNativeAd("fast") != null);
        // The game activity is not finishing, and the banner state is restored as after a normal
        // close.
        assertFalse(game.isFinishing());
        assertTrue(FakerApp.isLoadBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void closeOverlayComesOnlyWhenClicksAreValidAgain() {
        MainActivity game = startGame();
        BannerNativeAdManage manager = BannerNativeAdManage.getInstance();
        manager.showCacheAd(game, "first", "game", BannerContent.VERTICAL_BOTTOM, bannerListener);
        // Both shows come straight after each other. Each close overlay depends on the 1000 ms
        // click interval from CommUtils.isClickValid.
        manager.showCacheAd(game, "second", "game", BannerContent.VERTICAL_BOTTOM, bannerListener);
        waitUntil(() -> count("adExposedNativeAd") == 2);
        FrameLayout first = (FrameLayout) game.getUnityPlayer().getChildAt(0);
        FrameLayout second = (FrameLayout) game.getUnityPlayer().getChildAt(1);
        // Idling 1000 ms before the third show opens the click interval again.
        idleFor(1000);
        manager.showCacheAd(game, "third", "game", BannerContent.VERTICAL_BOTTOM, bannerListener);
        waitUntil(() -> count("adExposedNativeAd") == 3);
        idleFor(500);

        // First gets an overlay and second does not, because it falls inside the first's 1000 ms
        // window. The third comes after the idle and gets one.
        assertTrue(hasCloseOverlay(first));
        assertFalse(hasCloseOverlay(second));
        assertTrue(hasCloseOverlay(lastContainer(game)));
    }

    @Test
    public void emptySlotIdFailsAtOnceWithoutARequest() {
        MainActivity game = startGame();
        // With an empty slot id all three fail within the call itself. The assertion runs before
        // any settle.
        BannerNativeAdManage.getInstance().showCacheAd(game, "", "game", BannerContent.HORIZONTAL_TOP, bannerListener);
        DiggingNativeAdManage.getInstance().showCacheAd(game, "", "game", DiggingContent.SHOW_TYPE_ONE, callBack);
        NativeAdManager.getInstance().showCacheAd(game, "", "game", NativeContant.SHOW_TYPE_BOTTOM, callBack);

        // The banner listener gets a fixed reason text; the digging ad and the native interstitial
        // only get onFailed.
        assertEquals(List.of("fail 实时load失败", "failed", "failed"), calls);
        settle();
        // After settling there are still no events, so no request was started.
        assertTrue(events().isEmpty());
    }

    @Test
    public void noFillReachesTheCallerIsReportedAndClearsThePooledEntry() {
        MainActivity game = startGame();
        AdCachePool pool = AdCachePool.instance();
        // Each pool entry is a fresh adapter that was never loaded, so showing it triggers a load
        // that hits the forced no-fill.
        pool.addBannerAd("banner", new BannerAdapter("banner"));
        pool.addDiggingAd("dig", new DiggingAdapter("dig"));
        pool.addNativeAd("inters", new NativeAdapter("inters"));
        // The no-fill error has code 204 and message "no fill".
        MMAdError.noFill = new MMAdError(204, "no fill");

        BannerNativeAdManage.getInstance().showCacheAd(game, "banner", "game", BannerContent.HORIZONTAL_TOP, bannerListener);
        DiggingNativeAdManage.getInstance().showCacheAd(game, "dig", "game", DiggingContent.SHOW_TYPE_ONE, callBack);
        NativeAdManager.getInstance().showCacheAd(game, "inters", "game", NativeContant.SHOW_TYPE_BOTTOM, callBack);
        waitUntil(() -> calls.size() == 3);

        // The banner listener still gets its own fixed reason, not the error text.
        assertEquals(List.of("fail 实时load失败", "failed", "failed"), calls);
        // These events end in the message alone, "reason=no fill", without the code.
        assertEquals(3, events().stream().filter(e -> e.startsWith("requestFailNativeAd") && e.endsWith("reason=no fill")).count());
        // A failed show removes the pooled entry of each kind.
        assertNull(pool.getBannerAd("banner"));
        assertNull(pool.getDiggingAd("dig"));
        assertNull(pool.getNativeAd("inters"));
    }
}
