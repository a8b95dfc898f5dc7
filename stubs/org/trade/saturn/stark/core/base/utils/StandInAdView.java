package org.trade.saturn.stark.core.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the ad SDK stand-ins (ad services): the plain view that the Stark banner, interstitial
 * and rewarded video and the mediation template ad show. The body is the tap area; "Close" removes the view, then runs onClose;
 * "Finish" (only when onFinish is given) ends a video.
 */
public class StandInAdView {
    public static View create(Context context, String label, Runnable onTap, Runnable onClose, Runnable onFinish) {
        FrameLayout adView = new FrameLayout(context);
        adView.setClickable(true);
        TextView body = control(context, label, Color.rgb(30, 136, 229));
        body.setOnClickListener(v -> onTap.run());
        adView.addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = control(context, "Close", Color.DKGRAY);
        close.setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            onClose.run();
        });
        adView.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (onFinish != null) {
            TextView finish = control(context, "Finish", Color.rgb(67, 160, 71));
            finish.setOnClickListener(v -> onFinish.run());
            adView.addView(finish, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        return adView;
    }

    private static TextView control(Context context, String text, int background) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
