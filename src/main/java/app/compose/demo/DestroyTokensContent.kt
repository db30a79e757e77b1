/*
 * Builds a debug screen of tagged buttons in three columns, labelled for destroying, updating and
 * fetching tokens and for login and logout. One remembered SystemMonitoringParameter collects
 * output from the actions that take it. The root component from LocalRootComponent is passed to
 * the actions that need a focus registry. The inline buttons call the VodAuth service's tokenFetch
 * with TokenRefreshPolicy.ALWAYS and write the printed VodAuthSamTokens result into that
 * parameter.
 */
package app.compose.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.keyboard.Spacings
import app.lane.TextComposables
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.ContainerScope
import app.compose.demo.TokensComposables.DestroyTokensContent.SamRefreshTokenDestroyAction
import app.compose.demo.TokensComposables.DestroyTokensContent.SamTokenDestroyAction
import app.compose.demo.TokensComposables.DestroyTokensContent.TokenScopeDcpDestroyAction
import app.compose.demo.TokensComposables.DestroyTokensContent.TokenScopeTaaDestroyAction
import app.navigation.layer.LocalRootComponent
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.tv.vod.backend.ServiceClientContextVod

object DestroyTokensContent {
    @Composable
    fun renderContent(containerScope: ContainerScope) {
        // StyleCatalog is aliased once, so every button below calls TaggedButton as an extension
        // on the same receiver.
        val styles = StyleCatalog
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember keeps one SystemMonitoringParameter across recompositions. Without it, each
            // recomposition would create a new instance, and output written by earlier actions
            // would sit in an object the buttons no longer hold.
            val parameter = remember {
                SystemMonitoringParameter()
            }
            // The bottom padding is 10.dp / 2, which is 5.dp; the other three sides are zero.
            TextComposables.StringText(
                text = "Destroy Tokens with 30 second delay",
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 10.dp / 2)
            )
            Row(
                horizontalArrangement = Spacings.small,
                verticalAlignment = Alignment.Top
            ) {
                // Read via LocalRootComponent.current each time the Row composes, then passed as
                // focusRegistry to the destroy actions and UpdateSamTokensAction.
                val focusRegistry = LocalRootComponent.current
                // First column: five actions labelled as destroying tokens; all but the refresh
                // one also receive the shared parameter.
                Column(
                    verticalArrangement = Spacings.small,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Both tag and label embed ServiceClientContextVod.tokenScope at composition
                    // time, e.g. a scope of xyz gives tag but_SAM_xyz and label Destroy SAM xyz.
                    styles.TaggedButton(
                        tag = "but_SAM_${ServiceClientContextVod.tokenScope}",
                        label = "Destroy SAM ${ServiceClientContextVod.tokenScope}",
                        action = SamTokenDestroyAction(focusRegistry, parameter)
                    )

                    styles.TaggedButton(
                        tag = "but_SAM_taa",
                        label = "Destroy SAM taa",
                        action = TokenScopeTaaDestroyAction(focusRegistry, parameter)
                    )

                    styles.TaggedButton(
                        tag = "but_SAM_dcp",
                        label = "Destroy SAM dcp",
                        action = TokenScopeDcpDestroyAction(focusRegistry, parameter)
                    )

                    // Unlike the other destroy actions, this one receives only the focus registry
                    // and not the output parameter.
                    styles.TaggedButton(
                        tag = "but_SAM_refresh",
                        label = "Destroy SAM refresh",
                        action = SamRefreshTokenDestroyAction(focusRegistry)
                    )

                    styles.TaggedButton(
                        tag = "but_CTS_token",
                        label = "Destroy CTS token",
                        action = DestroyTokenAction(focusRegistry, parameter)
                    )
                }
                // Second column: token update and fetch actions, with tags but2_1 to but2_8 in
                // display order.
                Column(
                    verticalArrangement = Spacings.small,
                    horizontalAlignment = Alignment.Start
                ) {
                    styles.TaggedButton(
                        tag = "but2_1",
                        label = "Update SAM tokens",
                        action = UpdateSamTokensAction(focusRegistry)
                    )
                    // but2_2 to but2_5 each build their own action class from the shared parameter
                    // alone, without a focus registry.
                    styles.TaggedButton(
                        tag = "but2_2",
                        label = "Get SAM token AZP",
                        action = SmartHubIdTokenAction(parameter)
                    )
                    styles.TaggedButton(
                        tag = "but2_3",
                        label = "Get SAM token for 'mtvcmp'",
                        action = MtvcmpIdTokenAction(parameter)
                    )
                    styles.TaggedButton(
                        tag = "but2_4",
                        label = "Get SAM token for 'nfl_padi'",
                        action = NflPadiIdTokenAction(parameter)
                    )
                    styles.TaggedButton(
                        tag = "but2_5",
                        label = "Get SAM token for 'tvhubs'",
                        action = TvHubsIdTokenAction(parameter)
                    )

                    // Fetches with TokenRefreshPolicy.ALWAYS and no TokenManagerTypes argument,
                    // unlike the later inline buttons, which each name a manager type.
                    styles.TaggedButton(
                        tag = "but2_6",
                        label = "Get SAM token for 'climig'",
                        action = {
                            App.getService<VodAuth>().tokenFetch(TokenRefreshPolicy.ALWAYS).whenSuccess<VodAuthSamTokens> {
                                // The block receives the result as VodAuthSamTokens and writes a
                                // "token fetch:" line followed by its print() output into the
                                // shared parameter.
                                parameter.output("token fetch:\n${it.print()}")
                            }.ifHasPayload()
                        }
                    )

                    // Same fetch-and-print pattern as but2_6, scoped to
                    // TokenManagerTypes.HALLEY_PRIMARY; but2_8, smsAla and but3_1 repeat it with
                    // KEK_BEARER, ALA and DIGI_BSS.
                    styles.TaggedButton(
                        tag = "but2_7",
                        label = "Get SAM token for 'HalApiDe'",
                        action = {
                            App.getService<VodAuth>()
                                .tokenFetch(TokenRefreshPolicy.ALWAYS, TokenManagerTypes.HALLEY_PRIMARY)
                                .whenSuccess<VodAuthSamTokens> {
                                    parameter.output("token fetch:\n${it.print()}")
                                }.ifHasPayload()
                        })

                    styles.TaggedButton(
                        tag = "but2_8",
                        label = "Get SAM token for 'SmsKek'",
                        action = {
                            App.getService<VodAuth>()
                                .tokenFetch(TokenRefreshPolicy.ALWAYS, TokenManagerTypes.KEK_BEARER)
                                .whenSuccess<VodAuthSamTokens> {
                                    parameter.output("token fetch:\n${it.print()}")
                                }.ifHasPayload()
                        })
                }
                // Third column: two more manager-specific fetches, then Login and Logout buttons
                // built from TokenStoreLambda and TokenRefreshLambda.
                Column(
                    verticalArrangement = Spacings.small,
                    horizontalAlignment = Alignment.Start
                ) {
                    styles.TaggedButton(
                        tag = "smsAla",
                        label = "Get SAM token for 'SmsAla'",
                        action = {
                            App.getService<VodAuth>()
                                .tokenFetch(TokenRefreshPolicy.ALWAYS, TokenManagerTypes.ALA)
                                .whenSuccess<VodAuthSamTokens> {
                                    parameter.output("token fetch:\n${it.print()}")
                                }.ifHasPayload()
                        })

                    styles.TaggedButton(
                        tag = "but3_1",
                        label = "Get SAM token 'SmsBrateZo'",
                        action = {
                            App.getService<VodAuth>()
                                .tokenFetch(TokenRefreshPolicy.ALWAYS, TokenManagerTypes.DIGI_BSS)
                                .whenSuccess<VodAuthSamTokens> {
                                    parameter.output("token fetch:\n${it.print()}")
                                }.ifHasPayload()
                        })

                    styles.TaggedButton(
                        tag = "but_Login",
                        label = "Login",
                        action = TokenStoreLambda(parameter)
                    )
                    // Logout passes the same parameter instance as Login, so both report into one
                    // output.
                    styles.TaggedButton(
                        tag = "but_Logout",
                        label = "Logout",
                        action = TokenRefreshLambda(parameter)
                    )
                }
            }
        }
    }
}
