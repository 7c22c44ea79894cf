package purchaseflow;

/** A store request with what to do with its answer: the billing use cases. */
public interface PurchaseWorkflow {}
