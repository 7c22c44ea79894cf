package purchases

/** The store a purchase is made in. */
enum class Store {
    PLAY_STORE,
    AMAZON,
    GALAXY,
    TEST_STORE,
    UNKNOWN_STORE,
}

