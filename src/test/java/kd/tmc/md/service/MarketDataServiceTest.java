/*
 * Runs MarketDataService against an in-memory H2 database that is loaded once from a schema script
 * and an example-data script, and checks the JSON and date-keyed maps it returns. One test
 * switches on "unit_test" mode, in which results come from a simulator table.
 */
package kd.tmc.md.service;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.DriverManager;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.tmc.fbp.common.bean.tc.*;
import kd.tmc.fbp.common.enums.*;

public class MarketDataServiceTest {
    final MarketDataService service = new MarketDataService();

    @BeforeClass
    public static void loadExampleData() throws Exception {
        // DB.queryDataSet reads the JDBC URL for route "tmc" from this property, so every service
        // query reaches this database.
        System.setProperty("db.url.tmc", "jdbc:h2:mem:md");
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
        // later connections to jdbc:h2:mem:md see the tables; INIT runs the schema first, then the
        // example data.
        DriverManager.getConnection("jdbc:h2:mem:md;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:tmc.sql'\\;RUNSCRIPT FROM 'example/data.sql'").close();
    }

    static Date date(String day) {
        return java.sql.Date.valueOf(day);
    }

    static Set<Date> dates(String... days) {
        return Arrays.stream(days).map(MarketDataServiceTest::date).collect(Collectors.toSet());
    }

    // rule 10: USD/CNY as of 2026-01-03, EUR/CNY (unquoted), curve 1000
    String priceRule() throws Exception {
        // This mapper keeps Jackson's UTC default, so the USD/CNY as-of time is midnight UTC of
        // 2026-01-03, while EUR/CNY has none and is looked up as of now.
        PriceRuleInfo param = new ObjectMapper().readValue("{\"forexQuote\":[{\"fxquote\":\"USD/CNY\",\"issuetime\":\"2026-01-03\"},"
                + "{\"fxquote\":\"EUR/CNY\"}],\"yieldCurve\":[{\"yieldCurveId\":1000}]}", PriceRuleInfo.class);
        return SerializationUtils.toJsonString(service.priceRule(10L, param));
    }

    @Test
    public void priceRuleFillsQuotesAndCurvesAndNamesAMissingPair() throws Exception {
        String result = priceRule();
        // The match is on serialized text, so the eight-decimal scale of the stored prices is part
        // of the check.
        assertTrue(result, result.contains("\"buyPrice\":7.10000000,\"sellPrice\":7.20000000,\"middleprice\":7.15000000"));
        // 0.99000000 is the 2026-07-01 discount factor of curve 1000, and the EUR/CNY miss must
        // show up in err.
        assertTrue(result, result.contains(":0.99000000,") && result.contains("\"err\":\"No quote of EUR/CNY"));
    }

    @Test
    public void yieldCurveOfRuleMarketAndTypeAndItsPoints() {
        assertEquals(Long.valueOf(1000L), service.yieldCurve(10L, 100L, YieldTypeEnum.DISCOUNT));
        assertNull(service.yieldCurve(10L, 100L, YieldTypeEnum.FORWARD));
        YieldCurveInfo yieldCurve = new YieldCurveInfo();
        yieldCurve.setYieldCurveId(1000L);
        assertEquals("{2026-07-01=0.99000000, 2027-01-01=0.98000000}", service.yieldCurve(yieldCurve).getDfMap().toString());
    }

    @Test
    public void indexTakesTheNewestValueOfTheMarkPrice() {
        Set<Date> dates = dates("2026-01-01", "2026-01-03", "2026-01-06");
        // 2026-01-01 has no value on or before it and is dropped because isReturnEmpty is true;
        // with false, the same dates throw.
        assertEquals("{2026-01-03=1.55000000, 2026-01-06=1.60000000}", service.index("SHIBOR3M", dates, MarkPriceEnum.MIDDLE, true).toString());
        assertThrows(IllegalStateException.class, () -> service.index("SHIBOR3M", dates, MarkPriceEnum.MIDDLE, false));
    }

    @Test
    public void referRateTakesTheNewestRateAndRatesByDateIncludeBothEnds() {
        // 2026-02-19 does not need to be stored, since it takes the newest earlier rate, 3.00.
        assertEquals("{2026-02-19=3.00000000}", service.referRate("LPR1Y", dates("2026-02-19"), false).toString());
        assertEquals("{2026-01-02=3.00000000, 2026-02-20=2.90000000}",
                service.getReferRatesByDate("LPR1Y", date("2026-01-02"), date("2026-02-20")).toString());
    }

    @Test
    public void forexQuoteAsOfDmOrIssueTime() {
        // Dm 2026-01-03, not issueTime, picks the quote that buys at 7.10.
        assertTrue(service.getForexQuoteInfo(1L, "USD/CNY", date("2026-01-06"), date("2026-01-03")).contains("\"buyPrice\":7.10000000"));
        assertTrue(service.getForexQuoteInfo(1L, "EUR/CNY", null, date("2026-01-03")).startsWith("{\"errMsg\":\"No quote of EUR/CNY"));
        // With the same arguments, this variant goes by 2026-01-06 and gets a newer quote that
        // buys at 7.00.
        assertTrue(service.getForexQuoteInfoWithIssueTime(1L, "USD/CNY", date("2026-01-06"), date("2026-01-03")).contains("\"buyPrice\":7.00000000"));
    }

    @Test
    public void unitTestModeTakesTheSimulatorsResults() throws Exception {
        // The mode is cleared in finally, because the other tests expect values from the database.
        System.setProperty("unit_test", "tmc");
        try {
            // Simulated prices are a single digit with one decimal, unlike the eight-decimal
            // stored ones.
            String price = "\"buyPrice\":\\d\\.0,\"sellPrice\":\\d\\.0,\"middleprice\":\\d\\.0";
            // Both pairs get simulated prices and err is empty, so no pair is reported missing.
            assertTrue(priceRule().matches(".*" + price + ".*" + price + ".*\"err\":\"\"}"));
            Map<Date, BigDecimal> values = service.index("SHIBOR3M", dates("2026-01-01"), MarkPriceEnum.MIDDLE, true);
            values.putAll(service.referRate("LPR1Y", dates("2026-01-02"), true));
            assertEquals(dates("2026-01-01", "2026-01-02"), values.keySet());
            values.values().forEach(value -> assertTrue(value + "", value.signum() >= 0 && value.compareTo(BigDecimal.ONE) < 0));
            Date dm = date("2026-01-03");
            // EUR/CNY has no stored quote, so it gets a simulated price of 5, issued at Dm itself
            // and serialized as epoch milliseconds.
            assertEquals("{\"fxquote\":\"EUR/CNY\",\"issuetime\":" + dm.getTime() + ",\"buyPrice\":5,\"sellPrice\":5,\"middleprice\":5}",
                    service.getForexQuoteInfo(1L, "EUR/CNY", null, dm));
            assertTrue(service.getForexQuoteInfo(1L, "USD/CNY", null, dm).contains("\"buyPrice\":7.10000000"));
            DriverManager.getConnection("jdbc:h2:mem:md").createStatement().execute("DELETE FROM t_tbp_simulator");
            // Once the simulator table is emptied, the missing pair is reported again even in this
            // mode.
            assertTrue(priceRule().contains("\"err\":\"No quote of EUR/CNY"));
        } finally {
            System.clearProperty("unit_test");
        }
    }
}
