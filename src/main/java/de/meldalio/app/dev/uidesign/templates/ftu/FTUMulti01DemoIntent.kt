/*
 * Stateless MainRouterIntent that can cross a Parcel: writeToParcel stores one int, and CREATOR
 * discards it and builds a new instance that is interchangeable with any other.
 */
package de.meldalio.app.dev.uidesign.templates.ftu

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FTUMulti01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<FTUMulti01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): FTUMulti01DemoIntent {
            // The value is not checked; reading it only consumes the int written above so the
            // parcel position stays in step.
            parcel.readInt()
            return FTUMulti01DemoIntent()
        }

        override fun newArray(size: Int): Array<FTUMulti01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
