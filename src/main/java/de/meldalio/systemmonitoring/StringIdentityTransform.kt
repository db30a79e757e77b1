package de.meldalio.systemmonitoring

/**
 * Returns the given String unchanged as a CharSequence.
 */
internal val StringIdentityTransform: (String) -> CharSequence = { it: String -> it }
