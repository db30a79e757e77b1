package bundle

import android.os.Bundle
import android.os.Parcel

/** The bundle marshalled to bytes, as `Parcel.writeBundle` writes it (read back with [bytesToParcel] and `readBundle`). */
fun Bundle.bundleToBytes(): ByteArray {
    val parcel = Parcel.obtain()
    try {
        parcel.writeBundle(this)
        return parcel.marshall()
    } finally {
        parcel.recycle()
    }
}

/** A parcel holding these bytes, positioned at their start. */
fun ByteArray.bytesToParcel(): Parcel =
    Parcel.obtain().apply {
        unmarshall(this@bytesToParcel, 0, size)
        setDataPosition(0)
    }
