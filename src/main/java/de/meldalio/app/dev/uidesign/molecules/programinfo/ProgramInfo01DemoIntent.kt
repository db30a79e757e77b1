package de.meldalio.app.dev.uidesign.molecules.programinfo

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ProgramInfo01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ProgramInfo01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): ProgramInfo01DemoIntent = ProgramInfo01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ProgramInfo01DemoIntent?> = arrayOfNulls(size)
    }
}
