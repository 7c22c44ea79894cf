package transport.synchronization

typealias SynchronizationGuard = com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
