package de.meldalio.app.dev.systemmonitoring

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SystemMonitoringBenchmarkDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<SystemMonitoringBenchmarkDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SystemMonitoringBenchmarkDemoIntent = SystemMonitoringBenchmarkDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<SystemMonitoringBenchmarkDemoIntent?> = arrayOfNulls(size)
    }
}
