/* Stand-in for Capacitor's ActivityCallback (the Capacitor bridge cannot run here): marks a plugin method that takes (PluginCall, ActivityResult). */
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActivityCallback {}
