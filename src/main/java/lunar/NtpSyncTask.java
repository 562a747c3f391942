package lunar;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import kotlin.jvm.functions.Function1;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Work for a thread of its own. Kind 13 is NtpTime's sync: one SNTP query to the server ("host" or
 * "host:port", port 123 by default). A good answer sets NtpTime's synced time; either way syncing
 * ends and the callback, on the main thread, hears whether a time was had.
 */
public final class NtpSyncTask implements Runnable {
    /**
     * The standard offset from 1900, the NTP epoch, to the Unix epoch of 1970: 70 years in
     * seconds.
     */
    private static final long NTP_TO_UNIX_SECONDS = 2208988800L;

    private final String server;
    private final int kind;
    private final Function1 callback;

    public NtpSyncTask(String server, int kind, Function1 callback) {
        this.server = server;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean synced = false;
        try (DatagramSocket socket = new DatagramSocket()) {
            // A lost packet ends the attempt after 5 s through the catch below, with synced still
            // false.
            socket.setSoTimeout(5000);
            int colon = server.lastIndexOf(':');
            String host = colon > 0 ? server.substring(0, colon) : server;
            // A bad port makes parseInt throw; this is caught below and logged as a failed sync.
            int port = colon > 0 ? Integer.parseInt(server.substring(colon + 1)) : 123;
            byte[] buffer = new byte[48];
            // Version 3, client mode.
            buffer[0] = 0x1b;
            long sentAt = SystemClock.elapsedRealtime();
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            // The answer is received into the request's own buffer, so the timestamp read below
            // comes from the answer.
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            socket.receive(answer);
            long receivedAt = SystemClock.elapsedRealtime();
            long transmitTime = timestamp(buffer, 40);
            // A short answer would leave request bytes, all zero at offset 40, in place; this
            // check and a zero timestamp both count as no answer.
            if (answer.getLength() >= 48 && transmitTime > 0) {
                // Half the round trip is taken as the answer's way back.
                NtpTime.syncedTimeMillis = transmitTime + (receivedAt - sentAt) / 2;
                // Saves the elapsed-realtime clock reading that belongs with the synced time.
                NtpTime.elapsedAtSync = receivedAt;
                synced = true;
            }
        } catch (Exception e) {
            Log.w("NtpTime", "NTP " + server + ": " + e);
        }
        // Always cleared, on success or failure, so a new sync can start.
        NtpTime.syncing = false;
        boolean result = synced;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.invoke(result));
        }
    }

    /** An NTP timestamp (seconds since 1900, then a 32-bit fraction) in Unix milliseconds. */
    private static long timestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
        }
        if (seconds == 0) {
            return 0;
        }
        // The fraction is in units of 2^-32 s: for example 0x80000000 adds 500 ms. A zero seconds
        // field is returned as 0, meaning no time.
        return (seconds - NTP_TO_UNIX_SECONDS) * 1000 + fraction * 1000 / 0x100000000L;
    }
}
