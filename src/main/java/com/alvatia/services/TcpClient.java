/*
 * Keeps one TCP connection to a server on a fixed port. run resolves the given host, opens the
 * socket and streams, then blocks reading text lines and hands each one to the OnMessageReceived
 * listener. sendMessage writes raw bytes over the same socket on a short-lived thread, and
 * stopClient closes the streams and the socket, which ends the read loop. Any failure in these
 * paths is formatted into a text report with the stack trace, then logged and written through
 * Constant.writeAFile. After stopClient the listener and output stream are null, so a new
 * connection needs a new TcpClient.
 */
package com.alvatia.services;

import android.util.Log;

import com.alvatia.utils.Constant;
import com.alvatia.utils.UnCaughtException;
import com.alvatia.vamos.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

public class TcpClient {

    /**
     * Static and overwritten by every run call, so all instances share the last host given.
     */
    public static String SERVER_IP = Const.API_URL; //server IP address
    public static final int SERVER_PORT = 9965;
    // sends message received notifications
    private OnMessageReceived mMessageListener = null;
    // while this is true, the server will continue running
    private boolean mRun = false;
    // used to send messages
    Socket socket;
    /**
     * Set by run once the socket is open and cleared by stopClient; while it is null, sendMessage
     * only stops the client.
     */
    DataOutputStream outToServer;
    // used to read messages from the server
    private BufferedReader mBufferIn;
    /**
     * Holds only the latest line read; a null from readLine means the server closed the stream.
     */
    private String mServerMessage;

    /**
     * Constructor of the class. OnMessagedReceived listens for the messages received from server
     */
    public TcpClient(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    /**
     * Sends the message entered by client to the server
     *
     * @param message text entered by client
     */
    public boolean sendMessage(final byte[] message) {
        System.out.println("Hi 22 " + message);
        boolean sent = false;
        // With no output stream, or with a closed socket, the client is stopped and false is
        // returned.
        if (outToServer != null) {
            System.out.println("Hi 33 " + message);
            if (socket != null && !socket.isClosed()) {
                // The write runs off the calling thread, so true means the write was started, not
                // that it finished.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The whole byte array is written and flushed as it is, with no length
                            // prefix or line ending added.
                            outToServer.write(message);
                            outToServer.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Date currentDate = new Date();
                            String report = "Error Report collected on : "
                                    + currentDate.toString() + '\n' + '\n';

                            report += "Informations :" + '\n';
                            report += "\n\n";

                            report += "Stack:\n";

                            // Get the Stack trace
                            StringWriter result = new StringWriter();
                            PrintWriter printWriter = new PrintWriter(result);
                            e.printStackTrace(printWriter);
                            report += result.toString();
                            printWriter.close();
                            report += '\n';
                            report += "**** End of current Report ***";
                            Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail" + report);
                            Constant.writeAFile(report);
                            // A failed write closes the connection, which also ends the read loop
                            // in run.
                            stopClient();
                        }
                    }
                });
                thread.start();
                sent = true;
            } else {
                stopClient();
            }
            System.out.println("Hi 44 " + message);
        } else {
            System.out.println("Hi output stream null");
            stopClient();
        }
        return sent;
    }

    /**
     * True only while a socket exists and has not been closed locally; it does not probe the peer.
     */
    public boolean isConnectedWithTCP() {
        if (socket != null)
            return !socket.isClosed();
        else
            return false;
    }


    /**
     * Blocks the calling thread until the connection ends; a null address returns at once without
     * connecting.
     */
    public void run(String serverIpAddress) {
        if (serverIpAddress != null) {
            SERVER_IP = serverIpAddress;
            // Set before connecting so that stopClient, called from another thread, can end the
            // loop by clearing it.
            mRun = true;
            try {
                InetAddress serverAddr = InetAddress.getByName(SERVER_IP);
                //create a socket to make the connection with the server
                socket = new Socket(serverAddr, SERVER_PORT);
                try {
                    //sends the message to the server
                    outToServer = new DataOutputStream(socket.getOutputStream());
                    //receives the message which the server sends back
                    mBufferIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    //in this while the client listens for the messages sent by the server
                    while (mRun) {
                        // Stops when the socket was closed elsewhere, for example by stopClient or
                        // by a failed send.
                        if (socket == null || socket.isClosed()) {
                            stopClient();
                        } else {
                            // Blocks until a whole line arrives; if stopClient closes the socket
                            // meanwhile, this throws and control reaches the catch below.
                            mServerMessage = mBufferIn.readLine();
                            Log.i("TCP", "Msg received mServerMessage " + mServerMessage);
                            if (mServerMessage != null && mMessageListener != null) {
                                //pass the message on to the listener
                                mMessageListener.messageReceived(mServerMessage);
                            } else {
                                // A null line or a missing listener ends the connection.
                                stopClient();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches errors raised after the socket opened, including the one thrown when
                    // stopClient closes it during a read.
                    Log.e("TCP", "S: Error", e);
                    Date currentDate = new Date();
                    String report = "Error Report collected on : "
                            + currentDate.toString() + '\n' + '\n';

                    report += "Informations :" + '\n';
                    report += "\n\n";

                    report += "Stack:\n";

                    // Get the Stack trace
                    StringWriter result = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(result);
                    e.printStackTrace(printWriter);
                    report += result.toString();
                    printWriter.close();
                    report += '\n';
                    report += "**** End of current Report ***";
                    Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail" + report);
                    Constant.writeAFile(report);

                } finally {
                    //the socket must be closed. It is not possible to reconnect to this socket
                    // after it is closed, which means a new socket instance has to be created.
                    socket.close();
                }
            } catch (Exception e) {
                // Catches errors from resolving the host or opening the socket, plus any raised
                // while closing it in the finally block.
                Log.e("TCP", "C: Error", e);
                Date currentDate = new Date();
                String report = "Error Report collected on : "
                        + currentDate.toString() + '\n' + '\n';

                report += "Informations :" + '\n';
                report += "\n\n";

                report += "Stack:\n";

                // Get the Stack trace
                StringWriter result = new StringWriter();
                PrintWriter printWriter = new PrintWriter(result);
                e.printStackTrace(printWriter);
                report += result.toString();
                printWriter.close();
                report += '\n';
                report += "**** End of current Report ***";
                Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail" + report);
                Constant.writeAFile(report);

            }
        }
    }

    /**
     * Can run more than once: the null check skips a stream already cleared, and closing an
     * already closed socket has no effect.
     */
    public void stopClient() {
        System.out.println("Hi Tcp stop client called :::: ");
        // Clearing the flag first makes the read loop in run exit at its next check.
        mRun = false;
        try {
            if (outToServer != null) {
                // Flushes before closing so that any buffered bytes are written.
                outToServer.flush();
                outToServer.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Date currentDate = new Date();
            String report = "Error Report collected on : "
                    + currentDate.toString() + '\n' + '\n';

            report += "Informations :" + '\n';
            report += "\n\n";

            report += "Stack:\n";

            // Get the Stack trace
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            report += result.toString();
            printWriter.close();
            report += '\n';
            report += "**** End of current Report ***";
            Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail" + report);
            Constant.writeAFile(report);
        }
        // Once the listener is cleared, later lines are not delivered and this instance cannot be
        // restarted with it.
        mMessageListener = null;
        mBufferIn = null;
        outToServer = null;
        mServerMessage = null;
    }

    //Listener for the lines received from the server
    public interface OnMessageReceived {
        /**
         * Called on the thread running run for every non-null line, with the line terminator
         * already removed by readLine.
         */
        public void messageReceived(String message);
    }

}
