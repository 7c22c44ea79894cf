package transport.backends

typealias BackendRegistry = com.google.android.datatransport.runtime.backends.BackendRegistry
