/*
 * Provides a stateless router intent that is parcelled as a single int and rebuilt from scratch on
 * read.
 */
package de.meldalio.app.dev.layertest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class LayerBackgroundTestIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LayerBackgroundTestIntent> {
        override fun createFromParcel(parcel: Parcel): LayerBackgroundTestIntent {
            // Consumes the int so the parcel cursor ends where writeToParcel left it, and the
            // value itself never affects the result.
            parcel.readInt()
            return LayerBackgroundTestIntent()
        }

        override fun newArray(size: Int): Array<LayerBackgroundTestIntent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LayerBackgroundTestIntent> = ParcelCreator()
    }
}
