package kd.bos.algo;

import java.util.ArrayDeque;

/** Stand-in for the hosting platform (kd.bos). */
public class DataSet extends ArrayDeque<Row> implements AutoCloseable {
    public boolean hasNext() {
        return !isEmpty();
    }

    public Row next() {
        return poll();
    }

    public void close() {
        clear();
    }
}
