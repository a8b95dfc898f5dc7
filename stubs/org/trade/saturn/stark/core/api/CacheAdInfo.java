package org.trade.saturn.stark.core.api;

/**
 * Stand-in for the Stark ad SDK's description of a shown ad (ad service); the project only passes
 * it along.
 */
public class CacheAdInfo {
}
