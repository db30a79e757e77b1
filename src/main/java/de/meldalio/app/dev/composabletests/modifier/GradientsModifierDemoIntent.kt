package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class GradientsModifierDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<GradientsModifierDemoIntent> {
        override fun createFromParcel(parcel: Parcel): GradientsModifierDemoIntent = GradientsModifierDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<GradientsModifierDemoIntent?> = arrayOfNulls(size)
    }
}
