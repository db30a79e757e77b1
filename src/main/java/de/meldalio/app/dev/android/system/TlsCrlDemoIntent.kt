/*
 * Parcels a stateless router intent as one int, which the nested creator reads back and ignores
 * before returning a new instance.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TlsCrlDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TlsCrlDemoIntent> = TlsCrlDemoIntentCreator()
    }

    class TlsCrlDemoIntentCreator : Parcelable.Creator<TlsCrlDemoIntent> {
        override fun createFromParcel(parcel: Parcel): TlsCrlDemoIntent {
            // The value is discarded; the read only advances past the int written above.
            parcel.readInt()
            return TlsCrlDemoIntent()
        }

        override fun newArray(size: Int): Array<TlsCrlDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
