/*
 * ElvoNiaIntent holds no state and travels through a parcel as one int, which its creator reads
 * and discards before returning a new instance.
 */
package de.meldalio.app.dev.composabletests.legacycomponents

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class ElvoNiaIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ElvoNiaIntent> {
        /**
         * Removing the readInt below would leave four unread bytes in front of whatever follows in
         * the same parcel.
         */
        override fun createFromParcel(parcel: Parcel): ElvoNiaIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return ElvoNiaIntent()
        }

        override fun newArray(size: Int): Array<ElvoNiaIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElvoNiaIntent> = ParcelCreator()
    }
}
