/*
 * Parcels a route intent that has no fields by storing one int on write and discarding it on read,
 * so every unparcelled copy is a fresh default instance.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class KeyDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The read in Creator must consume this same single int, or later data in the parcel would be
     * misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<KeyDemoIntent> {
        override fun createFromParcel(parcel: Parcel): KeyDemoIntent {
            parcel.readInt()
            return KeyDemoIntent()
        }
        override fun newArray(size: Int): Array<KeyDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyDemoIntent> = Creator()
    }
}
