package androidx.compose.runtime

import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-in for Android's ParcelableSnapshotMutableState: on Android `mutableStateOf` gives a state
 * that is Parcelable (its value written with Parcel.writeValue, read back with the given class
 * loader); the desktop runtime's state is not, so a caller that parcels a state takes
 * [parcelableMutableStateOf].
 */
fun <T> parcelableMutableStateOf(value: T): MutableState<T> = ParcelableSnapshotMutableState(value)

class ParcelableSnapshotMutableState<T>(value: T) : MutableState<T> by mutableStateOf(value), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValue(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<ParcelableSnapshotMutableState<Any?>> =
            object : Parcelable.ClassLoaderCreator<ParcelableSnapshotMutableState<Any?>> {
                override fun createFromParcel(parcel: Parcel, loader: ClassLoader?) =
                    ParcelableSnapshotMutableState(parcel.readValue(loader ?: ParcelableSnapshotMutableState::class.java.classLoader))

                override fun createFromParcel(parcel: Parcel) = createFromParcel(parcel, null)

                override fun newArray(size: Int) = arrayOfNulls<ParcelableSnapshotMutableState<Any?>>(size)
            }
    }
}
