/*
 * Turns a Bundle into bytes through a temporary Parcel that is recycled even on failure. It also
 * rebuilds a Parcel from such bytes.
 */
package app.bundle

import android.os.Bundle
import android.os.Parcel

// region Bundle helpers
fun toBytes(bundle: Bundle): ByteArray {
    return Parcel.obtain().use {
        it.writeBundle(bundle)
        it.marshall()
    }
}

fun toParcel(bytes: ByteArray): Parcel {
    return Parcel.obtain().apply {
        unmarshall(bytes, 0, bytes.size)
        // The position is rewound so reads start at the beginning; the caller owns the returned
        // Parcel.
        setDataPosition(0)
    }
}
// endregion

// region Utils
private fun <T> Parcel.use(block: (Parcel) -> T): T {
    try {
        return block(this)
    } finally {
        recycle()
    }
}
// endregion
