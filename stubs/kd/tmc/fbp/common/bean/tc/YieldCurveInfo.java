package kd.tmc.fbp.common.bean.tc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import lombok.Data;

/** Stand-in for the treasury common module (kd.tmc.fbp). */
@Data
public class YieldCurveInfo {
    private Long yieldCurveId;
    private final Map<Date, BigDecimal> dfMap = new TreeMap<>();
}
