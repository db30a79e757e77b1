package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope

/** The container's area as the BelviLia grid places it in the chain. */
context(scope: ContainerScope)
internal fun Modifier.containerModifier(): Modifier = scope.containerModifier(this)

/** The log tag of [owner]: its class's simple name. */
internal fun logTag(owner: Any): String = owner::class.simpleName ?: "BelviLiaViewUnstructuredGrid"
