package com.android.boot.faker;

import android.app.Application;

/**
 * Stand-in for the game shell's application class (host program): a plain Application.
 */
public class InvokeApp extends Application {
}
