package de.meldalio.app.dev.uidesign.molecules.continuoustext

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ContinuousTextDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ContinuousTextDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ContinuousTextDemoIntent = ContinuousTextDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ContinuousTextDemoIntent?> = arrayOfNulls(size)
    }
}
