/*
 * Checks time formatting in the saved UTC offset, and a full sync against a one-shot NTP responder
 * on a loopback UDP socket. The sync test saves that responder's address and offset 0, then calls
 * syncNtp. It waits for the callback by polling while idling the main looper, then reads the moved
 * clock through formatNow and currentDate.
 */
package lunar

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.alnotor.launchpadtv.data.local.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class NtpTimeTest {
    private val context: android.content.Context = RuntimeEnvironment.getApplication()

    @Test
    fun formatsInTheSavedZoneOffset() {
        val settings = SettingsManager(context)
        settings.saveSettings(settings.loadSettings().copy(timeZoneOffsetMinutes = 420))
        assertEquals("+0700", NtpTime.formatNow(context, "Z"))
        // Offsets are in minutes: 420 is GMT+7 with no minutes shown, and -330 is GMT-5:30.
        assertEquals("GMT+7", NtpTime.formatUtcOffset(420))
        assertEquals("GMT-5:30", NtpTime.formatUtcOffset(-330))
    }

    @Test
    fun aSyncAgainstALocalNtpAnswerMovesTheClock() {
        // 1 January 2030 00:00 UTC, in NTP seconds.
        val ntpSeconds = 1_893_456_000L + 2_208_988_800L
        // Port 0 takes a free port, which is read back below for the settings.
        val server = DatagramSocket(0, InetAddress.getLoopbackAddress())
        Thread {
            val packet = DatagramPacket(ByteArray(48), 48)
            server.receive(packet)
            val answer = ByteArray(48)
            answer[0] = 0x1c
            // Bytes 40 to 43 of the 48-byte reply hold the transmit timestamp's seconds, most
            // significant byte first; the fraction bytes stay zero.
            for (i in 0 until 4) answer[40 + i] = (ntpSeconds shr (24 - 8 * i)).toByte()
            server.send(DatagramPacket(answer, 48, packet.socketAddress))
        }.start()
        val settings = SettingsManager(context)
        settings.saveSettings(settings.loadSettings().copy(ntpServer = "127.0.0.1:${server.localPort}", timeZoneOffsetMinutes = 0))
        var result: Boolean? = null
        NtpTime.syncNtp(context) { ok: Boolean -> result = ok }
        // Waits at most 250 × 20 ms = 5 s for the callback, idling the main looper so a callback
        // posted there can run.
        for (i in 0 until 250) {
            if (result != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        server.close()

        assertEquals(true, result)
        assertEquals("2030-01-01", NtpTime.formatNow(context, "yyyy-MM-dd"))
        // The synced clock must be less than a minute past 2030-01-01 00:00 UTC, in milliseconds.
        assertTrue(NtpTime.currentDate(context).time - 1_893_456_000_000L < 60_000)
    }
}
