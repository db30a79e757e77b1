/*
 * Names a router destination with no state, parcelled as one int that the creator consumes and
 * ignores.
 */
package de.meldalio.app.dev.gridtest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class GridTargetIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }

    class ParcelCreator : Parcelable.Creator<GridTargetIntent> {
        override fun createFromParcel(parcel: Parcel): GridTargetIntent {
            parcel.readInt()
            return GridTargetIntent()
        }

        override fun newArray(size: Int): Array<GridTargetIntent?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposed as a real static field because Android resolves Parcelable creators reflectively
         * by the name CREATOR.
         */
        @JvmField val CREATOR: Parcelable.Creator<GridTargetIntent> = ParcelCreator()
    }
}
