package com.alleren.iptv.ui.login

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.AppDriver
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.stubs.BackendStandIn
import com.alleren.iptv.stubs.XtreamStandIn
import com.alleren.iptv.ui.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginScreenTest {
    /**
     * Started when the test instance is built, before any rule runs, so every URL below can use
     * it.
     */
    private val base = XtreamStandIn.start()

    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        // The reset clears users and playlists that earlier tests added.
        override fun before() { BackendStandIn.start(); BackendStandIn.reset() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = AppDriver(rule)
    private val repo get() = rule.activity.profileRepository
    private fun text(id: Int) = app.text(id)
    /**
     * Whole-text match only, so a label does not count where it is only part of a longer text.
     */
    private fun shown(s: String) = rule.onAllNodesWithText(s).fetchSemanticsNodes().isNotEmpty()
    /**
     * The first value the profile flow emits, which is what the repository holds at that moment.
     */
    private fun profiles() = runBlocking { repo.getAllProfiles().first() }
    private fun active() = runBlocking { repo.getActiveProfile() }
    private fun click(s: String) = app.click(s)
    private fun type(label: String, value: String) = app.type(label, value)
    private fun waitFor(what: String, cond: () -> Boolean) = app.waitFor(what, cond)
    private fun waitHome() = waitFor("home") { shown(text(R.string.switch_profile)) }

    @Before
    fun toLogin() = app.toLogin()

    private fun xtreamLogin(button: Int, password: String = "demo") {
        // The URL is typed with a trailing slash, while the saved connection is expected to hold
        // base without it.
        type(text(R.string.server_url), "$base/")
        type(text(R.string.username), "demo")
        type(text(R.string.password), password)
        click(text(button))
    }

    @Test
    fun xtreamSaveAndConnectMakesActiveProfileSavedOnBackendAndGoesHome() {
        xtreamLogin(R.string.save_and_connect)
        waitHome()
        assertEquals(Connection.XtreamCodes(base, "demo", "demo"), active()!!.connection)
        // A lambda, so that each call asks the backend again.
        val playlists = { runBlocking { rule.activity.z5mpApiService.getPlaylists() } }
        // The backend copy may be saved after home shows, so the test waits for it.
        waitFor("saved on backend") { playlists().isNotEmpty() }
        val saved = playlists().single()
        // The saved playlist is typed "xtream" and carries the server URL without the slash.
        assertEquals("xtream" to base, saved.playlistType to saved.serverUrl)
    }

    @Test
    fun wrongPasswordShowsErrorAndStays() {
        xtreamLogin(R.string.connect, "wrong")
        // Scrolls the list to index 4 so the error line, further down, is composed and can be
        // found.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(4)
        waitFor("error") { shown(text(R.string.error_connection)) }
        rule.onNodeWithText(text(R.string.save_and_connect)).assertExists()
        // A failed connect leaves no active profile.
        assertNull(active())
    }

    @Test
    fun m3uConnectLoadsThePlaylist() {
        click(text(R.string.tab_m3u_url))
        type(text(R.string.m3u_url_label), "$base/get.php?username=demo&password=wrong&type=m3u_plus&output=ts")
        click(text(R.string.connect))
        // A wrong password in the M3U URL shows the M3U error, and the field is cleared before the
        // right URL is typed.
        waitFor("load error") { shown(text(R.string.error_m3u_connection)) }
        rule.onNodeWithText(text(R.string.m3u_url_label)).performTextClearance()
        val url = "$base/get.php?username=demo&password=demo&type=m3u_plus&output=ts"
        type(text(R.string.m3u_url_label), url)
        click(text(R.string.connect))
        waitHome()
        // The M3U connection keeps the URL as it was typed.
        assertEquals(Connection.M3U(url), active()!!.connection)
    }

    @Test
    fun nonHttpUrlShowsInvalidUrlError() {
        click(text(R.string.tab_m3u_url))
        type(text(R.string.m3u_url_label), "ftp://example.com/list.m3u")
        click(text(R.string.save_and_connect))
        // Only http URLs pass; ftp gets the invalid-URL error and no profile is made.
        waitFor("error") { shown(text(R.string.error_invalid_url)) }
        assertEquals(emptyList<Profile>(), profiles())
    }

    @Test
    fun qrTabPicksUpPlaylistSavedForThisDevice() {
        // The QR tab shows this id while it polls the backend for playlists saved for the device.
        val id = rule.activity.z5mpApiService.getAndroidId()
        click(text(R.string.tab_qr_load))
        waitFor("device id") { shown(id) && shown(text(R.string.qr_waiting)) }
        // A playlist that the server refuses shows an error, and polling goes on.
        BackendStandIn.addPlaylist(id, """{"playlist_name":"Typo","playlist_type":"xtream",
            "server_url":"$base","username":"demo","password":"wrong"}""")
        waitFor("error") { shown(text(R.string.error_connection)) && shown(text(R.string.qr_waiting)) }
        BackendStandIn.addPlaylist(id, """{"playlist_name":"From phone","playlist_type":"xtream",
            "server_url":"$base","username":"demo","password":"demo"}""")
        waitHome()
        // The new active profile is named after the playlist's playlist_name.
        assertEquals("From phone", active()!!.name)
    }

    @Test
    fun accountLoginRefusesWrongPasswordThenImportsItsPlaylists() {
        BackendStandIn.addUser("ann@example.com", "secret1", "Ann")
        BackendStandIn.addUserPlaylist("ann@example.com", """{"playlist_name":"Demo","playlist_type":"xtream",
            "server_url":"$base","username":"demo","password":"demo"}""")
        BackendStandIn.addUserPlaylist("ann@example.com", """{"playlist_name":"List","playlist_type":"m3u","m3u_url":"$base/a.m3u"}""")
        // Playlists already here are matched, not added twice.
        runBlocking { repo.createProfile(Profile(name = "Mine", avatarColor = "#E31937", connection = Connection.M3U("$base/a.m3u"))) }
        click(text(R.string.tab_account))
        type(text(R.string.account_email), "ann@example.com")
        type(text(R.string.account_password), "nope")
        click(text(R.string.account_login))
        // A wrong account password is refused before anything is imported.
        waitFor("refused") { shown(text(R.string.error_invalid_credentials)) }
        rule.onNodeWithText(text(R.string.account_password)).performTextClearance()
        type(text(R.string.account_password), "secret1")
        click(text(R.string.account_login))
        waitHome()
        // Mine and Demo, and no separate List profile.
        assertEquals(setOf("Mine", "Demo"), profiles().map { it.name }.toSet())
    }

    @Test
    fun addProfileModeStaysOnLoginAndASavedProfileChipLogsIn() {
        xtreamLogin(R.string.connect)
        waitHome()
        runBlocking { repo.createProfile(Profile(name = "Other", avatarColor = "#1E88E5", connection = Connection.XtreamCodes(base, "demo", "demo"))) }
        // In add-profile mode the login screen lists the saved profiles as chips.
        click(text(R.string.add_new_profile))
        // The active profile's automatic login does not lead back home while adding one.
        waitFor("saved profiles") { shown("Other") }
        // Clicking a chip makes that profile active and goes home.
        click("Other")
        waitHome()
        assertEquals("Other", active()!!.name)
    }

    @Test
    fun profilesScreenSelectsRenamesAndDeletes() {
        xtreamLogin(R.string.save_and_connect)
        waitHome()
        runBlocking { repo.createProfile(Profile(name = "Other", avatarColor = "#1E88E5", connection = Connection.XtreamCodes(base, "demo", "demo"))) }
        click(text(R.string.switch_profile))
        waitFor("profiles") { shown("Other") }
        click("Other")
        waitHome()
        assertEquals("Other", active()!!.name)

        click(text(R.string.switch_profile))
        // The profile made by the first login is called demo.
        waitFor("profiles") { shown("demo") }
        // Picks the edit button inside the row that shows demo, not one in another profile's row.
        rule.onNode(hasContentDescription(text(R.string.edit)) and hasAnyAncestor(hasText("demo"))).performClick()
        rule.onNodeWithText("Profile Name").performTextClearance()
        rule.onNodeWithText("Profile Name").performTextInput("Renamed")
        click("Save")
        // Done once the repository holds the new name and the rename dialog has closed.
        waitFor("rename") { profiles().any { it.name == "Renamed" } && !shown("Profile Name") }
        rule.onNode(hasContentDescription(text(R.string.delete)) and hasAnyAncestor(hasText("Renamed"))).performClick()
        // The second delete click confirms.
        click(text(R.string.delete))
        // The deleted profile is gone from the screen and only Other is left in the repository.
        waitFor("delete") { !shown("Renamed") && profiles().size == 1 }
        assertEquals("Other", profiles().single().name)
        // The server's copy went with it (it had been renamed there first).
        waitFor("backend delete") { runBlocking { rule.activity.z5mpApiService.getPlaylists() }.isEmpty() }
    }
}
