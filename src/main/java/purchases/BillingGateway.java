package purchases;

/** The store's billing, as the sync diagnostics hold it. */
public interface BillingGateway {}
