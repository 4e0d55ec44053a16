/*
 * Starting from initCollector, one link thread per collector address connects, publishes its
 * socket and output stream under the service lock, then blocks in readFrames until the link fails,
 * resets the shared state and retries after a delay. writeFrame builds each MBAP frame, records a
 * Pending under a fresh transaction id with a deadline, and hands the bytes to a single writer
 * thread so callers never block on the socket. readFrames matches each reply to its Pending by id
 * and passes only in-time replies on. A link thread changes shared fields only while it is still
 * mLinkThread, which is how stopLink retires it.
 */
package com.calmeto.wificonfig.Link.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.calmeto.wificonfig.Link.collector.DefaultResponseHandler;
import com.calmeto.wificonfig.Link.misc.Net;
import com.calmeto.wificonfig.Link.modbus.wrapper.LinkGetDeviceDataReq;
import com.calmeto.wificonfig.Link.modbus.wrapper.LinkSetCollectorReq;
import com.calmeto.wificonfig.Link.util.L;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps a Modbus TCP link to the collector whose access point the phone is on, at the access
 * point's DHCP server address and Net.COLLECTOR_PORT, and carries the setup screens' requests over
 * it. Frames are an MBAP header (transaction id, protocol 0, length, unit id) and a PDU; a reply
 * carries its request's transaction id, which finds the request's handler. A dropped link is
 * opened again every few seconds (the collector drops it when it reboots).
 */
public class ModbusTCPService extends Service {
    private static final String TAG = "ModbusTCPService";
    private static final int UNIT_ID = 1;
    /**
     * An unreachable collector costs at most 3 s per attempt plus the 2 s sleep before the next
     * one.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int RECONNECT_DELAY_MS = 2000;

    private final IBinder mBinder = new LocalBinder();
    /**
     * One thread serialises writes, so frames never interleave on the stream and callers on the
     * main thread don't wait on the socket.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    /**
     * Concurrent because entries are added by writeFrame, removed by the link thread on replies
     * and by the writer thread on failure.
     */
    private final Map<Integer, Pending> mPending = new ConcurrentHashMap<>();
    /** -2 no link, -1 connecting, 0 link up */
    private volatile int mStatus = -2;
    private String mServerIp;
    private Thread mLinkThread;
    private Socket mSocket;
    private OutputStream mOut;
    /**
     * Wraps at 16 bits in writeFrame: after 65535 the next id is 0.
     */
    private int mTransactionId;

    public class LocalBinder extends Binder {
        public ModbusTCPService getService() {
            return ModbusTCPService.this;
        }
    }

    private static class Pending {
        final DefaultResponseHandler handler;
        /**
         * Absolute time in SystemClock.elapsedRealtime milliseconds.
         */
        final long deadline;

        Pending(DefaultResponseHandler handler, long deadline) {
            this.handler = handler;
            this.deadline = deadline;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopLink interrupts the link thread and closes the socket; shutdownNow then drops writes
        // still queued.
        stopLink();
        mWriter.shutdownNow();
    }

    /**
     * Links to the collector at serverIp; a call for the collector already linked (or being
     * linked) changes nothing.
     */
    public synchronized void initCollector(String pn, String localIp, String serverIp) {
        L.d(TAG, "initCollector pn=" + pn + " localIp=" + localIp + " serverIp=" + serverIp);
        // Returns early only while a link thread exists for the same address; another address
        // stops the old link first, and after stopLink a call for the same address starts a fresh
        // thread.
        if (mLinkThread != null && serverIp.equals(mServerIp)) return;
        stopLink();
        mServerIp = serverIp;
        // The host is captured from the argument, so the thread keeps its own address even when
        // mServerIp later changes.
        mLinkThread = new Thread(() -> keepLink(serverIp), "collector-link");
        mLinkThread.start();
    }

    public int isCollectorConnection() {
        return mStatus;
    }

    public boolean writeFrame(LinkSetCollectorReq req, DefaultResponseHandler handler) {
        return writeFrame(req.getPdu(), handler);
    }

    public boolean writeFrame(LinkGetDeviceDataReq req, DefaultResponseHandler handler) {
        return writeFrame(req.getPdu(), handler);
    }

    /**
     * Queues the frame for the writer thread; false when there is no link.
     */
    private synchronized boolean writeFrame(byte[] pdu, DefaultResponseHandler handler) {
        if (mStatus != 0 || mOut == null) return false;
        long now = SystemClock.elapsedRealtime();
        // Expired entries are swept on each write, since a reply that never comes would otherwise
        // keep its entry until the link drops.
        mPending.values().removeIf(p -> p.deadline < now);
        final int tid = mTransactionId = (mTransactionId + 1) & 0xffff;
        mPending.put(tid, new Pending(handler, now + handler.getTimeoutSeconds() * 1000L));
        final byte[] frame = new byte[7 + pdu.length];
        frame[0] = (byte) (tid >> 8);
        frame[1] = (byte) tid;
        // The MBAP length counts the unit id plus the PDU: a 5-byte PDU gives length 6 in bytes
        // 4–5, while bytes 2–3 stay zero as the protocol id.
        frame[4] = (byte) ((pdu.length + 1) >> 8);
        frame[5] = (byte) (pdu.length + 1);
        frame[6] = UNIT_ID;
        System.arraycopy(pdu, 0, frame, 7, pdu.length);
        // Captured now so a failed write closes the socket it was written to, not one a later
        // reconnect opened.
        final OutputStream out = mOut;
        final Socket socket = mSocket;
        mWriter.execute(() -> {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                L.e(TAG, "write failed: " + e);
                mPending.remove(tid);
                // Closing the socket makes the link thread's blocking read fail, sending it
                // through its reset and reconnect path.
                closeQuietly(socket);
            }
        });
        return true;
    }

    private void keepLink(String host) {
        Thread me = Thread.currentThread();
        while (isCurrent(me)) {
            mStatus = -1;
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host, Net.COLLECTOR_PORT), CONNECT_TIMEOUT_MS);
                synchronized (this) {
                    // Checked under the lock before publishing: if stopLink or another
                    // initCollector replaced this thread while connect blocked, the thread leaves
                    // without touching shared fields and finally closes its socket.
                    if (mLinkThread != me) break;
                    mSocket = socket;
                    mOut = socket.getOutputStream();
                    mStatus = 0;
                }
                L.d(TAG, "collector linked: " + host);
                // Returns only by exception: readFully throws at end of stream or when the socket
                // is closed.
                readFrames(new DataInputStream(socket.getInputStream()));
            } catch (IOException e) {
                L.e(TAG, "collector link " + host + ": " + e);
            } finally {
                closeQuietly(socket);
            }
            synchronized (this) {
                if (mLinkThread != me) break;
                mSocket = null;
                mOut = null;
                // Handlers still waiting on the dead link are dropped, so their callbacks never
                // fire.
                mPending.clear();
                mStatus = -2;
            }
            try {
                Thread.sleep(RECONNECT_DELAY_MS);
            } catch (InterruptedException e) {
                // An interrupt from stopLink ends the sleep and the loop.
                break;
            }
        }
    }

    private void readFrames(DataInputStream in) throws IOException {
        byte[] header = new byte[7];
        while (true) {
            in.readFully(header);
            int tid = ((header[0] & 0xff) << 8) | (header[1] & 0xff);
            int length = ((header[4] & 0xff) << 8) | (header[5] & 0xff);
            // The MBAP length includes the unit id byte already consumed with the header, so the
            // PDU is one byte shorter.
            byte[] pdu = new byte[length - 1];
            in.readFully(pdu);
            // Removed on arrival, so a second reply with the same id finds nothing; a reply past
            // its deadline is discarded and its handler is never called.
            Pending pending = mPending.remove(tid);
            if (pending != null && pending.deadline >= SystemClock.elapsedRealtime()) {
                // Runs on the link thread; DefaultResponseHandler hands the result to its Handler,
                // which delivers it on that Handler's own thread.
                pending.handler.onResponse(pdu);
            }
        }
    }

    private synchronized boolean isCurrent(Thread thread) {
        return mLinkThread == thread;
    }

    private synchronized void stopLink() {
        if (mLinkThread != null) {
            // A plain socket read doesn't answer to interrupts; the read is ended by closing the
            // socket just below, while the interrupt stops the reconnect sleep.
            mLinkThread.interrupt();
            mLinkThread = null;
        }
        closeQuietly(mSocket);
        mSocket = null;
        mOut = null;
        mPending.clear();
        mStatus = -2;
    }

    private static void closeQuietly(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
