/*
 * Common supertype for router intents, requiring each to be Parcelable.
 */
package compose.router

import android.os.Parcelable

interface BaseIntent : Parcelable
