/*
 * Stateless MainRouterIntent that round-trips through a Parcel: writeToParcel stores a single int,
 * and CREATOR builds a fresh instance because there is no state to restore.
 */
package de.meldalio.app.dev.uidesign.templates.ftu

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FTUMulti02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<FTUMulti02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): FTUMulti02DemoIntent {
            // Consumes the one int writeToParcel wrote, leaving its value unchecked, so whatever
            // follows in the parcel reads from the right position.
            parcel.readInt()
            return FTUMulti02DemoIntent()
        }

        override fun newArray(size: Int): Array<FTUMulti02DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
