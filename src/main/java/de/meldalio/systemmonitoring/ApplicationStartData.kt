package de.meldalio.systemmonitoring

/**
 * Description of the type of application starts
 */
data class ApplicationStartData(val type: ApplicationStartType) {
    companion object {
        /**
         * Shared fallback instance with type Unknown; as a data class, equality compares only
         * type.
         */
        internal val DEFAULT = ApplicationStartData(ApplicationStartType.Unknown)
    }
}
