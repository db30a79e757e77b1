package compose.router

import android.os.Parcel
import android.os.Parcelable

/**
 * A wrapper class for values that need to be stored as part of a Location.
 *
 * This class implements [ValueHolder] to provide value access and is [Parcelable].
 *
 * @param T The type of value to be held.
 * @property value The wrapped value.
 */
data class LocationValue<T>(override var value: T) : ValueHolder<T>, Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationValue<*>> {
            override fun newArray(size: Int): Array<LocationValue<*>?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): LocationValue<*> {
                // The class loader lets readValue rebuild parcelable values. The type argument is
                // not stored, so the result is LocationValue<*>.
                return LocationValue(parcel.readValue(LocationValue::class.java.classLoader))
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue handles only types Parcel knows how to write. Any other value throws when
        // written.
        parcel.writeValue(value)
    }
}
