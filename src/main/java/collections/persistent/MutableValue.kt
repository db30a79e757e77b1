/*
 * Holds one untyped value that callers can read and overwrite.
 */
package collections.persistent

internal class MutableValue(value: Any?) {
    var value: Any? = value
}
