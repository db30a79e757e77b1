/*
 * Lets a route intent without state be parcelled and restored. The write and read sides agree on
 * exactly one int, and restoration creates a new object instead of decoding fields.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RememberDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<RememberDemoIntent> {
        override fun createFromParcel(parcel: Parcel): RememberDemoIntent {
            // This read pairs with the single writeInt. Its result is discarded.
            parcel.readInt()
            return RememberDemoIntent()
        }
        override fun newArray(size: Int): Array<RememberDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RememberDemoIntent> = Creator()
    }
}
