package com.getcapacitor;

/** Runs the purchases jobs of the configured app. */
public interface PurchaseCoordinator {}
