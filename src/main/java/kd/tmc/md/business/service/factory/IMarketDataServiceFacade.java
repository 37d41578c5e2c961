/*
 * Declares the lookups that the factory returns: a price rule filled with forex quotes and
 * yield-curve points, the yield-curve id for a rule, market and yield type, index and
 * reference-rate values keyed by date, and a single forex quote as JSON.
 */
package kd.tmc.md.business.service.factory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import kd.tmc.fbp.common.bean.tc.PriceRuleInfo;
import kd.tmc.fbp.common.enums.MarkPriceEnum;
import kd.tmc.fbp.common.enums.YieldTypeEnum;

public interface IMarketDataServiceFacade {
    PriceRuleInfo priceRule(Long priceRuleId, PriceRuleInfo param);

    Long yieldCurve(Long priceRuleId, Long marketId, YieldTypeEnum yieldType);

    Map<Date, BigDecimal> index(String index, Set<Date> quoteDate, MarkPriceEnum markprice, boolean isReturnEmpty);

    Map<Date, BigDecimal> referRate(String referRate, Set<Date> quoteDate, boolean isReturnEmpty);

    Map<Date, BigDecimal> getReferRatesByDate(String referRate, Date startDate, Date endDate);

    String getForexQuoteInfo(Long forexQuoteId, String currencyPair, Date issueTime, Date Dm);

    String getForexQuoteInfoWithIssueTime(Long forexQuoteId, String currencyPair, Date issueTime, Date Dm);
}
