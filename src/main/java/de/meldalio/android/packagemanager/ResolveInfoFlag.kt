package de.meldalio.android.packagemanager

/** Android uses a bitset to define optional parameter sets for some methods. You can configure
 * the content of the set using flags.
 */
enum class ResolveInfoFlag (val value: Int) {
    /**
     * Zero sets no bit, so no optional resolve data is requested.
     */
    UNDEFINED(0)
}
