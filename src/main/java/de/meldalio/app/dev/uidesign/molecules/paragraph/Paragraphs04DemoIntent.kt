package de.meldalio.app.dev.uidesign.molecules.paragraph

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Paragraphs04DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Paragraphs04DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Paragraphs04DemoIntent = Paragraphs04DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Paragraphs04DemoIntent?> = arrayOfNulls(size)
    }
}
