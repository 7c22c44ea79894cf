package r7

/** What a store's billing wrapper is: the purchases code's view of one store. */
abstract class m_2
