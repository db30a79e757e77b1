/*
 * Writes this route intent into a Parcel as a single int and restores it by reading that int and
 * building a fresh instance, because the class carries no data.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class StableDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<StableDemoIntent> {
        override fun createFromParcel(parcel: Parcel): StableDemoIntent {
            parcel.readInt()
            return StableDemoIntent()
        }
        override fun newArray(size: Int): Array<StableDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StableDemoIntent> = Creator()
    }
}
