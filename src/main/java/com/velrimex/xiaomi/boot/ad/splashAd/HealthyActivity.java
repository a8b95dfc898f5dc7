/*
 * An activity that adds nothing to Activity; the tests start it beside the game.
 */
package com.velrimex.xiaomi.boot.ad.splashAd;

import android.app.Activity;

public class HealthyActivity extends Activity {
}
