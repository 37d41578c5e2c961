/*
 * Answers each lookup with a query on route "tmc". priceRule fills each requested forex quote from
 * the rule's quote scheme with the newest quote issued at or before that quote's issue time, and
 * hands each curve to YieldCurveDataService for its points. index and referRate load all stored
 * values of a code and give each asked date the newest value on or before it. The forex lookups
 * return the filled quote, or an errMsg object, as JSON.
 */
package kd.tmc.md.business.service.factory;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.tmc.fbp.common.bean.tc.PriceRuleInfo;
import kd.tmc.fbp.common.bean.tc.YieldCurveInfo;
import kd.tmc.fbp.common.enums.MarkPriceEnum;
import kd.tmc.fbp.common.enums.YieldTypeEnum;
import kd.tmc.fbp.common.model.ForexQuoteInfo;
import kd.tmc.md.business.service.yieldcurve.YieldCurveDataService;

/** The real market-data service, on route "tmc". */
public class MarketDataServiceFacadeImpl implements IMarketDataServiceFacade {
    /**
     * Every query uses algo key "md" on route "tmc"; the caller must close the returned DataSet,
     * either directly or through byDate.
     */
    private static DataSet query(String sql, Object... params) {
        return DB.queryDataSet("md", DBRoute.of("tmc"), sql, params);
    }

    @Override
    public PriceRuleInfo priceRule(Long priceRuleId, PriceRuleInfo param) {
        Long forexQuoteId;
        try (DataSet ds = query("SELECT fforexquoteid FROM t_md_pricerule WHERE fid = ?", priceRuleId)) {
            // A rule id with no row leaves this null; in SQL "fquoteid = NULL" is never true, so
            // every quote then misses.
            forexQuoteId = ds.hasNext() ? ds.next().getLong("fforexquoteid") : null;
        }
        for (ForexQuoteInfo forexQuote : param.getForexQuote()) {
            if (!fillQuote(forexQuote, forexQuoteId, forexQuote.getIssuetime())) {
                // Each miss replaces err, so after the loop only the last unquoted pair is named.
                param.setErr("No quote of " + forexQuote.getFxquote() + " in forex quote scheme " + forexQuoteId);
            }
        }
        for (YieldCurveInfo yieldCurve : param.getYieldCurve()) {
            // Points go into the curve object held in param; a curve with no points sets param's
            // err.
            new YieldCurveDataService().queryYieldCurve(param, yieldCurve);
        }
        return param;
    }

    @Override
    public Long yieldCurve(Long priceRuleId, Long marketId, YieldTypeEnum yieldType) {
        try (DataSet ds = query("SELECT fyieldcurveid FROM t_md_priceruleentry WHERE fid = ? AND fmarketid = ? AND fyieldtype = ?",
                priceRuleId, marketId, yieldType.name())) {
            return ds.hasNext() ? ds.next().getLong("fyieldcurveid") : null;
        }
    }

    @Override
    public Map<Date, BigDecimal> index(String index, Set<Date> quoteDate, MarkPriceEnum markprice, boolean isReturnEmpty) {
        return latest(index, quoteDate, isReturnEmpty,
                query("SELECT fdate, fvalue FROM t_md_index WHERE findex = ? AND fmarkprice = ?", index, markprice.name()));
    }

    @Override
    public Map<Date, BigDecimal> referRate(String referRate, Set<Date> quoteDate, boolean isReturnEmpty) {
        return latest(referRate, quoteDate, isReturnEmpty,
                query("SELECT fdate, frate AS fvalue FROM t_md_referrate WHERE freferrate = ?", referRate));
    }

    // For each date, the newest value on or before it; a date with none is left out or throws.
    private static Map<Date, BigDecimal> latest(String code, Set<Date> quoteDate, boolean isReturnEmpty, DataSet ds) {
        TreeMap<Date, BigDecimal> stored = byDate(ds);
        Map<Date, BigDecimal> result = new TreeMap<>();
        for (Date date : quoteDate) {
            // floorEntry gives the greatest stored date not after the asked one. With values on
            // 2026-01-02 and 2026-01-05, asking 2026-01-03 yields the 01-02 value, while asking
            // 2026-01-01 yields null.
            Map.Entry<Date, BigDecimal> value = stored.floorEntry(date);
            if (value != null) {
                result.put(date, value.getValue());
            } else if (!isReturnEmpty) {
                // With isReturnEmpty false, a single uncovered date aborts the whole call and no
                // partial map is returned.
                throw new IllegalStateException("No value of " + code + " on or before " + date);
            }
        }
        return result;
    }

    private static TreeMap<Date, BigDecimal> byDate(DataSet ds) {
        TreeMap<Date, BigDecimal> values = new TreeMap<>();
        // The DataSet is closed even if reading fails; for a repeated fdate, the row read last
        // wins.
        try (DataSet rows = ds) {
            while (rows.hasNext()) {
                Row row = rows.next();
                values.put(row.getDate("fdate"), row.getBigDecimal("fvalue"));
            }
        }
        return values;
    }

    @Override
    public Map<Date, BigDecimal> getReferRatesByDate(String referRate, Date startDate, Date endDate) {
        // BETWEEN includes both ends, and only stored dates appear, with no carrying forward.
        return byDate(query("SELECT fdate, frate AS fvalue FROM t_md_referrate WHERE freferrate = ? AND fdate BETWEEN ? AND ?",
                referRate, startDate, endDate));
    }

    @Override
    public String getForexQuoteInfo(Long forexQuoteId, String currencyPair, Date issueTime, Date Dm) {
        ForexQuoteInfo forexQuote = new ForexQuoteInfo();
        forexQuote.setFxquote(currencyPair);
        return SerializationUtils.toJsonString(fillQuote(forexQuote, forexQuoteId, Dm)
                ? forexQuote : Collections.singletonMap("errMsg", "No quote of " + currencyPair + " in forex quote scheme " + forexQuoteId));
    }

    @Override
    public String getForexQuoteInfoWithIssueTime(Long forexQuoteId, String currencyPair, Date issueTime, Date Dm) {
        // Passes issueTime as the as-of time in Dm's place, so the two methods differ only in
        // which date picks the quote.
        return getForexQuoteInfo(forexQuoteId, currencyPair, null, issueTime);
    }

    private static boolean fillQuote(ForexQuoteInfo forexQuote, Long forexQuoteId, Date time) {
        // A null time means now, and the comparison is inclusive; when nothing matches, the bean
        // is left untouched and false is returned.
        try (DataSet ds = query("SELECT * FROM t_md_forexquote WHERE fquoteid = ? AND fcurrencypair = ? AND fissuetime <= ?"
                + " ORDER BY fissuetime DESC LIMIT 1", forexQuoteId, forexQuote.getFxquote(), time == null ? new Date() : time)) {
            if (!ds.hasNext()) {
                return false;
            }
            Row row = ds.next();
            // Replaces the as-of time that was passed in with the matched quote's actual issue
            // time.
            forexQuote.setIssuetime(row.getDate("fissuetime"));
            forexQuote.setBuyPrice(row.getBigDecimal("fbuyprice"));
            forexQuote.setSellPrice(row.getBigDecimal("fsellprice"));
            forexQuote.setMiddleprice(row.getBigDecimal("fmiddleprice"));
            return true;
        }
    }
}
