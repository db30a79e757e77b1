package de.meldalio.android.packagemanager

/** Android uses a bitset to define optional parameter sets for some methods. You can configure
 * the content of the set using flags.
 */
enum class ApplicationInfoFlag (val value: Int) {
    /**
     * Zero sets no bit, so it requests none of the optional data.
     */
    UNDEFINED(0)
}
