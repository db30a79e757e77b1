package cmp

/**
 * Tealium flag mapping value.
 */
interface MappingValue {

    /**
     * Enable or disable Tealium mapping.
     */
    val value: Boolean?

}
