package factory;

/** Makes the object it stands for when asked. */
public interface ListenerBridge extends javax.inject.Provider<Object> {}
