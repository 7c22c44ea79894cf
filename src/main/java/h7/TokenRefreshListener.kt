package h7

/** What a token refresh reports to. */
open class TokenRefreshListener
