package kd.tmc.fbp.common.enums;

/** Stand-in for the treasury common module (kd.tmc.fbp). */
public enum MarkPriceEnum {
    BUY, SELL, MIDDLE
}
