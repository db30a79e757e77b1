/*
 * Stateless MainRouterIntent that passes through a Parcel: writeToParcel writes one int, and
 * CREATOR consumes it and creates a new instance, because the class holds no fields.
 */
package de.meldalio.app.dev.uidesign.templates.playerpages

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class PlayerPages01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PlayerPages01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): PlayerPages01DemoIntent {
            // Value unchecked; this read pairs with the single writeInt so any later entries in
            // the parcel are read at the right offset.
            parcel.readInt()
            return PlayerPages01DemoIntent()
        }

        override fun newArray(size: Int): Array<PlayerPages01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
