package kd.tmc.md.business.service.factory;

/** Hands out the real market-data service. */
public class MarketDataServiceFacadeFactory {
    public static IMarketDataServiceFacade getService() {
        return new MarketDataServiceFacadeImpl();
    }
}
