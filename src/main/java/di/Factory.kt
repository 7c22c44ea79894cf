package di

typealias Factory = javax.inject.Provider<Any>
