package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.view.View;

/**
 * Stand-in for the Unity engine's player view (host engine): an empty FrameLayout that other views
 * are laid over.
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public void addViewToPlayer(View view, boolean flag) {
        addView(view);
    }
}
