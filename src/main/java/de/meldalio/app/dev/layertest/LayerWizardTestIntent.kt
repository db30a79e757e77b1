/*
 * Gives the router a data-less intent: writeToParcel emits one int, and ParcelCreator reads it
 * back before constructing a new instance.
 */
package de.meldalio.app.dev.layertest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class LayerWizardTestIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count of values written must match what createFromParcel reads, or later parcel
        // contents shift.
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LayerWizardTestIntent> {
        override fun createFromParcel(parcel: Parcel): LayerWizardTestIntent {
            parcel.readInt()
            return LayerWizardTestIntent()
        }

        override fun newArray(size: Int): Array<LayerWizardTestIntent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LayerWizardTestIntent> = ParcelCreator()
    }
}
