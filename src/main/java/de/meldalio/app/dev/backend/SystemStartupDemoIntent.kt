/*
 * Requests a demo screen through the main router; since the intent has no properties, its parcel
 * form is a single int 1 that createFromParcel reads and ignores.
 */
package de.meldalio.app.dev.backend

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SystemStartupDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<SystemStartupDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SystemStartupDemoIntent {
            parcel.readInt()
            return SystemStartupDemoIntent()
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<SystemStartupDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
