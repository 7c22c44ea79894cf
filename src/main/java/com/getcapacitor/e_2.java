package com.getcapacitor;

import javax.inject.Provider;

/**
 * The purchases sync helper: the identity manager {@link #a}, the backend {@link #b} and the
 * event listener {@link #e}. As a provider it hands out the upload scheduler {@link #scheduler}.
 */
public class e_2 implements Provider<Object> {
    public Object a;
    public Object b;
    public Object e;
    public Object scheduler;
    /** Where the sync's diagnostics are tracked; null when they are not. */
    public SignalGenerator diagnostics;

    public e_2(Object identityManager, Object backend, Object listener) {
        this.a = identityManager;
        this.b = backend;
        this.e = listener;
    }

    @Override
    public Object get() {
        return scheduler;
    }
}
