package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.Date;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import lombok.SneakyThrows;

/** Stand-in for the hosting platform (kd.bos): JDBC on the URL in the property "db.url." + route key. */
public class DB {
    @SneakyThrows
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object... params) {
        DataSet rows = new DataSet();
        try (Connection conn = DriverManager.getConnection(System.getProperty("db.url." + route.routeKey))) {
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i] instanceof Date ? new Timestamp(((Date) params[i]).getTime()) : params[i]);
            }
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Row row = new Row();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    row.put(meta.getColumnLabel(c), rs.getObject(c));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
