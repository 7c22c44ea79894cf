package com.getcapacitor;

import javax.inject.Provider;

/**
 * The purchases sync helper: the identity manager, the backend and the event listener. As a
 * provider it hands out the upload scheduler {@link #scheduler}.
 */
public class SyncHelper implements Provider<Object> {
    public Object identityManager;
    public Object backend;
    public Object listener;
    public Object scheduler;
    /** Where the sync's diagnostics are tracked; null when they are not. */
    public SignalGenerator diagnostics;

    public SyncHelper(Object identityManager, Object backend, Object listener) {
        this.identityManager = identityManager;
        this.backend = backend;
        this.listener = listener;
    }

    @Override
    public Object get() {
        return scheduler;
    }
}
