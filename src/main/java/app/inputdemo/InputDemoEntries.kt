/*
 * Passes fifteen demo entry, page and registration objects, in the listed order, to the BaseModule
 * constructor as one module.
 */
package app.inputdemo

import app.base.BaseModule

/**
 * A new instance of each argument is created whenever this module is constructed.
 */
class InputDemoEntries : BaseModule(
    BlockInputDemo01Entry(),
    Bookmark(),
    BlockInputDemo03Page(),
    BlockInputDemoPage(),
    ChannelNumberInputFieldDemoEntry(),
    InputFieldDemoEntry(),
    InputFieldGeneralDemoRegistration(),
    PanelKeyboardDemoEntry(),
    PanelKeyboardDemo02Entry2(),
    SearchInputFieldEntry(),
    SecureInputFieldsDemoEntry2(),
    SecureInputFieldsGeneralDemoPortal(),
    T9InputDemo01Page(),
    TextFieldDemoPage(),
    VisualTransformationDemoEntry(),
)
