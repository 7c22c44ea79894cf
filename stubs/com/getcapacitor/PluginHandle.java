/*
 * Stand-in for Capacitor's PluginHandle (the Capacitor bridge cannot run here): one registered
 * plugin instance and the methods the page may call on it.
 */
package com.getcapacitor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginHandle {
    private final Plugin instance;
    private final Map<String, Method> methods = new HashMap<>();

    public PluginHandle(Plugin instance) {
        this.instance = instance;
        for (Method method : instance.getClass().getMethods()) {
            if (method.isAnnotationPresent(PluginMethod.class)) {
                methods.put(method.getName(), method);
            }
        }
    }

    public Plugin getInstance() {
        return instance;
    }

    public boolean hasMethod(String methodName) {
        return methods.containsKey(methodName);
    }

    public void invoke(PluginCall call, String methodName) throws PluginLoadException, InvalidPluginMethodException {
        Method method = methods.get(methodName);
        if (method == null) {
            throw new InvalidPluginMethodException("No method " + methodName + " found for plugin " + instance.getClass().getName());
        }
        try {
            method.invoke(instance, call);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new PluginLoadException("Unable to invoke " + methodName + ": " + e.getMessage());
        }
    }
}
