package com.xiaomi.ad.mediation;

import android.view.ViewGroup;

/**
 * Stand-in for the Xiaomi mediation SDK's request settings (ad service).
 */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    private ViewGroup mTemplateContainer;

    public void setTemplateContainer(ViewGroup container) {
        mTemplateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return mTemplateContainer;
    }
}
