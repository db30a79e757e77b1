/*
 * Stateless MainRouterIntent that can be parceled: writeToParcel writes one int, and CREATOR reads
 * it and creates a fresh instance, since the class carries no fields.
 */
package de.meldalio.app.dev.uidesign.templates.ftu

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FTUSingle02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<FTUSingle02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): FTUSingle02DemoIntent {
            // The value is ignored; the read only matches the single writeInt so the parcel offset
            // stays correct for following data.
            parcel.readInt()
            return FTUSingle02DemoIntent()
        }

        override fun newArray(size: Int): Array<FTUSingle02DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
