/*
 * Router intent without fields: parcelling writes the constant 1, and unparcelling discards it and
 * returns a new instance.
 */
package de.meldalio.app.tv.wizards.deviceControl

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DeviceControlStartPageIntent : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<DeviceControlStartPageIntent> {
        override fun createFromParcel(parcel: Parcel): DeviceControlStartPageIntent {
            // Reading the marker int keeps writer and reader in step, so later data in the same
            // parcel is read at the right position.
            parcel.readInt()
            return DeviceControlStartPageIntent()
        }

        override fun newArray(size: Int): Array<DeviceControlStartPageIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceControlStartPageIntent> = ParcelCreator()
    }
}
