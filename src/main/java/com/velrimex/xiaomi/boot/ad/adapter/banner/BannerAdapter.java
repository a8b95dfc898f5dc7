package com.velrimex.xiaomi.boot.ad.adapter.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.velrimex.xiaomi.boot.R;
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
 * Loads and shows one template banner ad, placing its container over the Unity player of the
 * hosting activity.
 */
public class BannerAdapter {

    private static final String TAG = "BannerAdapter";

    /**
     * Held weakly so a retained adapter does not keep a finished activity alive.
     */
    private WeakReference<Activity> mRef;

    private MMAdTemplate mAdTemplate;
    private MMTemplateAd mNativeAdData;

    private FrameLayout mContainer;

    private int mVisible;

    /**
     * All view changes go through the main looper, because load and destroy may be called from
     * other threads.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 detaches and drops the container, 2 attaches it to the Unity player, 3 applies the
            // stored visibility.
            switch (msg.what) {
                case 1:
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                        ((MainActivity) mRef.get()).getUnityPlayer().removeView(mContainer);
                        mContainer = null;
                    }

                    break;
                case 2:
                    if (mContainer != null) {
                        ((MainActivity) mRef.get()).getUnityPlayer().addViewToPlayer(mContainer, false);
                    }
                    break;

                case 3:
                    if (mContainer != null) {
                        mContainer.setVisibility(mVisible);
                    }
                    break;

            }
        }
    };

    /**
     * The template is created once per adapter, so a new code id needs a new adapter.
     */
    public BannerAdapter(String codeId) {
        initAdTemplate(codeId);
    }

    private void initAdTemplate(String codeId) {
        mAdTemplate = new MMAdTemplate(ApplicationUtils.getApplication(), codeId);
        mAdTemplate.onCreate();
    }

    /**
     * Each call builds a new container; an earlier container is taken off the player first.
     */
    public void load(Activity activity, String adId, String adFrom, int showType, BannerLoadListener loadListener) {
        // The first live activity is kept, so a later activity passed here does not replace it
        // while the first is still alive.
        if (mRef == null || mRef.get() == null) {
            mRef = new WeakReference<Activity>(activity);
        }
        // An empty ad id fails at once, before any container is created or any event is reported.
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;

        }

        try {
            FrameLayout.LayoutParams params;
            FrameLayout oldContainer = mContainer;
            mHandler.post(() -> ((MainActivity) mRef.get()).getUnityPlayer().removeView(oldContainer));
            mContainer = new FrameLayout(activity);
            // Attachment is posted, so it happens after the layout params below are set, when the
            // message is handled.
            mHandler.sendEmptyMessage(2);

            switch (showType) {

                case BannerContent.HORIZONTAL_BOTTOM:
                    // Landscape banners are 480x110 dp, and the negative 40 px margin pushes them
                    // partly past the screen edge.
                    params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 480), DensityTool.dp2px(activity, 110));
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0, 0, 0, -40);
                    break;

                case BannerContent.HORIZONTAL_TOP:

                    params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 480), DensityTool.dp2px(activity, 110));
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0, -40, 0, 0);


                    break;
                case BannerContent.VERTICAL_BOTTOM:
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    params.setMargins(0, 0, 0, -40);

                    break;

                case BannerContent.VERTICAL_TOP:
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, -40, 0, 0);

                    break;

                default:
                    params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 480), DensityTool.dp2px(activity, 110));
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0, -40, 0, 0);


                    break;
            }


            // Scaling is applied around the view centre, which shrinks the visible banner to 80%
            // width and 70% height without changing its layout size.
            mContainer.setScaleY(0.7f);
            mContainer.setScaleX(0.8f);
            mContainer.setLayoutParams(params);

            MMAdConfig adConfig = new MMAdConfig();
            // Requested image size is portrait 1080x1920 whatever the show type.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setTemplateContainer(mContainer);
            // The load request runs on a worker, so the start event may be reported before or
            // after the load callbacks.
            TaskManager.getInstance().run(new Worker() {
                @Override
                public void work() {
                    mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> list) {

                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // Only the first ad of a non-empty list is kept.
                            if (list != null && !list.isEmpty()) {
                                mNativeAdData = list.get(0);
                                if (loadListener != null) {
                                    loadListener.onAdReady();

                                }
                            }
                            //请求成功，上报广告事件
                            AdEventReportUtils.requestSuccessNativeAd(adId,adFrom);
                        }

                        @Override
                        public void onTemplateAdLoadError(MMAdError mmAdError) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + mmAdError.errorMessage + mmAdError.errorCode);
                            if (loadListener != null) {
                                loadListener.onAdFailed();

                            }
                            //请求失败，上报广告事件
                            AdEventReportUtils.requestFailNativeAd(adId,adFrom,mmAdError.errorMessage);
                        }
                    });
                    //发起请求，上报广告事件
                    AdEventReportUtils.requestStartNativeAd(adId,adFrom);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "onAdLoadFailed====");
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            AdEventReportUtils.requestFailNativeAd(adId,adFrom,"onAdLoadFailed new NativeAd");
        }
    }

    /**
     * Does nothing unless a previous load succeeded and kept an ad.
     */
    public void showAd(Activity activity, String adId, String adFrom, BannerShowListener showListener) {
        if (mAdTemplate != null && mNativeAdData != null) {
            View v_close = View.inflate(activity, R.layout.aap_native_banner_close_layout, null);
            ImageView iv_close = v_close.findViewById(R.id.iv_close);

            // Returning false lets the touch pass through, so the close image only logs and does
            // not consume the touch.
            iv_close.setOnTouchListener((view, motionEvent) -> {
                LogUtils.e(TAG, "adClose下载广告");
                return false;
            });
            mNativeAdData.showAd(new MMTemplateAd.TemplateAdInteractionListener() {

                @Override
                public void onAdLoaded() {
                    //广告已加载
                    LogUtils.e(TAG, "onAdLoaded");
                }

                @Override
                public void onAdRenderFailed() {
                    //广告渲染失败
                    LogUtils.e(TAG, "onAdRenderFailed");
                }

                @Override
                public void onError(MMAdError error) {
                    //广告渲染失败，具体失败原因请见error的内部信息
                    LogUtils.e(TAG, "onError");
                }

                @Override
                public void onAdShow() {
                    //广告展示
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null) {
                        showListener.onAdShow();

                    }
                    // The close overlay is added 500 ms later so the container has been measured;
                    // with height 0 it falls back to 77 dp.
                    if (CommUtils.isClickValid() && mContainer != null) {
                        mContainer.postDelayed(() -> {
                            // Destroy may have cleared the container during the delay.
                            if (mContainer == null) {
                                return;
                            }
                            int h = mContainer.getMeasuredHeight();

                            v_close.setMinimumHeight(h == 0 ? DensityTool.dp2px(activity, 77) : h);
                            mContainer.addView(v_close);


                        }, 500);
                    }
                    //广告展示，上报广告事件
                    AdEventReportUtils.adExposedNativeAd(adId,adFrom);

                }

                @Override
                public void onAdClicked() {
                    LogUtils.e(TAG, "onAdClicked");
                    //广告点击
                    if (showListener != null) {
                        showListener.onAdClick();

                    }
                    //广告点击，上报广告事件
                    AdEventReportUtils.adClickNativeAd(adId,adFrom);
                }

                @Override
                public void onAdDismissed() {
                    //广告关闭
                    LogUtils.e(TAG, "onAdClose");

                    if (showListener != null) {
                        showListener.onAdClose();

                    }
                }
            });
        }
    }


    /**
     * Only drops references; the container itself is removed later on the main thread by message
     * 1.
     */
    public void destroy() {
        try {
            if (mAdTemplate != null) {
                mAdTemplate = null;
            }

            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, applied on the main
     * thread.
     */
    public void nativeBannerVisible(int visible) {
        this.mVisible = visible;
        mHandler.sendEmptyMessage(3);
    }

    public MMTemplateAd getmNativeAdData() {
        return mNativeAdData;
    }
}
