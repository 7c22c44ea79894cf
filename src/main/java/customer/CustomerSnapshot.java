package customer;

/** What the cache keeps of a customer: their customer info. */
public interface CustomerSnapshot {}
