/*
 * Makes the route intent Parcelable even though it holds nothing: the Creator rebuilds a new,
 * equal-looking instance after reading back the single int that writeToParcel stored.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FocusableDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<FocusableDemoIntent> {
        override fun createFromParcel(parcel: Parcel): FocusableDemoIntent {
            parcel.readInt()
            return FocusableDemoIntent()
        }
        override fun newArray(size: Int): Array<FocusableDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FocusableDemoIntent> = Creator()
    }
}
