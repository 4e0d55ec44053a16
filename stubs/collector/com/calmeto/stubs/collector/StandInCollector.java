/*
 * Stand-in for the data collector that the Wi-Fi setup wizard (com.calmeto.wificonfig) talks to
 * over its own access point: a Modbus TCP server on 127.0.0.1. It keeps the collector's state (the
 * networks it sees with their passwords, the router SSID and password written to it, whether it
 * rebooted and then joined the router) and answers each frame from that state. Frames: MBAP header
 * (transaction id, protocol 0, length, unit id) + PDU; function 0x41 reads parameters
 * ([0x41][n][codes] -> [0x41][n'] then [code][len hi][len lo][UTF-8 value] for each code it knows),
 * 0x42 writes one ([0x42][code][len][UTF-8 value] -> [0x42][code][status], 0 = taken); an unknown
 * function or parameter gets a Modbus exception reply [fc|0x80][code].
 */
package com.calmeto.stubs.collector;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInCollector implements Closeable {
    private static final int PARAM_REBOOT = 29;
    private static final int PARAM_ROUTER_SSID = 41;
    private static final int PARAM_ROUTER_PASSWORD = 43;
    private static final int PARAM_WIFI_LIST = 49;
    private static final int PARAM_ROUTER_LINK = 50;
    private static final int FUNCTION_READ = 0x41;
    private static final int FUNCTION_WRITE = 0x42;

    private final ServerSocket server;
    private final List<Socket> links = new ArrayList<>();
    /** SSID -> {rssi, password} of the networks around the collector */
    private final Map<String, Object[]> networks = new LinkedHashMap<>();
    private final Set<String> refusedSsids = new HashSet<>();
    private String ssid;
    private String password;
    private boolean rebooted;
    private boolean routerLinked;
    private volatile boolean silent;

    /**
     * Listens on 127.0.0.1:port; while another build's run on this machine holds the port, it
     * waits for it (up to a minute).
     */
    public StandInCollector(int port) throws IOException, InterruptedException {
        ServerSocket bound = null;
        for (int attempt = 0; bound == null; attempt++) {
            try {
                bound = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
            } catch (BindException e) {
                if (attempt >= 600) throw e;
                Thread.sleep(100);
            }
        }
        server = bound;
        Thread accept = new Thread(this::acceptLinks, "stand-in collector");
        accept.setDaemon(true);
        accept.start();
    }

    /** A network the collector sees, with the password that lets it join. */
    public synchronized void seeNetwork(String ssid, int rssi, String password) {
        networks.put(ssid, new Object[]{rssi, password});
    }

    /** Makes the collector refuse this SSID when it is written to it. */
    public synchronized void refuseSsid(String ssid) {
        refusedSsids.add(ssid);
    }

    /** A silent collector takes the link and the frames but answers none. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized boolean isRebooted() {
        return rebooted;
    }

    @Override
    public void close() throws IOException {
        server.close();
        synchronized (links) {
            for (Socket link : links) link.close();
        }
    }

    private void acceptLinks() {
        while (!server.isClosed()) {
            try {
                Socket link = server.accept();
                synchronized (links) {
                    links.add(link);
                }
                Thread t = new Thread(() -> serve(link), "stand-in collector link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket link) {
        try (Socket s = link) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[7];
            while (true) {
                in.readFully(header);
                byte[] pdu = new byte[(((header[4] & 0xff) << 8) | (header[5] & 0xff)) - 1];
                in.readFully(pdu);
                if (silent) continue;
                boolean reboot = (pdu[0] & 0xff) == FUNCTION_WRITE && (pdu[1] & 0xff) == PARAM_REBOOT;
                byte[] reply = answer(pdu);
                byte[] frame = new byte[7 + reply.length];
                System.arraycopy(header, 0, frame, 0, 4);
                frame[4] = (byte) ((reply.length + 1) >> 8);
                frame[5] = (byte) (reply.length + 1);
                frame[6] = header[6];
                System.arraycopy(reply, 0, frame, 7, reply.length);
                out.write(frame);
                out.flush();
                // A reboot that was taken drops the link after its reply.
                if (reboot && reply[2] == 0) return;
            }
        } catch (IOException e) {
            // link closed
        }
    }

    private synchronized byte[] answer(byte[] pdu) {
        int function = pdu[0] & 0xff;
        if (function == FUNCTION_READ) {
            List<byte[]> entries = new ArrayList<>();
            int size = 2;
            for (int i = 0; i < (pdu[1] & 0xff); i++) {
                int code = pdu[2 + i] & 0xff;
                String value = read(code);
                if (value == null) continue;
                byte[] v = value.getBytes(StandardCharsets.UTF_8);
                byte[] entry = new byte[3 + v.length];
                entry[0] = (byte) code;
                entry[1] = (byte) (v.length >> 8);
                entry[2] = (byte) v.length;
                System.arraycopy(v, 0, entry, 3, v.length);
                entries.add(entry);
                size += entry.length;
            }
            byte[] reply = new byte[size];
            reply[0] = (byte) function;
            reply[1] = (byte) entries.size();
            int at = 2;
            for (byte[] entry : entries) {
                System.arraycopy(entry, 0, reply, at, entry.length);
                at += entry.length;
            }
            return reply;
        }
        if (function == FUNCTION_WRITE) {
            int code = pdu[1] & 0xff;
            String value = new String(pdu, 3, pdu[2] & 0xff, StandardCharsets.UTF_8);
            Integer status = write(code, value);
            if (status != null) return new byte[]{(byte) function, (byte) code, status.byteValue()};
            return new byte[]{(byte) (function | 0x80), 0x02};
        }
        return new byte[]{(byte) (function | 0x80), 0x01};
    }

    /** A parameter's value, null for a code the collector doesn't know. */
    private String read(int code) {
        if (code == PARAM_WIFI_LIST) {
            StringBuilder list = new StringBuilder();
            for (Map.Entry<String, Object[]> network : networks.entrySet()) {
                list.append(network.getValue()[0]).append(',').append(network.getKey()).append('\n');
            }
            return list.toString();
        }
        if (code == PARAM_ROUTER_LINK) {
            return routerLinked ? "1" : "0";
        }
        return null;
    }

    /** The status of a write (0 taken, 1 refused), null for a code the collector doesn't know. */
    private Integer write(int code, String value) {
        switch (code) {
            case PARAM_ROUTER_SSID:
                int length = value.getBytes(StandardCharsets.UTF_8).length;
                if (length == 0 || length > 32 || refusedSsids.contains(value)) return 1;
                ssid = value;
                return 0;
            case PARAM_ROUTER_PASSWORD:
                if (value.length() < 8 || value.length() > 63) return 1;
                password = value;
                return 0;
            case PARAM_REBOOT:
                if (!"1".equals(value)) return 1;
                rebooted = true;
                Object[] network = ssid == null ? null : networks.get(ssid);
                routerLinked = network != null && network[1].equals(password);
                return 0;
            default:
                return null;
        }
    }
}
