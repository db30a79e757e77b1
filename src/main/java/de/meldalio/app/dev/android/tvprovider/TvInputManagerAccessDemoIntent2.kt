/*
 * Lets a stateless router intent be written to and restored from a Parcel. One int is written and
 * later read and ignored by the creator, which returns a new object each time.
 */
package de.meldalio.app.dev.android.tvprovider

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TvInputManagerAccessDemoIntent2 : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TvInputManagerAccessDemoIntent2> = TvInputManagerAccessDemoIntent2Creator()
    }

    class TvInputManagerAccessDemoIntent2Creator : Parcelable.Creator<TvInputManagerAccessDemoIntent2> {
        override fun createFromParcel(parcel: Parcel): TvInputManagerAccessDemoIntent2 {
            parcel.readInt()
            // No state is restored, so a plain new instance is returned.
            return TvInputManagerAccessDemoIntent2()
        }

        override fun newArray(size: Int): Array<TvInputManagerAccessDemoIntent2?> {
            return arrayOfNulls(size)
        }
    }
}
