/*
 * Supplies simulated market data for the reflective calls made by MarketDataService.unitTest,
 * whose lookups require these public method names and parameter types. Price rules are mutated in
 * place with random values, and forex quotes come back with fixed prices. Index and reference rate
 * maps get one random value per requested date. Each random number comes from a new SecureRandom
 * and is logged.
 */
package kd.tmc.md.service.unit;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.fbp.common.bean.tc.PriceRuleInfo;
import kd.tmc.fbp.common.bean.tc.YieldCurveInfo;
import kd.tmc.fbp.common.enums.MarkPriceEnum;
import kd.tmc.fbp.common.model.ForexQuoteInfo;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.md.service.MarketDataService;

public class MarketUnitTestSimulator {
    /**
     * Logs under MarketDataService's name, so simulator output appears alongside the service's
     * unit-test log lines.
     */
    private static final Log logger = LogFactory.getLog(MarketDataService.class);

    public PriceRuleInfo priceRule(PriceRuleInfo param) {
        if (EmptyUtil.isNoEmpty(param.getForexQuote())) {//模拟汇率
            for (ForexQuoteInfo forexQuote : param.getForexQuote()) {
                // Whole-number prices from 0 to 9 are written. For example, randomInt() giving 7
                // sets the price to BigDecimal 7.0, because the float is widened to a double.
                forexQuote.setBuyPrice(BigDecimal.valueOf(randomInt()));
                forexQuote.setSellPrice(BigDecimal.valueOf(randomInt()));
                forexQuote.setMiddleprice(BigDecimal.valueOf(randomInt()));
            }
        }
        if (EmptyUtil.isNoEmpty(param.getYieldCurve())) {//模拟利率
            for (YieldCurveInfo yieldCurve : param.getYieldCurve()) {
                // Only dates already in the map get a new value in [0, 1); put on an existing key
                // replaces the value without adding dates.
                yieldCurve.getDfMap().forEach((date, val) -> yieldCurve.getDfMap().put(date, BigDecimal.valueOf(randomFloat())));
            }
        }
        // err is set to an empty string, and the same mutated param object is returned.
        param.setErr("");
        return param;
    }

    public ForexQuoteInfo getForexQuoteInfo(Long forexQuoteId, String currencyPair, Date issueTime, Date Dm) {
        //模拟单元测试汇率获取逻辑
        ForexQuoteInfo forexQuote = new ForexQuoteInfo();

        forexQuote.setFxquote(currencyPair);
        // issuetime takes Dm, or the current time when Dm is null, and all three prices are fixed
        // at 5.
        forexQuote.setIssuetime(Dm == null ? new Date() : Dm);
        forexQuote.setSellPrice(new BigDecimal("5"));
        forexQuote.setBuyPrice(new BigDecimal("5"));
        forexQuote.setMiddleprice(new BigDecimal("5"));

        return forexQuote;
    }

    public Map<Date, BigDecimal> index(String index, Set<Date> quoteDate, MarkPriceEnum markprice, Boolean isReturnEmpty) {
        // Each requested date gets a value in [0, 1), so an empty set gives an empty map.
        Map<Date, BigDecimal> result = new HashMap<>(quoteDate.size());
        for (Date date : quoteDate) {
            result.put(date, BigDecimal.valueOf(randomFloat()));
        }
        return result;
    }

    public Map<Date, BigDecimal> referRate(String referRate, Set<Date> quoteDate, Boolean isReturnEmpty) {
        Map<Date, BigDecimal> result = new HashMap<>(quoteDate.size());
        for (Date date : quoteDate) {
            result.put(date, BigDecimal.valueOf(randomFloat()));
        }
        return result;
    }

    private float randomFloat() {
        Random random = new SecureRandom();
        // nextFloat yields a value in [0, 1).
        float floatNumber = random.nextFloat();
        logger.info("randomFloat() = " + floatNumber);
        return floatNumber;
    }

    private static float randomInt() {
        Random random = new SecureRandom();
        // nextInt(10) yields 0 to 9, returned as a float such as 3.0.
        float floatNumber = random.nextInt(10);
        logger.info("randomInt() = " + floatNumber);
        return floatNumber;
    }
}
