package inject;

/** Gives one of the upload scheduler's parts. */
public interface ContextProvider extends javax.inject.Provider<Object> {}
