package purchases;

/** The store's billing, as the customer-info cache and dispatch hold it. */
public interface BillingService {}
