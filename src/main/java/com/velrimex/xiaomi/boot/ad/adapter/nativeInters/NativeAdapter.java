/*
 * Drives a Xiaomi mediation template ad that renders into a FrameLayout placed over the Unity
 * player of MainActivity. The constructor creates the MMAdTemplate. load makes a fresh container,
 * attaches it to the player through the main-thread handler, and requests ads on a TaskManager
 * worker, keeping the first ad returned. showAd needs a prior successful load; it sizes and places
 * the container, renders the ad into it, adds a close layout after a delay, and hides banners
 * until the ad is dismissed. destroy drops the ad references, restores banners and has the handler
 * remove the container.
 */
package com.velrimex.xiaomi.boot.ad.adapter.nativeInters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.velrimex.xiaomi.boot.FakerApp;
import com.velrimex.xiaomi.boot.R;
import com.velrimex.xiaomi.boot.ad.bannerAd.BannerManager;
import com.velrimex.xiaomi.boot.ad.manager.AdManager;
import com.velrimex.xiaomi.boot.ad.nativeAd.BannerNativeAdManage;
import com.velrimex.xiaomi.boot.ad.utils.ApplicationUtils;
import com.velrimex.xiaomi.boot.ad.utils.CommUtils;
import com.velrimex.xiaomi.boot.ad.utils.DensityTool;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 自渲染原生 适配器
 */

public class NativeAdapter {
    private static final String TAG = "NativeAdapter";
    private MMAdTemplate mAdTemplate;     //自渲染广告
    private MMTemplateAd mNativeAdData;   //自渲染广告数据
    /**
     * Set on the first load, or again once the earlier activity has been collected. A later load
     * with a different live activity does not replace it.
     */
    private WeakReference<Activity> mRef;
    /**
     * The container the template renders into. load replaces it, and handler message 1 sets it to
     * null.
     */
    private FrameLayout mContainer;

    /**
     * Runs on the main thread so container changes made from worker callbacks touch views on the
     * UI thread. Message 2 attaches the container to the player view, message 1 clears it, takes
     * it off the player and drops it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (mContainer != null) {
                        ((MainActivity) mRef.get()).getUnityPlayer().addViewToPlayer(mContainer, false);
                    }
                    break;
                case 1:
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                        ((MainActivity) mRef.get()).getUnityPlayer().removeView(mContainer);
                        // Setting the field to null lets showAd's delayed task and later messages
                        // see that the container is gone.
                        mContainer = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public NativeAdapter(String positionId) {
        // The template is created once per adapter with this position id. load's positionId is
        // only used for the empty check and the event reports.
        initAdTemplate(positionId);
    }

    /**
     * 设置广告请求参数
     *
     * @param position_id 广告位id
     */
    private void initAdTemplate(String position_id) {
        mAdTemplate = new MMAdTemplate(ApplicationUtils.getApplication(), position_id);
        // onCreate is called right after construction, before any load can run.
        mAdTemplate.onCreate();
    }

    /**
     * 加载广告
     *
     * @param loadListener 加载监听器
     */
    public void load(Activity activity, String positionId, String ad_from, NativeLoadListener loadListener) {

        if (mRef == null || mRef.get() == null) {
            mRef = new WeakReference<>(activity);
        }

        // An empty position id fails at once through the listener, unlike the interstitial
        // adapter, which returns silently.
        if (TextUtils.isEmpty(positionId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        try {
            // A new container is made on every load; the old one comes off the player first.
            FrameLayout oldContainer = mContainer;
            // The old container is captured in a local, so the posted removal acts on it even
            // though the field is reassigned on the next line.
            mHandler.post(() -> ((MainActivity) mRef.get()).getUnityPlayer().removeView(oldContainer));
            mContainer = new FrameLayout(activity);

            // Message 2 is queued after the removal post, and the main looper runs them in order,
            // so the old container comes off before the new one is added.
            mHandler.sendEmptyMessage(2);

            MMAdConfig adConfig = new MMAdConfig();
            // The ad image is requested at 1080 wide by 1920 high.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            // The template renders into this new container, so showAd later positions whatever
            // container the field holds at that time.
            adConfig.setTemplateContainer(mContainer);

            TaskManager.getInstance().run(new Worker() {
                @Override
                public void work() {
                    mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                        @Override
                        public void onTemplateAdLoadError(MMAdError mmAdError) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + mmAdError.errorMessage + mmAdError.errorCode);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            //本地打点
                            AdEventReportUtils.requestFailNativeAd(positionId, ad_from, mmAdError.errorMessage);
                        }

                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // Only the first ad of a non-empty list is kept.
                            if (list != null && !list.isEmpty()) {
                                // With a null or empty list, mNativeAdData keeps its previous
                                // value and the caller gets neither callback, yet success is still
                                // reported below.
                                mNativeAdData = list.get(0);
                                if (loadListener != null) {
                                    loadListener.onAdReady();
                                }
                            }
                            //本地打点
                            AdEventReportUtils.requestSuccessNativeAd(positionId, ad_from);
                        }
                    });

                    //本地打点
                    AdEventReportUtils.requestStartNativeAd(positionId, ad_from);
                }
            });
        } catch (Exception e) {
            // Only the synchronous setup is covered here; errors reported by the SDK arrive in
            // onTemplateAdLoadError instead.
            e.printStackTrace();
            LogUtils.e(TAG, "onAdLoadFailed====");
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            //本地打点
            AdEventReportUtils.requestFailNativeAd(positionId, ad_from, "onAdLoadFailed new NativeAd");
        }
    }

    /**
     * 显示广告
     *
     * @param activity     显示广告的activity
     * @param showListener 显示监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showAd(Activity activity, String positionId, String ad_from, int showType, NativeShowListener showListener) {
        // Returns without callbacks unless a load has delivered an ad and destroy has not run
        // since.
        if (mAdTemplate == null || mNativeAdData == null)
            return;

        // Width is fixed at 390dp and height wraps the content. Centre mode centres the ad, bottom
        // mode puts it at the bottom centre 20dp above the edge, and any other showType keeps the
        // default gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 390), FrameLayout.LayoutParams.WRAP_CONTENT);
        if (showType == NativeContant.SHOW_TYPE_CENTRE) {
            params.gravity = Gravity.CENTER;
        } else if (showType == NativeContant.SHOW_TYPE_BOTTOM) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            params.setMargins(0, 0, 0, DensityTool.dp2px(activity, 20));
        }
        mContainer.setLayoutParams(params);
        // When FakerApp.isLoad is set, the container is drawn at 90% scale on both axes.
        if (FakerApp.isLoad) mContainer.setScaleY(0.9f);
        if (FakerApp.isLoad) mContainer.setScaleX(0.9f);

        // The close layout is inflated on each show. Its touch listener only logs and returns
        // false, so the listener does not consume the event.
        final View v_close = View.inflate(activity, R.layout.aap_native_close_layout, null);
        v_close.findViewById(R.id.iv_close).setOnTouchListener((v, event) -> {
            LogUtils.e(TAG, "adClose下载广告");
            return false;
        });

        mNativeAdData.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                // The close layout is added only when CommUtils.isClickValid() returns true.
                if (CommUtils.isClickValid()) {
                    if (mContainer != null) {
                        // After 500ms the close layout gets the container's measured height as its
                        // minimum height; a container measuring 0 falls back to 280dp.
                        mContainer.postDelayed(() -> {
                            // destroy's message 1 may have set the container to null during the
                            // delay. Both run on the main thread, so this check sees the current
                            // value.
                            if (mContainer == null) {
                                return;
                            }
                            int height = mContainer.getMeasuredHeight();
                            if (height == 0) {
                                height = DensityTool.dp2px(activity, 280);
                            }
                            v_close.setMinimumHeight(height);
                            mContainer.addView(v_close);
                        }, 500);
                    }

                }
                //隐藏banner广告
                setBannerVisible(View.INVISIBLE);
                //本地打点
                AdEventReportUtils.adExposedNativeAd(positionId, ad_from);
            }

            @Override
            public void onAdClicked() {
                LogUtils.e(TAG, "onAdClicked");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                //本地打点
                AdEventReportUtils.adClickNativeAd(positionId, ad_from);
            }

            // Errors and render failures are only logged: showListener is not told and banners are
            // not hidden.
            @Override
            public void onError(MMAdError mmAdError) {
                LogUtils.e(TAG, "onError");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.e(TAG, "onAdLoaded");
            }

            @Override
            public void onAdDismissed() {
                LogUtils.e(TAG, "onAdClose");
                if (showListener != null) {
                    showListener.onAdClose();
                }

                //显示banner广告
                setBannerVisible(View.VISIBLE);
            }

            @Override
            public void onAdRenderFailed() {
                LogUtils.e(TAG, "onAdRenderFailed");
            }
        });
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // References are cleared without calling any teardown on the ad objects. Banners are shown
        // again and the container is taken off the player on the main thread.
        try {
            if (mAdTemplate != null) {
                mAdTemplate = null;
            }

            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            // Banners are shown again even if the ad was never shown.
            setBannerVisible(View.VISIBLE);
            // Message 1 removes the container and sets it to null on the main thread, so
            // mContainer may still be set right after destroy returns.
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告
     */
    public MMTemplateAd getmNativeAdData() {
        return mNativeAdData;
    }

    //设置banner广告显示状态
    private void setBannerVisible(int visibility) {
        //是否展示插屏加载弹框
        AdManager.nativeInsertLoading = visibility == View.INVISIBLE;
        // Works as in the interstitial adapter: nativeInsertLoading follows every call, banner
        // state changes only when FakerApp.isLoad is set.
        if (FakerApp.isLoad) {
            FakerApp.isLoadBanner = visibility == View.VISIBLE;
            BannerNativeAdManage.getInstance().setVisible(visibility);
            BannerManager.getInstance().setVisible(visibility);
        }
    }
}
