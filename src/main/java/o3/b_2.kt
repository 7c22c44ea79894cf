package o3

typealias b_2 = javax.inject.Provider<Any>
