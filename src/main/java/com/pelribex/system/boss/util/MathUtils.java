package com.pelribex.system.boss.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtils {

    /**
     * value / sum, rounded half up to the given number of decimal places (30 / 120 at 4 gives 0.25).
     */
    public static double divide(double value, double sum, int scale) {
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(sum), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
