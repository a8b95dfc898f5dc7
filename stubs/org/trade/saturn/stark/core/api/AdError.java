package org.trade.saturn.stark.core.api;

/**
 * Stand-in for the Stark ad SDK's error (ad service). toString gives the code and the message,
 * and is empty when both are.
 */
public class AdError {
    /**
     * No-fill switch for the banner, interstitial and rewarded-video stand-ins, off (null) by
     * default: while a test sets it, every load answers this error.
     */
    public static AdError noFill;

    private final String mCode;
    private final String mMessage;

    public AdError(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return (mCode + " " + mMessage).trim();
    }
}
