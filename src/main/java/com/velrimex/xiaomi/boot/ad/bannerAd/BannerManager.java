/*
 * Keeps at most one banner ad, drawn over the activity's window. loadBanner first destroys any
 * current banner. It then adds a new banner view to the window's decor FrameLayout, centred at the
 * top or bottom, attaches listeners that report the request result, exposure and clicks, and
 * starts loading. A click or a close removes and destroys the banner through destroy, which also
 * nulls the shared bannerView field. setVisible only affects whichever banner is current at the
 * time.
 */
package com.velrimex.xiaomi.boot.ad.bannerAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.event.report.AdEventReportUtils;
import com.velrimex.xiaomi.boot.FakerApp;
import com.velrimex.xiaomi.boot.ad.utils.CommUtils;
import com.velrimex.xiaomi.boot.ad.utils.DensityTool;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;

import org.trade.saturn.stark.banner.api.NVBannerEventListener;
import org.trade.saturn.stark.banner.api.NVBannerLoadListener;
import org.trade.saturn.stark.banner.api.NVBannerView;
import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

public class BannerManager {
    private static final String TAG = "BannerManager";

    private static volatile BannerManager instance = null;
    private final Handler mHandler;
    /**
     * The one live banner. It is null before the first loadBanner and after destroy.
     */
    private NVBannerView bannerView;

    private BannerManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully built
     * instance.
     */
    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    public void loadBanner(Activity activity, String adId, String adFrom, boolean isTop) {
        // Destroying first means repeated loadBanner calls replace the banner rather than stacking
        // several views in the window.
        destroy();

        bannerView = new NVBannerView(activity);
        // Throws ClassCastException if the window's decor view is not a FrameLayout.
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal 220dp side margins, converted to pixels by DensityTool, keep the centred
        // wrap_content banner away from both screen edges.
        layoutParams.setMargins(DensityTool.dp2px(activity, 220), 0,
                DensityTool.dp2px(activity, 220), 0);
        if (isTop) {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        // A view that already has a parent must be detached before addView, which otherwise throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        if (parent != null) {
            parent.removeView(bannerView);
        }
        bannerView.setLayoutParams(layoutParams);
        frameLayout.addView(bannerView, layoutParams);

        // The unit id is set before loadAd so that the request uses this id.
        bannerView.setUnitId(adId);

        bannerView.setBannerLoadListener(new NVBannerLoadListener() {
            @Override
            public void onBannerLoaded() {
                LogUtils.e(TAG, "onBannerLoaded");

                AdEventReportUtils.requestSuccessBannerAd(adId, adFrom);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                String error = adError.toString();
                // An empty error text is replaced with a fixed Chinese message meaning that
                // upstream returned no error info, so the failure report always carries some text.
                if (CommUtils.isEmptyStr(error)) error = "上游没有返回广告错误信息";
                LogUtils.e(TAG, "onBannerFailed=" + error);

                AdEventReportUtils.requestFailBannerAd(adId, adFrom, error);
            }
        });

        bannerView.setBannerEventListener(new NVBannerEventListener() {
            @Override
            public void onBannerClicked(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onBannerClicked");

                AdEventReportUtils.adClickBannerAd(adId, adFrom);

                // After the click is reported, the banner is removed from the window and
                // destroyed.
                destroy();
            }

            @Override
            public void onBannerShow(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onBannerShow");

                AdEventReportUtils.adExposedBannerAd(adId, adFrom);

                // Clears the shared FakerApp.isShowBanner flag once the banner has been exposed.
                FakerApp.isShowBanner = false;
            }

            @Override
            public void onBannerClose(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onBannerClose");
                destroy();
            }
        });

        // The start report goes out before loadAd, so it comes ahead of any success or failure
        // report.
        AdEventReportUtils.requestStartBannerAd(adId, adFrom);

        bannerView.loadAd();
    }

    /**
     * Does nothing when there is no banner, so the call at the start of loadBanner and any
     * repeated calls have no effect.
     */
    public void destroy() {
        if (bannerView != null) {
            ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(bannerView);
            }
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE or View.GONE. The call is
     * skipped when no banner exists.
     */
    public synchronized void setVisible(int visible) {
        if (bannerView != null) {
            bannerView.setVisibility(visible);
        }
    }
}
