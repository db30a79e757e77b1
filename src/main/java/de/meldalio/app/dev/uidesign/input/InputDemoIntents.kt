package de.meldalio.app.dev.uidesign.input

import de.meldalio.android.compose.intents.MainRouterIntent
import kotlinx.parcelize.Parcelize

// The input demos' routes (app.inputdemo): each opens one demo page and carries nothing.

@Parcelize class BlockInputDemo01Intent : MainRouterIntent
@Parcelize class BlockInputDemo02Intent : MainRouterIntent
@Parcelize class BlockInputDemo03Intent : MainRouterIntent
@Parcelize class BlockInputDemo04Intent : MainRouterIntent
@Parcelize class ChannelNumberInputFieldDemoIntent : MainRouterIntent
@Parcelize class InputFieldDemoIntent : MainRouterIntent
@Parcelize class InputFieldGeneralDemoIntent : MainRouterIntent
@Parcelize class PanelKeyboardDemo01Intent : MainRouterIntent
@Parcelize class PanelKeyboardDemo02Intent : MainRouterIntent
@Parcelize class SearchInputFieldDemoIntent : MainRouterIntent
@Parcelize class SecureInputFieldsDemoIntent : MainRouterIntent
@Parcelize class SecureInputFieldsGeneralDemoIntent : MainRouterIntent
@Parcelize class T9InputDemo01Intent : MainRouterIntent
@Parcelize class TextFieldDemoIntent : MainRouterIntent
@Parcelize class VisualTransformationDemoIntent : MainRouterIntent
