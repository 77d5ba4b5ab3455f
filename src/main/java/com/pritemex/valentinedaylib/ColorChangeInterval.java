/*
 * Interval choices, each holding a length in whole seconds, with NEVER at Integer.MAX_VALUE and
 * ALWAYS at 0. parse turns null or an unknown name into NEVER.
 */
package com.pritemex.valentinedaylib;

public enum ColorChangeInterval {
    NEVER(Integer.MAX_VALUE), 
    SEC_10(10), 
    SEC_30(30),
    MIN_1(60),
    MIN_5(5 * 60),
    MIN_10(10 * 60),
    MIN_30(30 * 60),
    ALWAYS(0);
    private int intervalSeconds;

    ColorChangeInterval(int seconds) {
        this.intervalSeconds = seconds;
    }

    public final int getSeconds() {
        return intervalSeconds;
    }

    public static ColorChangeInterval parse(String value) {
        try
        {
            return ColorChangeInterval.valueOf(value);
        }
        catch (Exception e)
        {
            return ColorChangeInterval.NEVER;
        }
    }
}
