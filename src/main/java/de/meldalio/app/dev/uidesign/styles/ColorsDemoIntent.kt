package de.meldalio.app.dev.uidesign.styles

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ColorsDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ColorsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ColorsDemoIntent = ColorsDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ColorsDemoIntent?> = arrayOfNulls(size)
    }
}
