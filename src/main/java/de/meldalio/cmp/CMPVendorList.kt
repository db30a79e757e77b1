/*
 * Enum of vendor list kinds with a lenient lookup by ordinal.
 */
package de.meldalio.cmp

enum class CMPVendorList {
    Unknown,
    VendorListFtv,
    VendorListVoD;

    companion object {
        /**
         * Null or out-of-range input such as -1 or 3 yields Unknown, while 1 yields VendorListFtv.
         */
        fun fromOrdinal(ordinal: Int?): CMPVendorList {
            return ordinal
                ?.let { if (it in 0..entries.lastIndex) entries[it] else Unknown }
                ?: Unknown
        }
    }
}
