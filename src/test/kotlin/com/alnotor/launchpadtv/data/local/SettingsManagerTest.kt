/*
 * Checks that SettingsManager, FeatureFlags and SafeMode keep their state where separate instances
 * share it. Most reads go through a new object built on the same application context. Covers
 * de-duplicated IPTV codes, a favourite toggle that returns the new state, a most-recent-first
 * channel history, and the three-launch threshold for safe mode.
 */
package com.alnotor.launchpadtv.data.local

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsManagerTest {
    private val context: android.content.Context = RuntimeEnvironment.getApplication()

    @Test
    fun savedValuesAreReadBackByANewManager() {
        SettingsManager(context).saveQuickAccessApps(listOf("com.a", "com.b"))
        SettingsManager(context).addIptvCode("ABC123")
        // Adding the same code twice keeps a single entry.
        SettingsManager(context).addIptvCode("ABC123")
        // toggleFavoriteChannel returns true when it adds the URL and false when it removes it.
        assertTrue(SettingsManager(context).toggleFavoriteChannel("http://x/1.m3u8"))

        val settings = SettingsManager(context)
        assertEquals(listOf("com.a", "com.b"), settings.quickAccessApps)
        assertEquals(listOf("ABC123"), settings.iptvCodes)
        assertEquals(listOf("http://x/1.m3u8"), settings.favoriteChannelUrls)
        assertFalse(settings.toggleFavoriteChannel("http://x/1.m3u8"))
        assertEquals(emptyList<String>(), SettingsManager(context).favoriteChannelUrls)
    }

    @Test
    fun recentChannelsPutTheLastFirstOnce() {
        val settings = SettingsManager(context)
        settings.saveLastChannelUrl("a")
        settings.saveLastChannelUrl("b")
        // Saving a again makes it the last channel and moves it to the front instead of listing it
        // twice.
        settings.saveLastChannelUrl("a")
        assertEquals("a", settings.lastChannelUrl)
        assertEquals(listOf("a", "b"), settings.recentChannelUrls)
    }

    @Test
    fun featureFlagsDefaultOnAndKeepWhatIsSet() {
        // A flag never set reads as on; only the flag set to false changes.
        val flags = FeatureFlags(context)
        assertTrue(flags.get(FeatureFlags.NEWS))
        flags.set(FeatureFlags.NEWS, false)
        assertFalse(FeatureFlags(context).get(FeatureFlags.NEWS))
        assertTrue(FeatureFlags(context).get(FeatureFlags.WEATHER))
    }

    @Test
    fun safeModeAfterThreeLaunchesThatNeverBecameHealthy() {
        // Each noteLaunch without a healthy mark counts toward safe mode, which turns on at the
        // third.
        repeat(2) { SafeMode.noteLaunch(context) }
        assertFalse(SafeMode.active(context))
        SafeMode.noteLaunch(context)
        assertTrue(SafeMode.active(context))
    }
}
