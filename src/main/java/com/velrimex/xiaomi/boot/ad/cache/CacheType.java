/*
 * Integer constants numbering three cache layers: main 1, second 2, third 3.
 */
package com.velrimex.xiaomi.boot.ad.cache;

public class CacheType {
    /** 第一层 */
    public static final int CACHE_TYPE_MAIN = 1;
    /** 第二层 */
    public static final int CACHE_TYPE_SECOND = 2;
    /** 第三层 */
    public static final int CACHE_TYPE_THIRD = 3;
}
