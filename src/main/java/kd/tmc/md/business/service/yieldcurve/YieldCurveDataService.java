/*
 * Loads the discount factors of one yield curve from route "tmc" into the given curve's dfMap,
 * keyed by date, and returns that same curve. If the curve has no points and a price rule is
 * given, a message is written into the rule's err.
 */
package kd.tmc.md.business.service.yieldcurve;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.tmc.fbp.common.bean.tc.PriceRuleInfo;
import kd.tmc.fbp.common.bean.tc.YieldCurveInfo;

public class YieldCurveDataService {
    public YieldCurveInfo queryYieldCurve(PriceRuleInfo priceRule, YieldCurveInfo yieldCurve) {
        try (DataSet ds = DB.queryDataSet("md", DBRoute.of("tmc"),
                "SELECT fdate, fdf FROM t_md_yieldcurvedf WHERE fcurveid = ?", yieldCurve.getYieldCurveId())) {
            if (!ds.hasNext() && priceRule != null) {
                priceRule.setErr("No points for yield curve " + yieldCurve.getYieldCurveId());
            }
            while (ds.hasNext()) {
                Row row = ds.next();
                // Points are added to whatever dfMap already holds.
                yieldCurve.getDfMap().put(row.getDate("fdate"), row.getBigDecimal("fdf"));
            }
        }
        return yieldCurve;
    }
}
