package scheduling;

/** Plans the upload work: gives the work scheduler when asked. */
public interface WorkPlanner extends javax.inject.Provider<Object> {}
