package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/** Stand-in for the hosting platform (kd.bos): a row's values by column name, whatever its case. */
public class Row extends TreeMap<String, Object> {
    public Row() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        return (Long) get(field);
    }

    public BigDecimal getBigDecimal(String field) {
        return (BigDecimal) get(field);
    }

    public Date getDate(String field) {
        return (Date) get(field);
    }
}
