package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi mediation SDK's error (ad service).
 */
public class MMAdError {
    /**
     * No-fill switch, off (null) by default: while a test sets it, every template load answers
     * this error.
     */
    public static MMAdError noFill;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
