/*
 * Butterfly density choices; parse maps null or any unrecognized name to MEDIUM instead of
 * throwing.
 */
package com.pritemex.valentinedaylib;

public enum ButterflyCount {
    MEDIUM,
    ZERO, 
    SMALL, 
    LARGE;

    public static ButterflyCount parse(String value) {
        try
        {
            return ButterflyCount.valueOf(value);
        }
        catch (Exception e)
        {
            return ButterflyCount.MEDIUM;
        }
    }
}
