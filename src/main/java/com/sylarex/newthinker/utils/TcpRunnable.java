/*
 * Sends one request over a new TCP socket, collects the reply until a length-framed message is
 * complete, and passes the raw bytes to the home handler in GlobalData. run calls equitupload,
 * which runs buildConnect, senddata, repeated acceptdata calls and close in that order. The
 * socket, the streams, the byte list and the isSuccess and readComplete flags are instance state
 * shared by these steps. Each instance handles one exchange, since datas and readComplete are
 * never cleared.
 */
package com.sylarex.newthinker.utils;

import com.sylarex.newthinker.data.GlobalData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class TcpRunnable implements Runnable {

    private byte[] senddata;
    private boolean isSuccess = false;
    private Socket connectsocket;
    /**
     * These defaults are replaced by the constructor arguments.
     */
    private String serverIp = "203.0.113.10";
    private short serverPort = 9618;
    private OutputStream out;
    private InputStream istream;
    private ArrayList<Byte> datas = new ArrayList<Byte>();
    private boolean readComplete;

    public TcpRunnable(byte[] senddata, String serverIp, short serverPort) {
        this.senddata = senddata;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    @Override
    public void run() {
        equitupload();
    }

    public void equitupload() {

        this.buildConnect();
        // isSuccess comes from buildConnect; if connecting failed, nothing is sent and the handler
        // is not called.
        if (isSuccess) {
            senddata(senddata, connectsocket);
            // readComplete is set only by acceptdata, on end of stream, on a read error or
            // timeout, or once the framed length has been received.
            while (!readComplete) {
                if (!connectsocket.isClosed()) {
                    acceptdata(connectsocket);
                }
            }
            this.close();
            // Unboxes the collected bytes into a plain array for the handler.
            byte[] tmpDatas = new byte[datas.size()];
            for (int i = 0; i < tmpDatas.length; i++) {
                tmpDatas[i] = datas.get(i).byteValue();
            }

            // Replies shorter than the 7-byte header are dropped; the full array, header included,
            // goes to homeRecvTCPData.
            if (tmpDatas.length >= 7) {
                byte[] data = new byte[tmpDatas.length - 7];
                for (int i = 7; i < tmpDatas.length; i++) {
                    data[i - 7] = tmpDatas[i];
                }
                GlobalData.soLib.homeHandle.homeRecvTCPData(tmpDatas);
            }
        }
    }

    /**
     * Formats bytes as space-prefixed two-digit lowercase hex, e.g. {0x0A, 0xFF} gives " 0a ff".
     */
    private String byte2hex(byte[] buffer) {
        String h = "";
        for (int i = 0; i < buffer.length; i++) {


            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + " " + temp;

        }

        return h;

    }

    public void buildConnect() {
        try {
            connectsocket = new Socket(serverIp, serverPort);
            // Each read blocks for at most 10 seconds; a timeout raises an IOException, which
            // acceptdata turns into readComplete.
            connectsocket.setSoTimeout(10000);
            // If the new socket reports unconnected or closed, it waits one second and tries once
            // more; isSuccess records whether that second socket is usable.
            if (connectsocket.isConnected()) {
                if (connectsocket.isClosed()) {
                    try {
                        Thread.sleep(1000);
                        connectsocket = new Socket(serverIp, serverPort);
                        if (connectsocket.isConnected() && !connectsocket.isClosed()) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }
                    } catch (InterruptedException e) {
                        isSuccess = false;
                        e.printStackTrace();
                    }
                } else {
                    isSuccess = true;
                }
            } else {
                try {
                    Thread.sleep(1000);
                    connectsocket = new Socket(serverIp, serverPort);
                    if (connectsocket.isConnected() && !connectsocket.isClosed()) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                } catch (InterruptedException e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
            }
        } catch (UnknownHostException e) {
            isSuccess = false;
            e.printStackTrace();
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        }
    }

    public void senddata(byte[] data, Socket socket) {

        // Locks on this instance so that concurrent senddata calls don't interleave their writes.
        synchronized (this) {
            try {

                if (socket.isClosed()) {
                    socket.close();
                } else {
                    // The stream is kept in out so that close can release it.
                    out = socket.getOutputStream();
                    out.write(data);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (istream != null) {
            try {
                istream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (connectsocket.isInputShutdown()) {
            try {
                connectsocket.shutdownInput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (connectsocket.isOutputShutdown()) {
            try {
                connectsocket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (connectsocket.isConnected()) {
            try {
                connectsocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] acceptdata(Socket socket) {

        byte[] rec = null;
        try {

            if (socket.isConnected()) {
                if (!socket.isInputShutdown()) {
                    // The input stream is fetched once and reused, because the loop in equitupload
                    // calls this method repeatedly.
                    if (istream == null) {
                        istream = socket.getInputStream();
                    }
                    // Blocks for one byte, up to the 10-second timeout, then drains whatever else
                    // is already buffered.
                    int data = istream.read();
                    if (data != -1) {
                        datas.add((byte) data);
                        int n = istream.available();
                        if (n > 0) {
                            rec = new byte[n];
                            istream.read(rec);
                            isSuccess = true;
                            for (byte b : rec) {
                                datas.add(b);
                            }
                        }
                        // More than 7 bytes must have arrived before the length is read; with
                        // exactly 7, it waits for another call.
                        if (datas.size() > 7) {
                            // bytes 3..6 hold the big-endian payload length after the 7-byte header
                            byte[] bar = new byte[4];
                            bar[0] = datas.get(3);
                            bar[1] = datas.get(4);
                            bar[2] = datas.get(5);
                            bar[3] = datas.get(6);
                            // Example: bytes 00 00 01 2C give a length of 300, so the read
                            // completes when 307 bytes have arrived.
                            int length = bar[0] & 0xFF;
                            length <<= 8;
                            length |= bar[1] & 0xFF;
                            length <<= 8;
                            length |= bar[2] & 0xFF;
                            length <<= 8;
                            length |= bar[3] & 0xFF;
                            if ((length + 7) == datas.size()) {
                                readComplete = true;
                            }
                        }
                    } else {
                        // End of stream also ends reading, whatever the framed length said.
                        readComplete = true;
                    }

                } else {
                    isSuccess = false;
                }
            } else {
                isSuccess = false;
            }

        } catch (IOException e) {
            readComplete = true;
            e.printStackTrace();
        }
        // Returns only the bytes drained via available(), or null when a single byte was read;
        // equitupload ignores the return value.
        return rec;

    }

}
