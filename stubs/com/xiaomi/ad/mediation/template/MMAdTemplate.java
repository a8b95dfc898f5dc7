package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation SDK's template ad loader (ad service): a load answers, on the
 * main looper, one template ad bound to the config's container, or MMAdError.noFill when set.
 */
public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mCodeId;

    public MMAdTemplate(Context context, String codeId) {
        mCodeId = codeId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMAdError error = MMAdError.noFill;
        mHandler.post(() -> {
            if (error != null) {
                listener.onTemplateAdLoadError(error);
            } else {
                listener.onTemplateAdLoaded(Collections.singletonList(
                        new MMTemplateAd(mCodeId, config.getTemplateContainer())));
            }
        });
    }
}
