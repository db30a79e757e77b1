/*
 * Router intent that carries no data: the parcel holds one marker int, and unparcelling always
 * builds a fresh instance.
 */
package de.meldalio.app.tv.wizards.deviceControl

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DeviceControlCECEndPageIntent : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<DeviceControlCECEndPageIntent> {
        override fun createFromParcel(parcel: Parcel): DeviceControlCECEndPageIntent {
            // Consumes the single int that writeToParcel wrote, keeping the parcel position
            // aligned; the value itself is ignored.
            parcel.readInt()
            return DeviceControlCECEndPageIntent()
        }

        override fun newArray(size: Int): Array<DeviceControlCECEndPageIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceControlCECEndPageIntent> = ParcelCreator()
    }
}
