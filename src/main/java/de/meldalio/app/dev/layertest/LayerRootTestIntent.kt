/*
 * Provides a payload-free router intent parcelled as a single int, which createFromParcel reads
 * and throws away.
 */
package de.meldalio.app.dev.layertest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class LayerRootTestIntent : MainRouterIntent {
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LayerRootTestIntent> {
        override fun createFromParcel(parcel: Parcel): LayerRootTestIntent {
            parcel.readInt()
            return LayerRootTestIntent()
        }

        override fun newArray(size: Int): Array<LayerRootTestIntent?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Must stay a static field named CREATOR for Android to unparcel this type.
         */
        @JvmField val CREATOR: Parcelable.Creator<LayerRootTestIntent> = ParcelCreator()
    }
}
