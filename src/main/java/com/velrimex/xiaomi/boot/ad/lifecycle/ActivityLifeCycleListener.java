/*
 * Notified when a counted activity starts after all had stopped.
 */
package com.velrimex.xiaomi.boot.ad.lifecycle;

public interface ActivityLifeCycleListener {
    void onAppStartHot();
}
