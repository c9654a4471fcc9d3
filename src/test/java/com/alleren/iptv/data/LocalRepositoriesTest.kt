/*
 * Tests the profile, favourites, hidden-channel and watch-history repositories, and the parental
 * PIN manager, each over DAOs taken from DatabaseModule's provider functions on an in-memory Room
 * database. Every test runs in runBlocking and checks results through the same repositories that
 * wrote them. The history and recently-watched repositories are built over one watch-history DAO,
 * so data written through one is read back through the other.
 */
package com.alleren.iptv.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alleren.iptv.data.db.AppDatabase
import com.alleren.iptv.data.repository.FavoritesRepositoryImpl
import com.alleren.iptv.data.repository.HiddenChannelsRepositoryImpl
import com.alleren.iptv.data.repository.ProfileRepositoryImpl
import com.alleren.iptv.data.repository.RecentlyWatchedRepositoryImpl
import com.alleren.iptv.data.repository.WatchHistoryRepositoryImpl
import com.alleren.iptv.di.DatabaseModule
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.model.WatchHistoryItem
import com.alleren.iptv.player.ParentalControlManagerImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The repositories and the PIN manager over a Room database, wired as DatabaseModule does. */
@RunWith(AndroidJUnit4::class)
class LocalRepositoriesTest {
    /**
     * JUnit builds a new instance per test, so each test gets an empty in-memory database.
     * allowMainThreadQueries lets the blocking test thread call the DAOs directly.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Both history repositories share the same DAO and tables, which the position and live-channel
     * tests depend on.
     */
    private val history = WatchHistoryRepositoryImpl(DatabaseModule.provideWatchHistoryDao(db))
    private val recent = RecentlyWatchedRepositoryImpl(DatabaseModule.provideWatchHistoryDao(db))

    @After fun close() = db.close()

    /**
     * Renaming the active profile must keep its id, its createdAt and its active status, and leave
     * the list order A then B2.
     */
    @Test fun editedActiveProfileStaysActive() = runBlocking {
        val profiles = ProfileRepositoryImpl(DatabaseModule.provideProfileDao(db))
        profiles.createProfile(Profile(name = "A", avatarColor = "#111111", connection = Connection.M3U("http://a/list.m3u")))
        val b = profiles.createProfile(Profile(name = "B", avatarColor = "#222222", connection = Connection.M3U("http://b/list.m3u")))
        profiles.setActiveProfile(b)
        val active = profiles.getActiveProfile()!!
        profiles.updateProfile(active.copy(name = "B2"))
        val after = profiles.getActiveProfile()!!
        assertEquals(b to "B2", after.id to after.name)
        assertEquals(active.createdAt, after.createdAt)
        assertEquals(listOf("A", "B2"), profiles.getAllProfiles().first().map { it.name })
    }

    /**
     * Favourites are scoped by profile and filtered by type: profile 1 LIVE gives only "10",
     * because "20" is VOD and "30" belongs to profile 2.
     */
    @Test fun favouritesAddListRemoveByProfileAndType() = runBlocking {
        val favs = FavoritesRepositoryImpl(DatabaseModule.provideFavoriteDao(db))
        favs.addFavorite(1, "10", ContentType.LIVE)
        favs.addFavorite(1, "20", ContentType.VOD)
        favs.addFavorite(2, "30", ContentType.LIVE)
        assertEquals(listOf("10"), favs.getFavorites(1, ContentType.LIVE).first().map { it.contentId })
        assertTrue(favs.isFavorite(1, "20"))
        // Removal takes a profile and content id, with no type. Afterwards profile 1 has no LIVE
        // favourites, and profile 2's single one is untouched.
        favs.removeFavorite(1, "10")
        assertTrue(favs.getFavorites(1, ContentType.LIVE).first().isEmpty())
        assertEquals(1, favs.getFavorites(2, ContentType.LIVE).first().size)
    }

    /**
     * The id set (a flow) and the channel list (a direct call) must agree, and unhiding empties
     * the set again.
     */
    @Test fun hideAndUnhideChannel() = runBlocking {
        val hidden = HiddenChannelsRepositoryImpl(DatabaseModule.provideHiddenChannelDao(db))
        hidden.hideChannel(1, "7")
        assertEquals(setOf("7"), hidden.getHiddenChannelIds(1).first())
        assertEquals(listOf("7"), hidden.getHiddenChannels(1).map { it.streamId })
        hidden.unhideChannel(1, "7")
        assertTrue(hidden.getHiddenChannelIds(1).first().isEmpty())
    }

    /**
     * Two saves for profile 1, content "55" leave one row holding the later position, 40_000 of
     * 100_000 ms. The recently-watched view of the same table shows just that one row.
     */
    @Test fun savingPositionTwiceKeepsOneRowWithLatest() = runBlocking {
        history.savePosition(1, "55", ContentType.VOD, "Film", null, 10_000, 100_000)
        history.savePosition(1, "55", ContentType.VOD, "Film", null, 40_000, 100_000)
        assertEquals(40_000L, history.getPosition(1, "55"))
        assertTrue(history.shouldResume(1, "55"))
        assertEquals(listOf(40_000L), recent.getRecentlyWatched(1).first().map { it.positionMs })
    }

    /**
     * Two writes for channel "9" at times 1 and 2 leave a single entry. The VOD position saved
     * through history is filtered out of the live-channel list.
     */
    @Test fun recentlyWatchedLiveChannelsAppear() = runBlocking {
        recent.addOrUpdate(1, WatchHistoryItem("9", ContentType.LIVE, "News", null, 0, 0, 1L, 0f))
        recent.addOrUpdate(1, WatchHistoryItem("9", ContentType.LIVE, "News", null, 0, 0, 2L, 0f))
        history.savePosition(1, "55", ContentType.VOD, "Film", null, 1_000, 100_000)
        val live = recent.getRecentLiveChannels(1).first()
        assertEquals(listOf("9" to ContentType.LIVE), live.map { it.contentId to it.contentType })
    }

    /**
     * With PIN 1234, the wrong entries 0000 and 1111 leave it unlocked, and the third wrong entry,
     * 2222, locks it. After that even the correct PIN is refused, and some lock time remains.
     */
    @Test fun pinVerifiesAndThreeWrongLock() = runBlocking {
        val pin = ParentalControlManagerImpl(DatabaseModule.provideParentalControlDao(db), DatabaseModule.provideRestrictedCategoryDao(db))
        pin.setPin("1234")
        assertTrue(pin.verifyPin("1234"))
        assertFalse(pin.verifyPin("0000"))
        assertFalse(pin.verifyPin("1111"))
        assertFalse(pin.isLocked())
        assertFalse(pin.verifyPin("2222"))
        assertTrue(pin.isLocked())
        assertFalse(pin.verifyPin("1234"))
        assertTrue(pin.getRemainingLockTime() > 0)
    }
}
