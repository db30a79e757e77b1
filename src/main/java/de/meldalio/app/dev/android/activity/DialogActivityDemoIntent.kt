/*
 * Router intent with no fields: its parcel form is a single int, so unparcelling yields a fresh
 * instance identical to any other.
 */
package de.meldalio.app.dev.android.activity

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demo for a Dialog based Activity
 */
class DialogActivityDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<DialogActivityDemoIntent> {
        override fun createFromParcel(parcel: Parcel): DialogActivityDemoIntent {
            // Consumes the int written by writeToParcel so later reads from the same parcel stay
            // aligned.
            parcel.readInt()
            return DialogActivityDemoIntent()
        }

        override fun newArray(size: Int): Array<DialogActivityDemoIntent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
