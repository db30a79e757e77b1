/*
 * Implements a stateless router intent with a one-int parcel format, so restoring it always
 * produces a new instance with nothing to copy.
 */
package de.meldalio.app.dev.layertest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class LayerOptionPanelTestIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LayerOptionPanelTestIntent> {
        override fun createFromParcel(parcel: Parcel): LayerOptionPanelTestIntent {
            // Read only to move past the int written by writeToParcel, and its value is unused.
            parcel.readInt()
            return LayerOptionPanelTestIntent()
        }

        override fun newArray(size: Int): Array<LayerOptionPanelTestIntent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayerOptionPanelTestIntent> = ParcelCreator()
    }
}
