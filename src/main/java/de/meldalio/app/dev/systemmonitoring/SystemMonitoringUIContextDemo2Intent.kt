package de.meldalio.app.dev.systemmonitoring

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SystemMonitoringUIContextDemo2Intent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<SystemMonitoringUIContextDemo2Intent> {
        override fun createFromParcel(parcel: Parcel): SystemMonitoringUIContextDemo2Intent = SystemMonitoringUIContextDemo2Intent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<SystemMonitoringUIContextDemo2Intent?> = arrayOfNulls(size)
    }
}
