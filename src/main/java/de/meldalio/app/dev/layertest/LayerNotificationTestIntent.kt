/*
 * Serves as an argument-free router intent: one int is written to the parcel and skipped when the
 * creator rebuilds the object.
 */
package de.meldalio.app.dev.layertest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class LayerNotificationTestIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LayerNotificationTestIntent> {
        override fun createFromParcel(parcel: Parcel): LayerNotificationTestIntent {
            parcel.readInt()
            return LayerNotificationTestIntent()
        }

        /**
         * Returns a new array of the given size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<LayerNotificationTestIntent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LayerNotificationTestIntent> = ParcelCreator()
    }
}
