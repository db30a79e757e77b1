/*
 * Declares a readable and writable value, which LocationValue implements and writes to a parcel.
 */
package compose.router

interface ValueHolder<T> {

    var value: T
}
