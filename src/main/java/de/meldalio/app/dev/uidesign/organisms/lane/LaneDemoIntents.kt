package de.meldalio.app.dev.uidesign.organisms.lane

import de.meldalio.android.compose.intents.MainRouterIntent
import kotlinx.parcelize.Parcelize

// The lane demos' routes (app.demo.lanes): each opens one demo page and carries nothing.

@Parcelize class Lane01DemoIntent : MainRouterIntent
@Parcelize class Lane02DemoIntent : MainRouterIntent
@Parcelize class Lane03DemoIntent : MainRouterIntent
@Parcelize class Lane04DemoIntent : MainRouterIntent
@Parcelize class Lane05DemoIntent : MainRouterIntent
