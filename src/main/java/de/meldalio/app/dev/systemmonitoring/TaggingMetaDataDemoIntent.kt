package de.meldalio.app.dev.systemmonitoring

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TaggingMetaDataDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<TaggingMetaDataDemoIntent> {
        override fun createFromParcel(parcel: Parcel): TaggingMetaDataDemoIntent = TaggingMetaDataDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<TaggingMetaDataDemoIntent?> = arrayOfNulls(size)
    }
}
