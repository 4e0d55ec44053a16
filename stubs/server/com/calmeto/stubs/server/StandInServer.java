// Stand-in for the cloud server the app calls through VertifyUtils (see the class comment).
package com.calmeto.stubs.server;

import com.calmeto.ups.base.PlantStatusViewBean;
import com.calmeto.ups.bean.CollectInfoBean;
import com.calmeto.ups.bean.CollectListBean;
import com.calmeto.ups.bean.CollectorDeviceStatusBean;
import com.calmeto.ups.bean.CollectorDeviceStatusListBean;
import com.calmeto.ups.bean.CollectorDevicesBean;
import com.calmeto.ups.bean.CountBean;
import com.calmeto.ups.bean.DataDetailBeanRsp;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceCtrlFieldBean;
import com.calmeto.ups.bean.DeviceCtrlFieldListBean;
import com.calmeto.ups.bean.DeviceDisplayItemListBean;
import com.calmeto.ups.bean.DeviceFlowBean;
import com.calmeto.ups.bean.DeviceListBean;
import com.calmeto.ups.bean.DeviceSettingValBean;
import com.calmeto.ups.bean.DeviceWarningBean;
import com.calmeto.ups.bean.ESCollectorListBean;
import com.calmeto.ups.bean.LoginBean;
import com.calmeto.ups.bean.LoginDataBean;
import com.calmeto.ups.bean.PlantsWarningBean;
import com.calmeto.ups.bean.ProtocolItemBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.bean.UploadImageBean;
import com.calmeto.ups.bean.UserBean;
import com.calmeto.ups.utils.Misc;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stands in for the app's cloud server: answers every action the app sends (one GET per request, or
 * a form POST whose body holds the parameters, the multipart POST of uploadImg, and GET /img/... for
 * uploaded photos) from in-memory state loaded from stubs/server/seed.json. Replies are
 * {"err","desc","dat"} with dat built from the app's own beans, and errors use the codes of
 * DicConstants.
 * <p>
 * Requests are signed as VertifyUtils makes them: the query starts with sign, salt and (in a
 * session) token, followed by the caller's parameters (in a form POST, the body); sign is
 * sha1hex(salt + key + token + params) over the parameters exactly as received, with key the
 * session's secret, or sha1hex(password) for login and register.
 * <p>
 * Device status: 0 normal, 1 offline, 2 alarm, 3 fault, 4 standby; collector status 1 is offline.
 */
public class StandInServer {

    public static final int PORT = 8088;
    public static final File SEED = new File("stubs/server/seed.json");

    private static final int ERR_SYSTEM = 3, ERR_SIGN = 4, ERR_SALT = 5, ERR_PARAM_FORMAT = 6,
            ERR_PARAM_MISSING = 7, ERR_UNSUPPORTED = 9, ERR_NO_AUTH = 10, ERR_NO_RECORD = 12,
            ERR_PASSWORD = 16, ERR_PASSWORD_FORMAT = 17, ERR_USER_TAKEN = 24,
            ERR_NO_COLLECTOR = 0x101, ERR_NO_DEVICE = 0x102, ERR_NO_USER = 0x105,
            ERR_DEVICE_OFFLINE = 0x106, ERR_COLLECTOR_OFFLINE = 0x107, ERR_REPEAT_BINDING = 0x110,
            ERR_PN_REGISTERED = 0x208, ERR_NO_FIELD = 0x300;
    private static final int OFFLINE = 1;
    private static final int SESSION_SECONDS = 7 * 24 * 3600;
    private static final Pattern SIGNED = Pattern.compile("sign=([^&]*)&salt=([^&]*)(?:&token=([^&]*))?(.*)", Pattern.DOTALL);
    private static final DateTimeFormatter GTS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- state, loaded from the seed ----

    static class Account {
        int uid;
        String usr, pwd, qname, phone, email, photo;
        transient String pwdSha1;
    }

    static class Collector {
        String pn, owner, alias, descx, fireware, gprsAdate;
        int status, timezone;
    }

    static class Device {
        String pn, sn, devalias;
        int devcode, devaddr, status;
        Map<String, String> readings = new HashMap<>();
        transient Map<String, String> ctrl = new HashMap<>();
    }

    static class Generated {
        String pn, sn, devalias;
        int count, devcode;
        int[] statuses;
    }

    static class Reading {
        String id, group, name, unit, val, flow;
    }

    static class Sample {
        String sn, time;
        int day;
        List<String> vals;
    }

    static class Alarm {
        String sn, time, code, desc;
        int day, level;
        boolean handle;
    }

    static class Range {
        String id, value;
        Double min, max;
    }

    static class Seed {
        List<Account> accounts;
        List<Collector> collectors;
        List<Device> devices;
        List<Generated> generated;
        List<Reading> readings;
        List<DataDetailBeanRsp.DatBean.TitleBean> historyColumns;
        List<Sample> history;
        List<Alarm> alarms;
        JsonArray ctrlFields;
    }

    static class Session {
        Account account;
        String secret;
        long expiresAt;
    }

    /** An error reply: err is a DicConstants code. */
    static class Fail extends RuntimeException {
        final int err;

        Fail(int err, String desc) {
            super(desc);
            this.err = err;
        }
    }

    private final Seed seed;
    private final LocalDate today = LocalDate.now();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<DeviceCtrlFieldBean> fields;
    private final Map<String, Range> ranges = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
    private final List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Integer> failing = new java.util.concurrent.ConcurrentHashMap<>();
    private String base;

    private StandInServer(Reader seedJson) {
        seed = GSON.fromJson(seedJson, Seed.class);
        for (Account a : seed.accounts) a.pwdSha1 = Misc.sha1StrLowerCase(a.pwd.getBytes(StandardCharsets.UTF_8));
        for (Generated g : seed.generated) {
            for (int i = 1; i <= g.count; i++) {
                Device d = new Device();
                d.pn = g.pn;
                d.sn = String.format(g.sn, i);
                d.devalias = String.format(g.devalias, i);
                d.devcode = g.devcode;
                d.devaddr = i;
                d.status = g.statuses[(i - 1) % g.statuses.length];
                seed.devices.add(d);
            }
        }
        fields = GSON.fromJson(seed.ctrlFields, new TypeToken<List<DeviceCtrlFieldBean>>() {}.getType());
        List<Range> rangeList = GSON.fromJson(seed.ctrlFields, new TypeToken<List<Range>>() {}.getType());
        for (Range r : rangeList) ranges.put(r.id, r);
        for (Device d : seed.devices) {
            for (Range r : rangeList) d.ctrl.put(r.id, r.value);
        }
    }

    /** Loads stubs/server/seed.json (relative to the project root) and listens on 127.0.0.1:port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server;
        try (Reader reader = Files.newBufferedReader(SEED.toPath(), StandardCharsets.UTF_8)) {
            server = new StandInServer(reader);
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.base = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ (accounts demo/demo1234, fleet/fleet1234)");
    }

    // ---- HTTP ----

    /** The address of each request so far, as a server's access log keeps it. */
    public List<String> urls() {
        return urls;
    }

    /** How many requests have come in, for tests that check that nothing was sent. */
    public int requests() {
        return requests.get();
    }

    /** For tests: sets the status of the device with this SN, as its collector would report it. */
    public void setDeviceStatus(String sn, int status) {
        seed.devices.stream().filter(d -> d.sn.equals(sn)).forEach(d -> d.status = status);
    }

    /** For tests: sets the time zone (offset in seconds) that the collector with this PN reports. */
    public void setCollectorTimeZone(String pn, int seconds) {
        collector(pn).timezone = seconds;
    }

    /** For tests of the app's error paths: from now on the action answers err (a DicConstants code). */
    public void failAction(String action, int err) {
        failing.put(action, err);
    }

    private void handle(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        urls.add(ex.getRequestURI().toString());
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] image = images.get(path.substring(5));
                if (image == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    send(ex, "image/jpeg", image);
                }
                return;
            }
            Rsp rsp = new Rsp();
            try {
                rsp.dat = answer(ex);
                rsp.desc = "ok";
            } catch (Fail f) {
                rsp.err = f.err;
                rsp.desc = f.getMessage();
            } catch (RuntimeException e) {
                rsp.err = ERR_SYSTEM;
                rsp.desc = e.toString();
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(rsp).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Checks token and signature, then runs the action; returns the reply's dat. */
    private Object answer(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            raw += "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = SIGNED.matcher(raw == null ? "" : raw);
        if (!m.matches()) throw new Fail(ERR_SIGN, "unsigned request");
        String sign = m.group(1), salt = m.group(2), token = m.group(3) == null ? "" : m.group(3), params = m.group(4);
        if (salt.isEmpty()) throw new Fail(ERR_SALT, "no salt");
        Map<String, String> p = parse(params);
        String action = p.getOrDefault("action", "");
        if (action.equals("login")) return login(p, sign, salt, params);
        if (action.equals("register")) return register(p, sign, salt, params);

        Session s = sessions.get(token);
        if (s == null || System.currentTimeMillis() > s.expiresAt) throw new Fail(ERR_NO_AUTH, "not logged in");
        if (!sign.equals(sha1(salt + s.secret + token + params))) throw new Fail(ERR_SIGN, "bad signature");
        Account a = s.account;
        if (failing.containsKey(action)) throw new Fail(failing.get(action), "failed for a test");
        switch (action) {
            // account
            case "queryAccountInfo": return accountInfo(a);
            case "editAccount": a.photo = need(p, "photo"); return null;
            case "updatePassword": return updatePassword(a, need(p, "newpwd"));
            case "uploadImg": return uploadImg(ex);
            // home and me
            case "webQueryDeviceStatusViewEs": return statusView(a);
            case "queryDeviceCount": return count(devicesOf(a).size());
            case "queryPlantsWarningCount": return count(alarms(a, p).size());
            // devices and collectors
            case "webQueryDeviceEs": return deviceList(a, p);
            case "webQueryCollectorsEs": return esCollectors(a, p);
            case "queryCollectors": return collectList(a, p);
            case "queryCollectorDevices": return collectorDevices(a, need(p, "pn"));
            case "queryCollectorDevicesStatus": return collectorDeviceStatus(a, need(p, "pn"));
            case "webQueryCollectorInfo": return collectorInfo(a, need(p, "pn"));
            case "addCollectorEs": return addCollector(a, p);
            case "delCollectorFromPlant": collectorOf(a, need(p, "pn")).owner = null; return null;
            case "delDeviceFromPlant": seed.devices.remove(deviceOf(a, p)); return null;
            case "editDeviceInfo": deviceOf(a, p).devalias = need(p, "alias"); return null;
            case "editCollectorTimeZone":
                collectorOf(a, need(p, "pn")).timezone = intParam(p, "address.timezone", null);
                return null;
            // device detail
            case "webQueryDeviceFlow4UPS": return flow(deviceOf(a, p));
            case "querySPDeviceLastData": return lastData(deviceOf(a, p));
            case "queryDeviceWarning": return warnings(a, p);
            case "queryDeviceDataOneDay": return history(deviceOf(a, p), p);
            // control and settings
            case "webQueryDeviceCtrlField": return ctrlFields(deviceOf(a, p));
            case "queryDeviceCtrlValue": return ctrlValue(online(a, deviceOf(a, p)), p);
            case "ctrlDevice": return ctrlDevice(online(a, deviceOf(a, p)), p);
            case "": throw new Fail(ERR_PARAM_MISSING, "no action");
            default: throw new Fail(ERR_UNSUPPORTED, "unsupported action " + action);
        }
    }

    // ---- account ----

    /** The key of the signature is sha1hex of the account's password: a wrong password fails it. */
    private LoginDataBean login(Map<String, String> p, String sign, String salt, String params) {
        Account a = account(need(p, "usr"));
        if (a == null) throw new Fail(ERR_NO_USER, "no such user");
        if (!sign.equals(sha1(salt + a.pwdSha1 + params))) throw new Fail(ERR_PASSWORD, "wrong password");
        String token = newSession(a);
        LoginDataBean bean = new LoginDataBean();
        bean.token = token;
        bean.secret = sessions.get(token).secret;
        bean.expire = SESSION_SECONDS;
        return bean;
    }

    /** Creates the account with pwd (sha1hex of the password), binds collector pn to it and logs in. */
    private LoginBean register(Map<String, String> p, String sign, String salt, String params) {
        String pwdSha1 = need(p, "pwd");
        if (!sign.equals(sha1(salt + pwdSha1 + params))) throw new Fail(ERR_SIGN, "bad signature");
        if (!pwdSha1.matches("[0-9a-f]{40}")) throw new Fail(ERR_PASSWORD_FORMAT, "pwd is not a sha1");
        Account a = new Account();
        a.usr = need(p, "usr");
        a.phone = need(p, "phone");
        a.email = need(p, "email");
        Collector c = collector(need(p, "pn"));
        if (account(a.usr) != null) throw new Fail(ERR_USER_TAKEN, "user name taken");
        if (c == null) throw new Fail(ERR_NO_COLLECTOR, "no such collector");
        if (c.owner != null) throw new Fail(ERR_PN_REGISTERED, "collector already registered");
        a.uid = seed.accounts.stream().mapToInt(x -> x.uid).max().orElse(0) + 1;
        a.qname = a.usr;
        a.photo = "";
        a.pwdSha1 = pwdSha1;
        seed.accounts.add(a);
        c.owner = a.usr;
        String token = newSession(a);
        LoginBean bean = new LoginBean();
        bean.token = token;
        bean.secret = sessions.get(token).secret;
        bean.expire = SESSION_SECONDS;
        return bean;
    }

    /** Returns the new session's token. */
    private String newSession(Account a) {
        Session s = new Session();
        s.account = a;
        s.secret = randomHex(20);
        s.expiresAt = System.currentTimeMillis() + SESSION_SECONDS * 1000L;
        String token = randomHex(16);
        sessions.put(token, s);
        return token;
    }

    private UserBean accountInfo(Account a) {
        UserBean bean = new UserBean();
        bean.setUsr(a.usr);
        bean.setQname(a.qname);
        bean.setPhoto(a.photo);
        return bean;
    }

    /** newpwd = hex(rc4(key = sha1hex(old), sha1hex(new))), as SecurityActivity builds it. */
    private Object updatePassword(Account a, String newpwd) {
        if (!newpwd.matches("([0-9a-f]{2})+")) throw new Fail(ERR_PARAM_FORMAT, "newpwd is not hex");
        byte[] enc = new byte[newpwd.length() / 2];
        for (int i = 0; i < enc.length; i++) enc[i] = (byte) Integer.parseInt(newpwd.substring(2 * i, 2 * i + 2), 16);
        String newSha1 = new String(Misc.rc4dec(a.pwdSha1.getBytes(StandardCharsets.US_ASCII), enc), StandardCharsets.ISO_8859_1);
        // Decrypted with the wrong old password, the text is not a SHA-1 in hex.
        if (!newSha1.matches("[0-9a-f]{40}")) throw new Fail(ERR_PASSWORD_FORMAT, "old password wrong");
        a.pwdSha1 = newSha1;
        return null;
    }

    /** Keeps the multipart part "file"; the stand-in does not scale it, so both addresses serve it. */
    private UploadImageBean uploadImg(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(ex.getRequestMethod()) || at < 0) throw new Fail(ERR_PARAM_MISSING, "no multipart body");
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            String data = part.substring(head + 4);
            byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
            String name = String.valueOf(images.size() / 2 + 1);
            images.put(name + ".jpg", bytes);
            images.put(name + "_s.jpg", bytes);
            UploadImageBean bean = new UploadImageBean();
            bean.picBig = base + "img/" + name + ".jpg";
            bean.picSmall = base + "img/" + name + "_s.jpg";
            return bean;
        }
        throw new Fail(ERR_PARAM_MISSING, "no file part");
    }

    // ---- home and me ----

    private PlantStatusViewBean statusView(Account a) {
        List<Device> devices = devicesOf(a);
        PlantStatusViewBean bean = new PlantStatusViewBean();
        bean.setTotal(devices.size());
        bean.setNormalCount(countStatus(devices, 0));
        bean.setOffCount(countStatus(devices, OFFLINE));
        bean.setWarningCount(countStatus(devices, 2));
        bean.setFaultCount(countStatus(devices, 3));
        bean.setStandby(countStatus(devices, 4));
        return bean;
    }

    private static int countStatus(List<Device> devices, int status) {
        return (int) devices.stream().filter(d -> d.status == status).count();
    }

    private static CountBean count(int count) {
        CountBean bean = new CountBean();
        bean.count = count;
        return bean;
    }

    // ---- devices and collectors ----

    /**
     * Filters: pn (collector), search (in sn, alias, pn), status; orderBy alias_asc|alias_desc|sn_asc|sn_desc.
     * The account's list (no pn) speaks the device list's codes, in status and in its filter: offline 3
     * and fault 1 (listStatus); one collector's devices (pn) keep collector-device codes, 1 offline.
     */
    private DeviceListBean deviceList(Account a, Map<String, String> p) {
        List<Device> list = devicesOf(a);
        String pn = p.get("pn"), search = p.getOrDefault("search", "").toLowerCase();
        java.util.function.IntUnaryOperator code = pn == null ? StandInServer::listStatus : s -> s;
        if (pn != null) list.removeIf(d -> !d.pn.equals(pn));
        list.removeIf(d -> !(d.sn + "\n" + Objects.toString(d.devalias, "") + "\n" + d.pn).toLowerCase().contains(search));
        if (p.containsKey("status")) {
            int status = intParam(p, "status", null);
            list.removeIf(d -> code.applyAsInt(d.status) != status);
        }
        String orderBy = p.get("orderBy");
        if (orderBy != null) {
            Comparator<Device> byAlias = Comparator.comparing(d -> (d.devalias == null ? d.sn : d.devalias).toLowerCase());
            Comparator<Device> bySn = Comparator.comparing(d -> d.sn.toLowerCase());
            switch (orderBy) {
                case "alias_asc": list.sort(byAlias); break;
                case "alias_desc": list.sort(byAlias.reversed()); break;
                case "sn_asc": list.sort(bySn); break;
                case "sn_desc": list.sort(bySn.reversed()); break;
                default: throw new Fail(ERR_PARAM_FORMAT, "unknown orderBy");
            }
        }
        DeviceListBean bean = new DeviceListBean();
        bean.total = list.size();
        bean.device = page(list, p).stream().map(d -> deviceBean(a, d)).collect(Collectors.toList());
        bean.device.forEach(d -> d.setStatus(code.applyAsInt(d.getStatus())));
        return bean;
    }

    /** Device list code of a device status: offline (1) is 3 there, fault (3) is 1; the others match. */
    private static int listStatus(int status) {
        return status == OFFLINE ? 3 : status == 3 ? OFFLINE : status;
    }

    private DeviceBean deviceBean(Account a, Device d) {
        Collector c = collector(d.pn);
        DeviceBean bean = new DeviceBean();
        bean.setPn(d.pn);
        bean.setDevcode(d.devcode);
        bean.setDevaddr(d.devaddr);
        bean.setSn(d.sn);
        bean.setDevAlias(d.devalias);
        bean.setAlias(c.alias);
        bean.setTimezone(c.timezone);
        bean.setStatus(d.status);
        bean.setUid(a.uid);
        return bean;
    }

    /** loaded=2: only collectors with no device yet; loaded=1: only those with devices; pn: part of the PN. */
    private ESCollectorListBean esCollectors(Account a, Map<String, String> p) {
        List<Collector> list = collectorsOf(a, p.get("pn"));
        String loaded = p.get("loaded");
        if (loaded != null) {
            boolean withDevices = intParam(p, "loaded", null) == 1;
            list.removeIf(c -> hasDevices(c) != withDevices);
        }
        ESCollectorListBean bean = new ESCollectorListBean();
        bean.page = intParam(p, "page", 0);
        bean.pagesize = intParam(p, "pagesize", 20);
        bean.total = list.size();
        bean.collector = new ArrayList<>();
        for (Collector c : page(list, p)) {
            ESCollectorListBean.ESCollectorBean item = new ESCollectorListBean.ESCollectorBean();
            item.pn = c.pn;
            item.alias = c.alias;
            item.descx = c.descx;
            item.fireware = c.fireware;
            item.status = c.status;
            item.load = hasDevices(c) ? 1 : 2;
            item.uid = a.uid;
            bean.collector.add(item);
        }
        return bean;
    }

    private CollectListBean collectList(Account a, Map<String, String> p) {
        List<Collector> list = collectorsOf(a, p.get("pn"));
        List<CollectListBean.CollectorBean> items = new ArrayList<>();
        for (Collector c : page(list, p)) {
            CollectListBean.CollectorBean item = new CollectListBean.CollectorBean();
            item.setPn(c.pn);
            item.setAlias(c.alias);
            item.setStatus(c.status);
            items.add(item);
        }
        CollectListBean bean = new CollectListBean();
        bean.setTotal(list.size());
        bean.setCollector(items);
        return bean;
    }

    private CollectorDevicesBean collectorDevices(Account a, String pn) {
        Collector c = collectorOf(a, pn);
        List<CollectorDevicesBean.DevBean> dev = new ArrayList<>();
        for (Device d : seed.devices) if (d.pn.equals(c.pn)) dev.add(new CollectorDevicesBean.DevBean());
        if (dev.isEmpty()) throw new Fail(ERR_NO_DEVICE, "no device on the collector");
        CollectorDevicesBean bean = new CollectorDevicesBean();
        bean.setDev(dev);
        return bean;
    }

    private CollectorDeviceStatusListBean collectorDeviceStatus(Account a, String pn) {
        Collector c = collectorOf(a, pn);
        List<CollectorDeviceStatusBean> dev = new ArrayList<>();
        for (Device d : seed.devices) {
            if (!d.pn.equals(c.pn)) continue;
            CollectorDeviceStatusBean item = new CollectorDeviceStatusBean();
            item.setStatus(d.status);
            dev.add(item);
        }
        CollectorDeviceStatusListBean bean = new CollectorDeviceStatusListBean();
        bean.setPn(c.pn);
        bean.setStatus(c.status);
        bean.setDev(dev);
        return bean;
    }

    private CollectInfoBean collectorInfo(Account a, String pn) {
        Collector c = collectorOf(a, pn);
        CollectInfoBean.CollectorBean item = new CollectInfoBean.CollectorBean();
        item.setPn(c.pn);
        item.setAlias(c.alias);
        item.setDescx(c.descx);
        item.setFireware(c.fireware);
        item.setGprsAdate(c.gprsAdate);
        item.setStatus(c.status);
        item.setTimezone(c.timezone);
        CollectInfoBean bean = new CollectInfoBean();
        bean.setCollector(new ArrayList<>(List.of(item)));
        return bean;
    }

    /** Binds a known collector that no account holds yet, with the given time zone in seconds. */
    private Object addCollector(Account a, Map<String, String> p) {
        Collector c = collector(need(p, "pn"));
        if (c == null) throw new Fail(ERR_NO_COLLECTOR, "no such collector");
        if (a.usr.equals(c.owner)) throw new Fail(ERR_REPEAT_BINDING, "already bound to this account");
        if (c.owner != null) throw new Fail(ERR_PN_REGISTERED, "bound to another account");
        c.timezone = intParam(p, "timezone", c.timezone);
        c.owner = a.usr;
        return null;
    }

    // ---- device detail ----

    private String reading(Device d, Reading r) {
        return d.readings.getOrDefault(r.id, r.val);
    }

    /** The paths follow the device's UPS mode reading; an offline device shows none. */
    private DeviceFlowBean flow(Device d) {
        DeviceFlowBean bean = new DeviceFlowBean();
        bean.setStatus(d.status);
        String mode = d.status == OFFLINE ? "" : d.readings.getOrDefault("mode", "Line");
        switch (mode) {
            case "Line":
                bean.setLineStatus(1);
                bean.setRectifierStatus(1);
                bean.setInverterStatus(1);
                bean.setBatteryStatus(1);
                bean.setLoadStatus(1);
                bean.setLineToRectifier(1);
                bean.setRectifierToBattery(1);
                bean.setRectifierToInverter(1);
                bean.setInverterToLoad(1);
                break;
            case "Battery":
                bean.setInverterStatus(1);
                bean.setBatteryStatus(1);
                bean.setLoadStatus(1);
                bean.setBatteryToInverter(1);
                bean.setInverterToLoad(1);
                break;
            case "Bypass":
                bean.setLineStatus(1);
                bean.setBatteryStatus(1);
                bean.setLoadStatus(1);
                bean.setLineToLoad(1);
                break;
            default:
                break;
        }
        List<DeviceFlowBean.ParsBean> pars = new ArrayList<>();
        for (Reading r : seed.readings) {
            if (r.flow == null) continue;
            DeviceFlowBean.ParsBean par = new DeviceFlowBean.ParsBean();
            par.setPar(r.flow);
            par.setName(r.name);
            par.setUnit(r.unit);
            par.setVal(reading(d, r));
            pars.add(par);
        }
        bean.setPars(pars);
        return bean;
    }

    private DeviceDisplayItemListBean lastData(Device d) {
        Map<String, List<ProtocolItemBean>> groups = new HashMap<>();
        for (String group : new String[]{"bt_", "gd_", "sy_", "pv_", "bc_"}) groups.put(group, new ArrayList<>());
        for (Reading r : seed.readings) {
            ProtocolItemBean item = new ProtocolItemBean();
            item.setPar(r.name);
            item.setVal(reading(d, r));
            item.setUnit(r.unit);
            groups.get(r.group).add(item);
        }
        DeviceDisplayItemListBean.ParsBean pars = new DeviceDisplayItemListBean.ParsBean();
        pars.setBt_(groups.get("bt_"));
        pars.setGd_(groups.get("gd_"));
        pars.setSy_(groups.get("sy_"));
        pars.setPv_(groups.get("pv_"));
        pars.setBc_(groups.get("bc_"));
        DeviceDisplayItemListBean bean = new DeviceDisplayItemListBean();
        bean.setGts(LocalDateTime.now().format(GTS));
        bean.setPars(pars);
        return bean;
    }

    /** The account's alarms, newest first, filtered by device, sdate/edate, level and handle when given. */
    private List<Alarm> alarms(Account a, Map<String, String> p) {
        List<Device> devices = devicesOf(a);
        String sdate = p.get("sdate"), edate = p.get("edate"), handle = p.get("handle");
        Integer level = p.containsKey("level") ? intParam(p, "level", null) : null;
        return seed.alarms.stream()
                .filter(al -> devices.stream().anyMatch(d -> d.sn.equals(al.sn)))
                .filter(al -> sdate == null || gts(al).compareTo(sdate) >= 0)
                .filter(al -> edate == null || gts(al).compareTo(edate) <= 0)
                .filter(al -> level == null || al.level == level)
                .filter(al -> handle == null || al.handle == Boolean.parseBoolean(handle))
                .sorted(Comparator.comparing(this::gts).reversed())
                .collect(Collectors.toList());
    }

    private String gts(Alarm al) {
        return today.plusDays(al.day) + " " + al.time;
    }

    private PlantsWarningBean warnings(Account a, Map<String, String> p) {
        Device d = deviceOf(a, p);
        List<Alarm> list = alarms(a, p);
        list.removeIf(al -> !al.sn.equals(d.sn));
        PlantsWarningBean bean = new PlantsWarningBean();
        bean.page = intParam(p, "page", 0);
        bean.pagesize = intParam(p, "pagesize", 20);
        bean.total = list.size();
        bean.warning = new ArrayList<>();
        for (Alarm al : page(list, p)) {
            DeviceWarningBean item = new DeviceWarningBean();
            item.setPn(d.pn);
            item.setSn(d.sn);
            item.setAlias(d.devalias);
            item.setCode(al.code);
            item.setDesc(al.desc);
            item.setGts(gts(al));
            item.setLevel(al.level);
            item.handle = al.handle;
            bean.warning.add(item);
        }
        return bean;
    }

    /** The samples of one day (date yyyy-MM-dd) in time order; each row is SN, time, then the values. */
    private DataDetailBeanRsp.DatBean history(Device d, Map<String, String> p) {
        LocalDate date;
        try {
            date = LocalDate.parse(need(p, "date"));
        } catch (RuntimeException e) {
            throw new Fail(ERR_PARAM_FORMAT, "date is not yyyy-MM-dd");
        }
        List<DataDetailBeanRsp.DatBean.RowBean> rows = new ArrayList<>();
        seed.history.stream()
                .filter(s -> s.sn.equals(d.sn) && today.plusDays(s.day).equals(date))
                .sorted(Comparator.comparing(s -> s.time))
                .forEach(s -> {
                    DataDetailBeanRsp.DatBean.RowBean row = new DataDetailBeanRsp.DatBean.RowBean();
                    List<String> field = new ArrayList<>(List.of(d.sn, date + " " + s.time));
                    field.addAll(s.vals);
                    row.setField(field);
                    rows.add(row);
                });
        if (rows.isEmpty()) throw new Fail(ERR_NO_RECORD, "no data that day");
        DataDetailBeanRsp.DatBean bean = new DataDetailBeanRsp.DatBean();
        bean.setTitle(seed.historyColumns);
        bean.setRow(rows);
        return bean;
    }

    // ---- control and settings ----

    private DeviceCtrlFieldListBean ctrlFields(Device d) {
        DeviceCtrlFieldListBean bean = new DeviceCtrlFieldListBean();
        bean.field = new ArrayList<>();
        for (DeviceCtrlFieldBean f : fields) {
            DeviceCtrlFieldBean copy = GSON.fromJson(GSON.toJsonTree(f), DeviceCtrlFieldBean.class);
            copy.value = d.ctrl.get(f.id);
            bean.field.add(copy);
        }
        return bean;
    }

    private DeviceCtrlFieldBean field(Map<String, String> p) {
        String id = need(p, "id");
        for (DeviceCtrlFieldBean f : fields) if (f.id.equals(id)) return f;
        throw new Fail(ERR_NO_FIELD, "no such field");
    }

    /** An option field answers with its option's text, as the screen matches it against the options. */
    private DeviceSettingValBean ctrlValue(Device d, Map<String, String> p) {
        DeviceCtrlFieldBean f = field(p);
        String value = d.ctrl.get(f.id);
        DeviceSettingValBean bean = new DeviceSettingValBean();
        bean.id = f.id;
        bean.name = f.name;
        bean.val = value;
        if (f.item != null) {
            for (DeviceCtrlFieldBean.KV kv : f.item) if (kv.key.equals(value)) bean.val = kv.val;
        }
        return bean;
    }

    /** Keeps val when it is one of the field's option keys, or a number within its range. */
    private Object ctrlDevice(Device d, Map<String, String> p) {
        DeviceCtrlFieldBean f = field(p);
        String val = need(p, "val");
        if (f.item != null) {
            if (f.item.stream().noneMatch(kv -> kv.key.equals(val))) throw new Fail(ERR_PARAM_FORMAT, "not an option");
        } else {
            Range r = ranges.get(f.id);
            double number;
            try {
                number = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                throw new Fail(ERR_PARAM_FORMAT, "not a number");
            }
            if ((r.min != null && number < r.min) || (r.max != null && number > r.max)) {
                throw new Fail(ERR_PARAM_FORMAT, "out of range " + f.hint);
            }
        }
        d.ctrl.put(f.id, val);
        return null;
    }

    /** Reading or setting a value needs the device and its collector online. */
    private Device online(Account a, Device d) {
        if (collectorOf(a, d.pn).status == OFFLINE) throw new Fail(ERR_COLLECTOR_OFFLINE, "collector offline");
        if (d.status == OFFLINE) throw new Fail(ERR_DEVICE_OFFLINE, "device offline");
        return d;
    }

    // ---- lookups and parameters ----

    private Account account(String usr) {
        return seed.accounts.stream().filter(a -> a.usr.equals(usr)).findFirst().orElse(null);
    }

    private Collector collector(String pn) {
        return seed.collectors.stream().filter(c -> c.pn.equals(pn)).findFirst().orElse(null);
    }

    private Collector collectorOf(Account a, String pn) {
        Collector c = collector(pn);
        if (c == null || !a.usr.equals(c.owner)) throw new Fail(ERR_NO_COLLECTOR, "no such collector on the account");
        return c;
    }

    private List<Collector> collectorsOf(Account a, String pnPart) {
        return seed.collectors.stream()
                .filter(c -> a.usr.equals(c.owner) && (pnPart == null || c.pn.contains(pnPart)))
                .collect(Collectors.toList());
    }

    private boolean hasDevices(Collector c) {
        return seed.devices.stream().anyMatch(d -> d.pn.equals(c.pn));
    }

    /** The devices on the collectors the account holds. */
    private List<Device> devicesOf(Account a) {
        return seed.devices.stream()
                .filter(d -> a.usr.equals(collector(d.pn).owner))
                .collect(Collectors.toList());
    }

    private Device deviceOf(Account a, Map<String, String> p) {
        String pn = need(p, "pn"), sn = need(p, "sn");
        int devcode = intParam(p, "devcode", null), devaddr = intParam(p, "devaddr", null);
        return devicesOf(a).stream()
                .filter(d -> d.pn.equals(pn) && d.sn.equals(sn) && d.devcode == devcode && d.devaddr == devaddr)
                .findFirst().orElseThrow(() -> new Fail(ERR_NO_DEVICE, "no such device"));
    }

    /** Zero-based page of pagesize entries (default 20). */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = intParam(p, "page", 0), pagesize = intParam(p, "pagesize", 20);
        if (page < 0 || pagesize <= 0) throw new Fail(ERR_PARAM_FORMAT, "bad page");
        int from = (int) Math.min((long) page * pagesize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pagesize, list.size())));
    }

    private static Map<String, String> parse(String params) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail(ERR_PARAM_FORMAT, "bad escape in " + pair);
            }
        }
        return p;
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) throw new Fail(ERR_PARAM_MISSING, "missing " + name);
        return value;
    }

    /** The parameter as an int; def null makes it required. */
    private static int intParam(Map<String, String> p, String name, Integer def) {
        String value = def == null ? need(p, name) : p.get(name);
        if (value == null || value.isEmpty()) return def;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail(ERR_PARAM_FORMAT, name + " is not a number");
        }
    }

    private static String sha1(String text) {
        return Misc.sha1StrLowerCase(text.getBytes(StandardCharsets.UTF_8));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Misc.byte2HexStr(b).toLowerCase();
    }
}
