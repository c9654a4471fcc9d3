package com.alleren.iptv.data.api

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.data.parser.XmltvParser
import com.alleren.iptv.data.repository.EpgManagerImpl
import com.alleren.iptv.di.NetworkModule
import com.alleren.iptv.stubs.XtreamStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class XtreamCodesApiTest {
    private val server = XtreamStandIn.start()
    private val api = NetworkModule.provideXtreamCodesApi(NetworkModule.provideOkHttpClient())
    private val epg = EpgManagerImpl(api, XmltvParser())

    /**
     * Authenticates as demo/demo first, because the calls in block pass no server or credentials
     * and depend on that login.
     */
    private fun loggedIn(block: suspend () -> Unit) = runBlocking {
        api.authenticate(server, "demo", "demo")
        block()
    }

    @Test
    fun authenticateReturnsAccountAndServerInfo() = runBlocking {
        val auth = api.authenticate(server, "demo", "demo")
        assertEquals(listOf("demo", "Active"), listOf(auth.userInfo.username, auth.userInfo.status))
        assertEquals(2, auth.userInfo.maxConnections)
        assertFalse(auth.userInfo.isTrial)
        assertNotNull(auth.userInfo.expDate)
        // The reported port must match the port in the URL the client called, for example 8080
        // from a URL ending ":8080".
        assertEquals(server.substringAfterLast(':').toInt(), auth.serverInfo.port)
        assertEquals("http", auth.serverInfo.serverProtocol)
    }

    @Test
    fun badCredentialsFail() = runBlocking {
        // A wrong password must make authenticate throw, not return an account.
        assertTrue(runCatching { api.authenticate(server, "demo", "wrong") }.isFailure)
    }

    @Test
    fun liveChannelsOfOneCategory() = loggedIn {
        val news = api.getLiveCategories().first()
        assertEquals("News", news.categoryName)
        val channels = api.getLiveStreams(news.categoryId)
        assertEquals(listOf("Demo News 24", "Demo Weather", "Demo Parliament"), channels.map { it.name })
        assertTrue(channels.all { it.categoryId == news.categoryId && it.logoUrl != null })
        // A null category lists streams from all categories, so it must return more than the News
        // category alone.
        assertTrue(api.getLiveStreams(null).size > channels.size)
    }

    @Test
    fun vodInfoGivesTheFilmsDetails() = loggedIn {
        val movie = api.getVodStreams(null).first()
        val info = api.getVodInfo(movie.streamId)
        // The details fetched by id must match the list entry for name, director and year.
        assertEquals(listOf(movie.streamId, movie.name, movie.director, movie.year),
            listOf(info.streamId, info.name, info.director, info.year))
        assertNotNull(info.posterUrl)
    }

    @Test
    fun seriesInfoGivesSeasonsWithEpisodes() = loggedIn {
        val series = api.getSeriesList(null).first { it.name == "Northern Station" }
        val info = api.getSeriesInfo(series.seriesId)!!
        assertEquals("Northern Station", info.series.name)
        assertEquals(listOf("Season 1", "Season 2"), info.seasons.map { it.name })
        // The series has three episodes in season 1 and two in season 2, and season 1's episodes
        // are numbered 1 to 3.
        assertEquals(listOf(3, 2), info.seasons.map { it.episodes.size })
        assertEquals(listOf(1, 2, 3), info.seasons[0].episodes.map { it.episodeNumber })
        assertTrue(info.seasons[0].episodes[0].title.endsWith("Arrival"))
    }

    @Test
    fun shortEpgGivesTheServersText() = loggedIn {
        val entries = epg.getEpgForChannel("101")
        val titles = listOf("Morning Headlines", "World Report", "Business Hour")
        assertTrue(entries.isNotEmpty())
        // The titles are passed as the assertion message, so a failure shows what the server
        // actually returned.
        assertTrue(entries.map { it.title }.toString(), entries.all { it.title in titles })
        // The !! makes a missing description fail the test, as an error.
        assertTrue(entries.all { it.description!!.endsWith(".") && it.endTime > it.startTime })
    }

    @Test
    fun xmltvGuideParsesIntoProgrammesPerChannel() = loggedIn {
        val guide = epg.loadAllEpgData()
        // The guide must have a key for every live stream's EPG channel id and no other keys.
        assertEquals(api.getLiveStreams(null).map { it.epgChannelId }.toSet(), guide.keys)
        assertEquals("Morning Headlines", guide.getValue("news24.demo").first().title)
        assertEquals("The main stories of the day.", guide.getValue("news24.demo").first().description)
        // The loading state's loaded-channel count must equal the number of channels in the parsed
        // guide.
        assertEquals(guide.size, epg.getLoadingState().value.loadedChannels)
    }
}
