package kd.bos.algo;

import java.util.ArrayDeque;

/** Stand-in for the hosting platform (kd.bos). */
public class DataSet extends ArrayDeque<Row> {
    public boolean hasNext() {
        return !isEmpty();
    }

    public Row next() {
        return poll();
    }
}
