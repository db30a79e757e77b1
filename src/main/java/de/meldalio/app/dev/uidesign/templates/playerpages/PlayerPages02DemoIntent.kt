/*
 * Stateless MainRouterIntent with Parcelable support: writeToParcel writes one int, and CREATOR
 * reads it and hands back a fresh instance, as nothing else needs restoring.
 */
package de.meldalio.app.dev.uidesign.templates.playerpages

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class PlayerPages02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PlayerPages02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): PlayerPages02DemoIntent {
            // Discards the int from writeToParcel; skipping this read would shift every later read
            // in the same parcel by four bytes.
            parcel.readInt()
            return PlayerPages02DemoIntent()
        }

        override fun newArray(size: Int): Array<PlayerPages02DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
