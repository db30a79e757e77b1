package app.config3

/**
 * Called as GalveNiaConfiguration.tag(); returns a fixed string, not a reflected class name.
 */
fun GalveNiaConfiguration.Companion.tag(): String = "GalveNiaConfiguration"
