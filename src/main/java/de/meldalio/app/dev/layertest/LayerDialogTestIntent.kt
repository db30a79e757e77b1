/*
 * Describes a router intent with no fields, serialized as one int and recreated with the
 * no-argument constructor.
 */
package de.meldalio.app.dev.layertest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class LayerDialogTestIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Changing the number of values written here requires the same change in createFromParcel
        // to keep the parcel readable.
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LayerDialogTestIntent> {
        override fun createFromParcel(parcel: Parcel): LayerDialogTestIntent {
            parcel.readInt()
            return LayerDialogTestIntent()
        }

        override fun newArray(size: Int): Array<LayerDialogTestIntent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LayerDialogTestIntent> = ParcelCreator()
    }
}
