/*
 * Each constant pairs an identifier with a readable label held in topic. The label text is
 * free-form and does not always follow the constant name, so lookups by name and lookups by topic
 * give different strings.
 */
package de.meldalio.app.dev

/**
 * Defines used description for Tests
 */
enum class DemoPortalTopics(val topic: String) {
    /**
     * Declaration order sets each constant's ordinal and the order of values(), so inserting a
     * constant shifts the ordinals of every constant after it.
     */
    ActivityTests("Activity Tests"),
    AndroidTests("Android Tests"),
    AnimationTests("Animation Tests"),
    AppDeeplinkTests("Deeplink Tests"),
    ArrayStateTest("Array and State Tests"),
    AssetsTest("Assets Tests"),
    AtomsTest("Atoms Tests"),
    BackendTests("Backend Tests"),
    BasicComposableTests("Basic composable Tests"),
    /**
     * Labels with the M_ prefix are spelled differently from the rest, so code that compares topic
     * strings has to match this text exactly, prefix and underscores included.
     */
    ButtonTests("M_Button Tests"),
    ComposableTests("Composable Tests"),
    /**
     * This label names a scrollable paragraph rather than echoing the constant name, so renaming
     * one does not change the other.
     */
    ContinuousTextDemoTests("M_Paragraph_Scrollable Tests"),
    CtsTests("CTS Tests"),
    DialogsTests("Dialog Tests"),
    EffectTests("Effect Tests"),
    FoundationTests("Foundation Tests"),
    GridTests("Grid Tests"),
    ImageArea("M_ImageArea Tests"),
    IndicationTests("Indication Tests"),
    InputTests("M_Input Tests"),
    InteroperabilityTests("Interoperability Tests"),
    LabelTests("M_Label Tests"),
    LayerTests("Layer Tests"),
    LayoutTests("Layout Tests"),
    ListItemTests("M_ListItem Tests"),
    ListTests("List Tests"),
    LoginTests("Login Tests"),
    MeasurementTests("Measurement Tests"),
    MediaTests("Media Tests"),
    MiniPlayerTests("Miniplayer Tests"),
    ModifierTests("Modifier Tests"),
    MoleculesTest("Molecules Tests"),
    NavigationTests("Navigation Tests"),
    NetflixTests("Netflix Tests"),
    OrganismsTests("Organisms Tests"),
    ParagraphTests("M_Paragraph Tests"),
    ParentalControlTests("ParentalControl Tests"),
    PreviewTests("M_Preview Tests"),
    ProgressBarTests("ProgressBar Tests"),
    ProviderTests("Provider Tests"),
    RouterTests("Router Tests"),
    SVGTests("SVG Tests"),
    ScrollableTests("Scrollable Tests"),
    StageTests("Stage Tests"),
    StyleTests("General Style Tests"),
    SystemTests("System Tests"),
    SystemMonitoringTests("SystemMonitoring Tests"),
    TemplatesTest("Templates Tests"),
    TextTests("Text Tests"),
    TileTests("M_Tile Tests"),
    /**
     * Unlike the labels around it, this one ends in the singular Test.
     */
    TvProviderAccessTest("TvProviders Access Test"),
    UIDesignTests("UI-Design Tests")
}
