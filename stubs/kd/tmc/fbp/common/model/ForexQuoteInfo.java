package kd.tmc.fbp.common.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/** Stand-in for the treasury common module (kd.tmc.fbp). */
@Data
public class ForexQuoteInfo {
    private String fxquote;
    private Date issuetime;
    private BigDecimal buyPrice;
    private BigDecimal sellPrice;
    private BigDecimal middleprice;
}
