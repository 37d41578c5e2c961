package kd.bos.db;

import lombok.AllArgsConstructor;

/** Stand-in for the hosting platform (kd.bos). */
@AllArgsConstructor(staticName = "of")
public class DBRoute {
    final String routeKey;
}
