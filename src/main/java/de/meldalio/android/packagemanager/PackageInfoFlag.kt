package de.meldalio.android.packagemanager

/** Android uses a bitset to define optional parameter sets for some methods. You can configure
 * the content of the set using flags.
 */
enum class PackageInfoFlag (val value: Int){
    UNDEFINED(0),
    /**
     * 134_217_728 is 2^27, a single bit, so it combines with other flags via OR.
     */
    GET_SIGNING_CERTIFICATES(134_217_728)
}
