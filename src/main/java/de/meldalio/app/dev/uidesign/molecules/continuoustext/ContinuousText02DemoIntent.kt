package de.meldalio.app.dev.uidesign.molecules.continuoustext

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ContinuousText02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ContinuousText02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): ContinuousText02DemoIntent = ContinuousText02DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ContinuousText02DemoIntent?> = arrayOfNulls(size)
    }
}
