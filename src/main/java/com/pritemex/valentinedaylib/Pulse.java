package com.pritemex.valentinedaylib;

/**
 * Generates a heartbeat-like pulse cycle.
 */
public final class Pulse {
    private float riseFraction;
    private float fallFraction;

    /**
     * Generate the given portion of the cycle.
     * @param time Time
     * @return -1.0 to 1.0 if already set up
     */
    public final float wave(float time) {
        // The period is riseFraction + fallFraction, 1.1 with the defaults. Both are zero until
        // useDefaults runs, which makes this 0/0 and the result NaN.
        double cycles = time / (riseFraction + fallFraction);
        // pulseTime is the position within the current period, in [0, period). For example, time
        // 2.5 gives cycles ≈ 2.27 and pulseTime ≈ 0.3.
        double pulseTime = (cycles - Math.floor(cycles)) * (riseFraction + fallFraction);

        if (pulseTime < riseFraction) {
            // Rises from -1 to 1 over riseFraction and meets the fall branch at 1.
            return (float) -Math.cos(pulseTime * Math.PI / riseFraction);
        }

        double thumpTime = pulseTime - riseFraction;
        // thumpPhase reaches zero at fallFraction / 1.2. It is clamped there, so the output holds
        // at -1 for the rest of the period.
        double thumpPhase = 1.0 - thumpTime / fallFraction * 1.2;
        if (thumpPhase < 0.0) {
            thumpPhase = 0.0;
        }

        return (float) (1.0 - 2.0 * (1.0 - thumpPhase * (1.0 - Math.sin(thumpTime / fallFraction * Math.PI / 2.0))));
    }

    public final void useDefaults()
    {
        riseFraction = 0.165F;
        fallFraction = 0.935F;
    }
}
