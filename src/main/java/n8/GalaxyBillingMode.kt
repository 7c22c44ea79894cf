package n8

/** How the Galaxy store bills: for real, or in a test mode. */
enum class GalaxyBillingMode {
    PRODUCTION,
    TEST,
}
