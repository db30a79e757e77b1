package de.meldalio.app.dev.uidesign.progress

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ProgressBarDemoIntent : MainRouterIntent {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressBarDemoIntent> = object : Parcelable.Creator<ProgressBarDemoIntent> {
            override fun createFromParcel(parcel: Parcel): ProgressBarDemoIntent {
                // Skips the single marker int written below. Both sides must change together to
                // keep the parcel position aligned.
                parcel.readInt()
                return ProgressBarDemoIntent()
            }

            override fun newArray(size: Int): Array<ProgressBarDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
