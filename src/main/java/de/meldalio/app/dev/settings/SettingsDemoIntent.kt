package de.meldalio.app.dev.settings

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SettingsDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<SettingsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SettingsDemoIntent = SettingsDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<SettingsDemoIntent?> = arrayOfNulls(size)
    }
}
