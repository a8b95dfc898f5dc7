package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the MiMo SDK's native ad data (ad service): only used as a type.
 */
public class NativeAdData {
}
