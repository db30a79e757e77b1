package de.meldalio.app.dev.uidesign.styles

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TypographyFontsDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<TypographyFontsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): TypographyFontsDemoIntent = TypographyFontsDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<TypographyFontsDemoIntent?> = arrayOfNulls(size)
    }
}
