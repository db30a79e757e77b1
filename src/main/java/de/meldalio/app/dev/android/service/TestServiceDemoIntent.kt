/*
 * Carries one string through a Parcel so this router intent can be flattened and rebuilt.
 * writeToParcel and createFromParcel must handle the same fields in the same order.
 */
package de.meldalio.app.dev.android.service

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

data class TestServiceDemoIntent(val data: String = "") : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TestServiceDemoIntent> = TestServiceDemoIntentCreator()
    }

    class TestServiceDemoIntentCreator : Parcelable.Creator<TestServiceDemoIntent> {
        override fun createFromParcel(parcel: Parcel): TestServiceDemoIntent {
            // If the parcel holds a null string at this position, the !! throws, so the parcel
            // must have been produced by writeToParcel.
            return TestServiceDemoIntent(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TestServiceDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
