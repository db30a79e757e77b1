package app.belvilia.otherdtapps

import androidx.activity.compose.ComposeHostView
import app.configuration.ConfigurationRegistry
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import com.mikepenz.aboutlibraries.Libs
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The libraries page lists the configured libraries by name, each with its details; the licences page their licence texts. */
@RunWith(RobolectricTestRunner::class)
class LibrariesPageTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        ConfigurationRegistry.aboutLibrariesProvider = null
    }

    @Test
    fun thePageListsTheLibrariesByNameWithTheirDetails() {
        val json = """{"libraries":[
            {"uniqueId":"io.z:zeta","name":"Zeta","description":"Streams","licenses":[]},
            {"uniqueId":"io.a:alpha","name":"Alpha","licenses":[]}
        ],"licenses":{}}"""
        ConfigurationRegistry.aboutLibrariesProvider = { Libs.Builder().withJson(json).build() }
        host = hostDefaultLayer(RemoteKeys()) { LibrariesPage.render() }

        val texts = host.textsWhen { texts -> texts.any { "Zeta" in it } }
        assertTrue(texts.toString(), "Alpha\n\nZeta\nStreams\n\n" in texts)
    }

    @Test
    fun theLicencesPageSeparatesTheLicenceTextsAndLeavesEmptyOnesOut() {
        val json = """{"libraries":[],"licenses":{
            "MIT":{"name":"MIT","content":"Permission is granted."},
            "Empty":{"name":"Empty","content":""},
            "Apache-2.0":{"name":"Apache","content":"Licensed under Apache."}
        }}"""
        ConfigurationRegistry.aboutLibrariesProvider = { Libs.Builder().withJson(json).build() }
        host = hostDefaultLayer(RemoteKeys()) { LicensesPage.render() }

        val texts = host.textsWhen { texts -> texts.any { "Apache" in it } }
        val licences = texts.single { "Apache" in it }
        assertTrue(licences, licences.count { it == '*' } == 6)
        assertTrue(licences, licences.startsWith("Permission is granted.\n\n") || licences.startsWith("Licensed under Apache.\n\n"))
    }
}
