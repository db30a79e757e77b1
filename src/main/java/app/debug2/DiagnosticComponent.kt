/*
 * Renders a debug panel of three stacked buttons inside a navigation container registered under
 * `tag()`. `Content` reads the settings storage and the diagnostic service from composition
 * locals, then lays the buttons out in a column centred within a full-width box. The first button
 * flips the stored `showAllErrors` flag and keeps a local state copy so its toggle icon follows
 * the change. The other two buttons forward their clicks to the diagnostic service, calling
 * `updateContent` and `toggleVisibility` respectively.
 */
package app.debug2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.keyboard.Spacings.small as columnArrangement
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.diagnostic.getDiagnosticService
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import settings.storage as LocalStorageHolder

interface DiagnosticComponent {
    companion object {
        @Composable
        fun Content() {
            val storage = LocalStorageHolder.current
            // Seeded once from storage.showAllErrors. Storage changes made elsewhere do not
            // update this state; only the click handler below does.
            val showAllErrors = remember {
                mutableStateOf(
                    value = storage.showAllErrors
                )
            }
            // Resolved from the root component on every composition, so both click handlers below
            // always use the service belonging to the current root.
            val diagnosticService = LocalRootComponent.current.getDiagnosticService()
            // The container is keyed by `tag()`, which returns the constant
            // `"HiddenViewDiagnosticComponent"`.
            LayerScope.Container(tag()) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier.applyFocusModifier().align(Alignment.Center),
                        verticalArrangement = columnArrangement,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The click negates storage.showAllErrors rather than the local state
                        // and writes it with setShowAllErrors. It then mirrors the value into
                        // showAllErrors so the toggle icon recomposes.
                        ButtonComponents.TaggedButton(
                            tag = "showAllErrors",
                            text = "Show all error's",
                            icon = if (showAllErrors.value) DrawableIds.toggleOn else DrawableIds.toggleOff,
                            onClick = {
                                val newValue = !storage.showAllErrors
                                storage.setShowAllErrors(newValue)
                                showAllErrors.value = newValue
                            }
                        )
                        // Each click calls `updateContent` once and keeps no state of its own,
                        // despite the toggle wording in its label.
                        ButtonComponents.TaggedButton(
                            tag = "diagnostics",
                            text = "Toggle Diagnostics Layer",
                            onClick = {
                                diagnosticService.updateContent()
                            }
                        )
                        // Each click calls `toggleVisibility` on the same service instance as the
                        // button above.
                        ButtonComponents.TaggedButton(
                            tag = "lastUrls",
                            text = "Toggle Last URLs",
                            onClick = {
                                diagnosticService.toggleVisibility()
                            }
                        )
                    }

                }
            }
        }
    }
}
