package com.velrimex.xiaomi.boot.ad.adapter.digging;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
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
 * Loads and shows one template ad in a small floating container over the Unity player, sized and
 * placed by a show type.
 */
public class DiggingAdapter {

    private static final String TAG="DiggingAdapter";
    /**
     * Pixel height of the last chosen layout; it is recomputed on every show with a known type.
     */
    private int mHeight;

    private WeakReference<Activity> mRef;

    private MMAdTemplate mAdTemplate;
    private MMTemplateAd mNativeAdData;

    private FrameLayout mContainer;



    /**
     * 1 detaches and drops the container, 2 attaches it to the Unity player; all view work stays
     * on the main thread.
     */
    public Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(mContainer!=null){
                        mContainer.removeAllViews();
                        ((MainActivity)mRef.get()).getUnityPlayer().removeView(mContainer);
                        mContainer=null;
                    }

                    break;
                case 2:
                    if(mContainer!=null){
                        ((MainActivity)mRef.get()).getUnityPlayer().addViewToPlayer(mContainer,false);
                    }
                    break;

            }
        }
    };

    public DiggingAdapter(String codeId){
        initAdTemplate(codeId);
    }

    private void initAdTemplate( String codeId) {
        mAdTemplate = new MMAdTemplate(ApplicationUtils.getApplication(),codeId);
        mAdTemplate.onCreate();
    }

    /**
     * Each call creates a new container in place of the earlier one; layout params are only set
     * later in showAd.
     */
    public void load(Activity activity, String adId, String adFrom, int showType, DiggingLoadListener loadListener){
        // The first live activity is kept, so a later activity does not replace it while the first
        // is still alive.
        if(mRef==null||mRef.get()==null){
            mRef=new WeakReference<Activity>(activity);
        }
        // An empty ad id fails at once, before any container is created or any event is reported.
        if(TextUtils.isEmpty(adId)){
            if(loadListener!=null){
                loadListener.onAdFailed();
            }
            return;

        }


        try {
            // The container of an earlier load comes off the player before the new one goes on.
            FrameLayout oldContainer=mContainer;
            mHandler.post(() -> ((MainActivity)mRef.get()).getUnityPlayer().removeView(oldContainer));
            mContainer= new FrameLayout(activity);
            // Attachment is posted, so the container is added with no params of its own until
            // showAd sets them.
            mHandler.sendEmptyMessage(2);

            MMAdConfig adConfig = new MMAdConfig();
            // Requested image size is portrait 1080x1920 for every show type.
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

                            LogUtils.e(TAG,"onAdLoadSuccess");
                            // Only the first ad of a non-empty list is kept.
                            if(list!=null&&!list.isEmpty()){
                                mNativeAdData = list.get(0);
                                if(loadListener!=null){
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



        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e(TAG,"onAdLoadFailed====");
            if(loadListener!=null){
                loadListener.onAdFailed();
            }
            AdEventReportUtils.requestFailNativeAd(adId,adFrom,"onAdLoadFailed new NativeAd");
        }
    }



    /**
     * Does nothing unless a previous load kept an ad; the container must still exist, so calling
     * this after destroy throws.
     */
    public void showAd(Activity activity, String adId, String adFrom, int showType, DiggingShowListener showListener) {
        if (mAdTemplate != null && mNativeAdData != null) {
            FrameLayout.LayoutParams params;
            switch (showType) {
                case DiggingContent.SHOW_TYPE_ONE:

                    // Sizes are in dp converted to pixels; for example type one is 90x60 dp, 72 dp
                    // below the vertical centre and 10 dp from the right edge.
                    mHeight =DensityTool.dp2px(activity,60);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,90),mHeight);
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    params.setMargins(0,DensityTool.dp2px(activity,72),DensityTool.dp2px(activity,10),DensityTool.dp2px(activity,0));
                    mContainer.setLayoutParams(params);
                    break;

                case DiggingContent.SHOW_TYPE_TWO:

                    mHeight = DensityTool.dp2px(activity,116);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,168),mHeight);
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    params.setMargins(DensityTool.dp2px(activity,0),DensityTool.dp2px(activity,0),DensityTool.dp2px(activity,15),0);
                    mContainer.setLayoutParams(params);
                    break;
                case DiggingContent.SHOW_TYPE_THREE:

                    mHeight = DensityTool.dp2px(activity,48);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,80),mHeight);
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    params.setMargins(0,DensityTool.dp2px(activity,45),DensityTool.dp2px(activity,10),0);
                    mContainer.setLayoutParams(params);
                    break;
                case DiggingContent.SHOW_TYPE_FOUR:

                    mHeight = DensityTool.dp2px(activity,125);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,180),mHeight);
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    params.setMargins(0,DensityTool.dp2px(activity,0),DensityTool.dp2px(activity,15),DensityTool.dp2px(activity,0));
                    mContainer.setLayoutParams(params);
                    break;
                case DiggingContent.SHOW_TYPE_FIVE:

                    mHeight =  DensityTool.dp2px(activity,52);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,70),mHeight);
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    // Types five, six and seven share the right-centre gravity and differ by right
                    // margin, 180, 200 and 240 dp, which moves them further left.
                    params.setMargins(DensityTool.dp2px(activity,0), DensityTool.dp2px(activity,0),DensityTool.dp2px(activity,180), 0);
                    mContainer.setLayoutParams(params);
                    break;
                case DiggingContent.SHOW_TYPE_SIX:

                    mHeight = DensityTool.dp2px(activity,68);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,90),mHeight);
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    params.setMargins(0,DensityTool.dp2px(activity,0),DensityTool.dp2px(activity,200),DensityTool.dp2px(activity,0));
                    mContainer.setLayoutParams(params);
                    break;
                case DiggingContent.SHOW_TYPE_SEVEN:

                    mHeight = DensityTool.dp2px(activity,52);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,70),mHeight);
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    params.setMargins(0,DensityTool.dp2px(activity,0),DensityTool.dp2px(activity,240),DensityTool.dp2px(activity,0));
                    mContainer.setLayoutParams(params);
                    break;
                case DiggingContent.SHOW_TYPE_EIGHT:

                    mHeight =  DensityTool.dp2px(activity,130);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,150),mHeight);
                    // Types eight and nine sit at the left edge, 15 dp in from it.
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    params.setMargins(DensityTool.dp2px(activity,15), 0, 0, DensityTool.dp2px(activity,0));
                    mContainer.setLayoutParams(params);
                    break;

                case DiggingContent.SHOW_TYPE_NINE:

                    mHeight = DensityTool.dp2px(activity,95);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,130),mHeight);
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    params.setMargins(DensityTool.dp2px(activity,15),DensityTool.dp2px(activity,0),0,0);
                    mContainer.setLayoutParams(params);
                    break;

                case DiggingContent.SHOW_TYPE_TEN:

                    mHeight =DensityTool.dp2px(activity,70);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,90),mHeight);
                    // Types ten and eleven are centred; type ten moves 120 dp left of centre
                    // through its right margin.
                    params.gravity = Gravity.CENTER;
                    params.setMargins(0,0,DensityTool.dp2px(activity,120),DensityTool.dp2px(activity,0));
                    mContainer.setLayoutParams(params);
                    break;
                case DiggingContent.SHOW_TYPE_ELEVEN:

                    mHeight = DensityTool.dp2px(activity,90);
                    params=new FrameLayout.LayoutParams(DensityTool.dp2px(activity,130),mHeight);
                    params.gravity = Gravity.CENTER;
                    params.setMargins(0,0,0,0);
                    mContainer.setLayoutParams(params);
                    break;
                // An unknown type keeps whatever params the container already had.
                default:


                    break;
            }




            mNativeAdData.showAd(new MMTemplateAd.TemplateAdInteractionListener() {


                @Override
                public void onAdLoaded() {
                    //广告已加载
                    LogUtils.e(TAG, "onAdLoaded");
                }
                @Override
                public void onAdRenderFailed() {
                    //广告渲染失败
                    LogUtils.e(TAG, "onAdRenderFailed" );
                }

                @Override
                public void onError(MMAdError error) {
                    //广告渲染失败，具体失败原因请见error的内部信息
                    LogUtils.e(TAG, "onError");
                }

                @Override
                public void onAdShow () {
                    //广告展示
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null) {
                        showListener.onAdShow();

                    }
                    if (CommUtils.isClickValid() && mContainer != null && mContainer == null) {
                        return;
                    }
                    //广告展示，上报广告事件
                    AdEventReportUtils.adExposedNativeAd(adId,adFrom);

                }

                @Override
                public void onAdClicked () {
                    LogUtils.e(TAG, "onAdClicked");
                    //广告点击
                    if (showListener != null) {
                        showListener.onAdClick();

                    }
                    //广告点击，上报广告事件
                    AdEventReportUtils.adClickNativeAd(adId,adFrom);
                }

                @Override
                public void onAdDismissed () {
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
    public MMTemplateAd getmNativeAdData() {
        return mNativeAdData;
    }
}
