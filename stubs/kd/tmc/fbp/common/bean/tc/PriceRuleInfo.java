package kd.tmc.fbp.common.bean.tc;

import java.util.ArrayList;
import java.util.List;

import kd.tmc.fbp.common.model.ForexQuoteInfo;
import lombok.Data;

/** Stand-in for the treasury common module (kd.tmc.fbp). */
@Data
public class PriceRuleInfo {
    private final List<ForexQuoteInfo> forexQuote = new ArrayList<>();
    private final List<YieldCurveInfo> yieldCurve = new ArrayList<>();
    private String err;
}
