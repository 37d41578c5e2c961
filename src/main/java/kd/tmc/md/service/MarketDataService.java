/*
 * Serves market data requests by forwarding most calls to the facade returned by
 * MarketDataServiceFacadeFactory.getService(). The one-argument yieldCurve is the exception: it
 * queries YieldCurveDataService directly. When the JVM system property unit_test equals "tmc",
 * some results are passed to unitTest: every priceRule, index and referRate result, and forex
 * quote text that contains "errMsg". unitTest loads a simulator class named in the t_tbp_simulator
 * table and calls its same-named method by reflection. If that path fails, the error is logged and
 * the delegate's result is returned unchanged.
 */
package kd.tmc.md.service;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.fbp.common.bean.tc.PriceRuleInfo;
import kd.tmc.fbp.common.bean.tc.YieldCurveInfo;
import kd.tmc.fbp.common.enums.MarkPriceEnum;
import kd.tmc.fbp.common.enums.YieldTypeEnum;
import kd.tmc.fbp.common.model.ForexQuoteInfo;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.md.business.service.factory.IMarketDataServiceFacade;
import kd.tmc.md.business.service.factory.MarketDataServiceFacadeFactory;
import kd.tmc.md.business.service.yieldcurve.YieldCurveDataService;

public class MarketDataService implements IMarketDataServiceFacade {
    private static final Log logger = LogFactory.getLog(MarketDataService.class);

    @Override
    public PriceRuleInfo priceRule(Long priceRuleId, PriceRuleInfo param) {
        // The delegate's result is computed first so it stays the fallback when no simulator is
        // configured or the reflective call fails.
        PriceRuleInfo priceRule = MarketDataServiceFacadeFactory.getService().priceRule(priceRuleId, param);
        if (isUnitTest()) {
            priceRule = (PriceRuleInfo) unitTest("priceRule", priceRule, param);
        }
        return priceRule;
    }

    @Override
    public Long yieldCurve(Long priceRuleId, Long marketId, YieldTypeEnum yieldType) {
        return MarketDataServiceFacadeFactory.getService().yieldCurve(priceRuleId, marketId, yieldType);
    }

    @Override
    public Map<Date, BigDecimal> index(String index, Set<Date> quoteDate, MarkPriceEnum markprice, boolean isReturnEmpty) {
        Map<Date, BigDecimal> result = MarketDataServiceFacadeFactory.getService().index(index, quoteDate, markprice, isReturnEmpty);
        if (isUnitTest()) {
            // isReturnEmpty reaches unitTest autoboxed as a Boolean, and the lookup there asks for
            // a Boolean parameter, so the simulator must declare Boolean rather than boolean.
            result = (Map<Date, BigDecimal>) unitTest("index", result, index, quoteDate, markprice, isReturnEmpty);
        }
        return result;
    }

    @Override
    public Map<Date, BigDecimal> referRate(String referRate, Set<Date> quoteDate, boolean isReturnEmpty) {
        Map<Date, BigDecimal> result = MarketDataServiceFacadeFactory.getService().referRate(referRate, quoteDate, isReturnEmpty);
        if (isUnitTest()) {
            result = (Map<Date, BigDecimal>) unitTest("referRate", result, referRate, quoteDate, isReturnEmpty);
        }
        return result;
    }

    @Override
    public Map<Date, BigDecimal> getReferRatesByDate(String referRate, Date startDate, Date endDate) {
        return MarketDataServiceFacadeFactory.getService().getReferRatesByDate(referRate, startDate, endDate);
    }

    /**
     * 使用单元测试模拟器生成结果
     */
    private Object unitTest(String methodName, Object result, Object... param) {
        // result is returned untouched when no simulator name is configured, when methodName
        // matches none of the four branches, or when loading or invoking throws, because it is
        // only reassigned after invoke returns. The entries of param are passed through as the
        // argument array, so they must follow the simulator signature's exact order.
        String testService = getUnitTestService();
        if (EmptyUtil.isNoEmpty(testService)) {
            logger.info("调用单元测试模拟器方法 " + methodName);
            try {
                // A new simulator instance is created on every call, so the class needs an
                // accessible no-argument constructor and keeps no state between calls.
                Object service = Class.forName(testService).newInstance();
                if ("priceRule".equals(methodName)) {
                    Method method = service.getClass().getMethod("priceRule",
                            PriceRuleInfo.class);
                    result = method.invoke(service, param);
                } else if ("index".equals(methodName)) {
                    Method method = service.getClass().getMethod("index",
                            String.class,
                            Set.class,
                            MarkPriceEnum.class,
                            Boolean.class);
                    result = method.invoke(service, param);
                } else if ("referRate".equals(methodName)) {
                    Method method = service.getClass().getMethod("referRate",
                            String.class,
                            Set.class,
                            Boolean.class);
                    result = method.invoke(service, param);
                } else if ("getForexQuoteInfo".equals(methodName)) {
                    Method method = service.getClass().getMethod("getForexQuoteInfo",
                            Long.class,
                            String.class,
                            Date.class,
                            Date.class);
                    result = method.invoke(service, param);
                }
            } catch (Exception e) {
                logger.error(e);
            }
            // The logged JSON is whatever result holds, either the simulator's return value or the
            // delegate's fallback.
            logger.info("调用单元测试模拟器返回结果 -- " + SerializationUtils.toJsonString(result));
        }
        return result;
    }

    /**
     * 是否单元测试模式
     */
    private boolean isUnitTest() {
        // Only the exact value "tmc" enables simulation; a missing property or any other value
        // returns false.
        String property = System.getProperty("unit_test");
        if (EmptyUtil.isNoEmpty(property) && "tmc".equals(property)) {
            logger.info("获取到单元测试系统参数");
            return true;
        }
        return false;
    }

    /**
     * 获取单元测试模拟器
     */
    private String getUnitTestService() {
        // The table is queried on every simulated call and nothing is cached; null is returned
        // when no row matches or the query throws.
        String simulator = null;
        try {
            String sSQL = "Select fsimulator From t_tbp_simulator where Fname = 'unit_test'";
            // Only the first matching row is read, and try-with-resources closes the DataSet even
            // if reading it fails.
            try (DataSet ds = DB.queryDataSet("unit", DBRoute.of("tmc"), sSQL)) {
                if (ds.hasNext()) {
                    Row rs = ds.next();
                    simulator = rs.getString("fsimulator");
                }
            }
        } catch (Exception e) {
            logger.info("获取到单元测试模拟器异常 " + e);
        }
        logger.info("获取到单元测试模拟器 " + simulator);
        return simulator;
    }

    @Override
    public String getForexQuoteInfo(Long forexQuoteId, String currencyPair, Date issueTime, Date Dm) {
        String forexQuote = MarketDataServiceFacadeFactory.getService().getForexQuoteInfo(forexQuoteId, currencyPair, issueTime, Dm);
        // Simulation here is attempted only when the delegate's JSON text contains "errMsg", so a
        // normal quote passes through untouched.
        if (isUnitTest() && forexQuote.contains("errMsg")) {
            Object simulated = unitTest("getForexQuoteInfo", forexQuote, forexQuoteId, currencyPair, issueTime, Dm);
            // If unitTest handed back the original String (no simulator, or a failure), the
            // delegate's text is kept. Otherwise the simulator's ForexQuoteInfo is serialized to
            // JSON so the method still returns a String. Any other non-String return type fails
            // the cast.
            forexQuote = simulated instanceof String ? forexQuote : SerializationUtils.toJsonString((ForexQuoteInfo) simulated);
        }
        return forexQuote;
    }

    // 有曲线ID时查询利率曲线，否则原样返回
    public YieldCurveInfo yieldCurve(YieldCurveInfo yieldCurve) {
        if (EmptyUtil.isNoEmpty(yieldCurve.getYieldCurveId())) {
            YieldCurveDataService yieldCurveService = new YieldCurveDataService();
            // The caller's object is passed with a null first argument, and whatever the query
            // returns becomes the result.
            yieldCurve = yieldCurveService.queryYieldCurve(null, yieldCurve);
        }
        return yieldCurve;
    }

    @Override
    public String getForexQuoteInfoWithIssueTime(Long forexQuoteId, String currencyPair, Date issueTime, Date Dm) {
        return MarketDataServiceFacadeFactory.getService().getForexQuoteInfoWithIssueTime(forexQuoteId, currencyPair, issueTime, Dm);
    }
}
