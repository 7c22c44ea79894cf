package x9

typealias a_2 = javax.inject.Provider<*>
