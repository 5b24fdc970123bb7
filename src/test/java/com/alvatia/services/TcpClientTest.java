/*
 * Robolectric tests that play the server side of TcpClient on the loopback interface. The first
 * test binds TcpClient.SERVER_PORT and runs the client against it on its own thread. It then
 * checks that server lines reach the listener, that sendMessage bytes reach the server and that
 * stopClient ends the link. The second test runs the client with nothing listening and expects the
 * failure in a report file.
 */
package com.alvatia.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {

    /**
     * Only the second test uses this, for the files directory where the client's error report is
     * looked for.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void linesReachTheListenerMessagesReachTheServerAndStopCloses() throws Exception {
        // With capacity one, offer keeps the first line and returns false for later ones instead
        // of blocking the client's reading thread.
        BlockingQueue<String> received = new ArrayBlockingQueue<String>(1);
        TcpClient client = new TcpClient(received::offer);
        // Bound before the client starts so its connect finds a listener; try-with-resources
        // closes it, so the port is free again afterwards.
        try (ServerSocket server = new ServerSocket(TcpClient.SERVER_PORT)) {
            // run blocks for as long as the connection lasts, so it needs a thread of its own.
            Thread link = new Thread(() -> client.run("localhost"));
            link.start();
            Socket peer = server.accept();
            // Autoflush makes println send at once; the listener is expected to get the line
            // without its line break.
            new PrintWriter(peer.getOutputStream(), true).println("$POS,TN01");
            // poll returns null after five seconds, so a missing line fails the assert instead of
            // hanging the test.
            assertEquals("$POS,TN01", received.poll(5, TimeUnit.SECONDS));
            assertTrue(client.isConnectedWithTCP());

            assertTrue(client.sendMessage(new byte[]{1, 2, 3}));
            byte[] bytes = new byte[3];
            // readFully blocks until all three bytes have arrived, so the comparison sees the
            // whole message.
            new DataInputStream(peer.getInputStream()).readFully(bytes);
            assertArrayEquals(new byte[]{1, 2, 3}, bytes);

            client.stopClient();
            assertFalse(client.isConnectedWithTCP());
            // Once stopped, sendMessage reports failure with false rather than throwing.
            assertFalse(client.sendMessage(new byte[]{4}));
            // The join is bounded so a run that does not return cannot hang the suite.
            link.join(5000);
            peer.close();
        }
    }

    @Test
    public void failedConnectionIsWrittenAsAReport() throws Exception {
        // With no server on the port, run returns on this thread after the connect fails.
        new TcpClient(message -> { }).run("localhost");
        String report = new String(Files.readAllBytes(new File(app.getFilesDir(), "error_report.txt").toPath()));
        assertTrue(report.contains("java.net.ConnectException"));
    }
}
