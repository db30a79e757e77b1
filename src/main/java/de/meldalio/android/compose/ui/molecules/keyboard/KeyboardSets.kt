package de.meldalio.android.compose.ui.molecules.keyboard

/**
 * KeyboardSets define both the set of keys and their order
 */
enum class KeyboardSets(val value: String) {
    EMAIL("abcdefghijklmnopqrstuvwxyz.@-_"),
    LOWER("abcdefghijklmnopqrstuvwxyz"),
    LOWERUMLAUTS("äöü"),
    NUMBERS("1234567890"),
    /**
     * \' is just an apostrophe, so this set holds ten characters.
     */
    SPECIAL("ß&?-:,.\'@_"),
    SPECIALFULL("!?.:,;§$%&/()=+*€#-_<>@"),
    UPPER("ABCDEFGHIJKLMNOPQRSTUVWXYZ"),
    UPPERUMLAUTS("ÄÖÜ"),
    SPACE(" ")
}
