/*
 * Stateless MainRouterIntent for parceling: writeToParcel stores a single int and CREATOR returns
 * a new, equivalent instance, since no field holds data.
 */
package de.meldalio.app.dev.uidesign.templates.ftu

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FTUSingle01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<FTUSingle01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): FTUSingle01DemoIntent {
            // Reads the int written by writeToParcel and drops it; this keeps reads and writes
            // symmetric so later parcel data lines up.
            parcel.readInt()
            return FTUSingle01DemoIntent()
        }

        override fun newArray(size: Int): Array<FTUSingle01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
