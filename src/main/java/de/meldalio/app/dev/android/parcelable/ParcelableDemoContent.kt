/*
 * Supplies the composable body for the ParcelableDemoIntent route, which only delegates rendering
 * to ParcelableDemoContainer.showDemos().
 */
package de.meldalio.app.dev.android.parcelable

import androidx.compose.runtime.Composable

import compose.router.RouteScope

import de.meldalio.android.compose.intents.MainRouterIntent

object ParcelableDemoContent {
	// Content registered for the ParcelableDemoIntent route
	val content: @Composable RouteScope<MainRouterIntent, ParcelableDemoIntent>.() -> Unit = {
		ParcelableDemoContainer.showDemos()
	}
}
