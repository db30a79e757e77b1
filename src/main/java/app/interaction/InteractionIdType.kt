package app.interaction

/**
 * The kinds of interaction the DCM interaction configuration is keyed by. The partner lane (TileLoader)
 * reads the NETFLIX entry; the key is the one the home page reads its interaction under ("*").
 */
enum class InteractionIdType(val key: String) {
    NETFLIX("*"),
}
