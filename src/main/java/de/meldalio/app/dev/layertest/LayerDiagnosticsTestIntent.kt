/*
 * Defines a route with no payload whose only parcelled content is one int, which ParcelCreator
 * reads back and discards.
 */
package de.meldalio.app.dev.layertest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class LayerDiagnosticsTestIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LayerDiagnosticsTestIntent> {
        override fun createFromParcel(parcel: Parcel): LayerDiagnosticsTestIntent {
            parcel.readInt()
            return LayerDiagnosticsTestIntent()
        }

        override fun newArray(size: Int): Array<LayerDiagnosticsTestIntent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayerDiagnosticsTestIntent> = ParcelCreator()
    }
}
