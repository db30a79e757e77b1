/*
 * Gives a field-less router intent a parcel form. writeToParcel emits one int, and the creator
 * must read exactly that int, ignoring its value, so that any data after it in the same parcel
 * lines up.
 */
package de.meldalio.app.dev.android.tvprovider

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TvInputManagerAccessDemoIntent1 : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        // Returns zero, so no file descriptors are flagged.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TvInputManagerAccessDemoIntent1> = TvInputManagerAccessDemoIntent1Creator()
    }

    class TvInputManagerAccessDemoIntent1Creator : Parcelable.Creator<TvInputManagerAccessDemoIntent1> {
        override fun createFromParcel(parcel: Parcel): TvInputManagerAccessDemoIntent1 {
            // This read matches the single writeInt; removing it would shift every later read in
            // the parcel.
            parcel.readInt()
            return TvInputManagerAccessDemoIntent1()
        }

        override fun newArray(size: Int): Array<TvInputManagerAccessDemoIntent1?> {
            return arrayOfNulls(size)
        }
    }
}
