// Stand-in for a minified media helper: value * multiplier / divisor, rounded by mode.
package q0;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class g0_2 {
  public static long V(long value, long multiplier, long divisor, RoundingMode mode) {
    return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier))
        .divide(BigDecimal.valueOf(divisor), 0, mode).longValueExact();
  }
}
