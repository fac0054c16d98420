// A stand-in for the reseller's server, for running and testing the app on this machine.
// It answers the app's form POSTs (banners, the member's schedules, saving, pausing and deleting a
// schedule) from data.json beside it, and serves the banner images in banner/ beside it. Changes
// live in memory for the life of one server; the data file is only read.
package standin;

import com.quasarix.otoreport.library.CryptoHelper;
import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's form POSTs and banner images on the loopback address. handle decodes each POST
 * body into a form map and answer dispatches on the plain command field D0001. Every JSON reply
 * carries a status code in "0001": "00" success, "01" failure, "03" version too old, "04" session
 * ended. The schedules list and lastId are the only state changed between requests.
 */
public class ResellerServer {
    private static final Logger LOG = Logger.getLogger(ResellerServer.class.getName());
    /**
     * Rows per schedule page: offset 0 returns matches 0 to 19, offset 20 returns matches 20 to
     * 39.
     */
    private static final int PAGE = 20;
    /**
     * Indexed by a "hari" of 1 to 7 minus one, so 1 is Senin; this matches LocalDate's
     * getDayOfWeek values, where Monday is 1, which save uses as the default "hari".
     */
    private static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    /**
     * Indexed by a "frekuensi" of 1 to 3 minus one: 1 Harian, 2 Mingguan, 3 Bulanan.
     */
    private static final String[] KINDS = {"Harian", "Mingguan", "Bulanan"};
    /**
     * Fields copied as text into every reply row; a key a schedule lacks becomes "" through
     * optString.
     */
    private static final String[] SCHEDULE_KEYS = {"id", "kodeproduk", "tujuan", "qty", "enduser", "jenis", "frekuensi",
            "tanggal", "tgl", "hari", "status", "descnotujuan", "textnoenduser", "textqty"};
    /**
     * Format of each schedule's "tanggal"; when() parses with it, so a value in another shape
     * throws and handle turns that into a failure reply.
     */
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Used for one-time schedules only; the day has no leading zero and the month is an English
     * abbreviation.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm", Locale.US);
    /** The app sends dates as "20 Dec 2026". */
    private static final DateTimeFormatter SENT_DATE = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("d MMM yyyy").toFormatter(Locale.US);

    private final HttpServer http;
    /**
     * Parsed data file, from which members, products, banners and minVersion are read on every
     * request; nothing writes it back to disk.
     */
    private final JSONObject data;
    /** The data file's folder, which holds the banner images. */
    private final Path folder;
    private final CryptoHelper crypto = new CryptoHelper();
    /** Every member's schedules, newest first. */
    private final List<JSONObject> schedules = new ArrayList<>();
    /**
     * Highest numeric schedule id seen; a new schedule takes ++lastId, so ids from the file are
     * not reused. An id that is not a number counts as 0.
     */
    private int lastId;

    /**
     * Requires a "schedules" array in the data. A missing one throws JSONException, which start
     * rethrows as IOException. The file's order is kept, so "newest first" holds only if the file
     * lists schedules that way.
     */
    private ResellerServer(HttpServer http, JSONObject data, Path folder) throws JSONException {
        this.http = http;
        this.data = data;
        this.folder = folder;
        JSONArray list = data.getJSONArray("schedules");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            schedules.add(s);
            lastId = Math.max(lastId, number(s.optString("id"), 0));
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the state read from dataFile. */
    public static ResellerServer start(int port, Path dataFile) throws IOException {
        // Bound to the loopback address only; a backlog of 0 lets the system choose the queue
        // length.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ResellerServer server;
        try {
            server = new ResellerServer(http, new JSONObject(Files.readString(dataFile, UTF_8)),
                    dataFile.toAbsolutePath().getParent());
        } catch (JSONException e) {
            throw new IOException("Unreadable data file " + dataFile, e);
        }
        // HttpServer sends each request to the context with the longest matching path prefix, so
        // /banner/... reaches image and every other path reaches handle.
        http.createContext("/", server::handle);
        http.createContext("/banner/", server::image);
        http.start();
        return server;
    }

    public int port() {
        // The port actually bound, which is the way to learn the free port picked when start was
        // given 0.
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", where the images that data.json names by path are served. */
    private String address() {
        // Prefixed to each banner's "gambar" path, so the image URLs the app receives point back
        // at this server.
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Listens on the port of setting.serverUrl with args[0] or stubs/server/standin/data.json. */
    public static void main(String[] args) throws IOException {
        URI url = URI.create(setting.serverUrl);
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/server/standin/data.json");
        // URI.getPort gives -1 when setting.serverUrl names no port, and 80 is used then. The
        // URL's path is only printed, because the "/" context answers any path.
        ResellerServer server = start(url.getPort() < 0 ? 80 : url.getPort(), file);
        System.out.println("Reseller stand-in listening on http://127.0.0.1:" + server.port() + url.getPath()
                + " with " + file.toAbsolutePath());
    }

    /**
     * Every reply, failures included, goes out with HTTP 200; the app learns the outcome from
     * "0001". Any exception, such as a JSONException from malformed data, becomes a "01" reply
     * whose text is the exception's message.
     */
    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(readForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        } catch (Exception e) {
            LOG.log(Level.WARNING, "request failed", e);
            reply = failure("Kesalahan server: " + e.getMessage());
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(UTF_8));
    }

    /** Answers a GET of /banner/N.png with that image from the data file's folder, or 404. */
    private void image(HttpExchange exchange) throws IOException {
        // substring(1) drops the leading "/", so a request for /banner/3.png resolves to
        // banner/3.png inside the data file's folder.
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", ("No image " + file.getFileName()).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is known in advance, so the body is sent with a fixed length. HttpServer
        // treats a length of 0 as chunked, and an empty file still ends correctly because the
        // stream is closed.
        exchange.sendResponseHeaders(status, body.length);
        // Closing the response body completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Decodes an application/x-www-form-urlencoded body, where URLDecoder turns "+" into a space.
     * A pair with no "=" maps to "", and a repeated name keeps its last value: "a=1&b&a=2" gives
     * a=2 and b="".
     */
    private static Map<String, String> readForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(name, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return form;
    }

    /**
     * Synchronized because save and act change schedules and lastId. The checks run in this order:
     * version, then member, then session key. Field 1001 is decrypted with the empty key to get
     * the member id.
     */
    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String command = form.getOrDefault("D0001", "");
        LOG.fine(() -> "command " + command);
        if (!versionAccepted(form)) {
            JSONArray min = data.getJSONArray("minVersion");
            // min.join(".") writes the array's numbers joined by dots, e.g. [2,1,0] gives "2.1.0";
            // the title, message and button texts are each encrypted.
            return new JSONObject(Map.of("0001", "03", "0101", enc("Versi Baru"), "0102", enc("Versi aplikasi ini"
                    + " sudah tidak didukung. Perbarui ke versi " + min.join(".") + " atau yang lebih baru."),
                    "0103", enc("Perbarui")));
        }
        JSONObject member = member(open(form.get("1001"), ""));
        // An absent or undecryptable 1001 opens to "", which member() never matches.
        if (member == null) return logout("Akun tidak dikenal. Silakan masuk kembali.");
        String key = member.getString("key");
        // Only the two commands that change schedules must prove the session. For them, 1011
        // decrypted with the member's own key has to equal the member id. A value that fails to
        // decrypt opens to "", which never equals the non-empty id, so the reply is a logout.
        boolean keyed = command.equals("1001j") || command.equals("1001s");
        if (keyed && !member.getString("id").equals(open(form.get("1011"), key))) {
            return logout("Kunci sesi tidak cocok. Silakan masuk kembali.");
        }
        switch (command) {
            // Banner type, page offset and filter are decrypted with the empty key, while the act
            // fields use the member's key.
            case "sldr2": return banners(open(form.get("0103"), ""));
            case "jdwl": return schedulePage(member, open(form.get("0101"), ""), open(form.get("0102"), ""));
            case "1001j": return save(member, form);
            case "1001s": return act(member, open(form.get("k001"), key), open(form.get("0101"), key));
            default: return failure("Perintah tidak dikenal: " + command);
        }
    }

    /** V1001.V1002.V1003 compared number by number with minVersion; a missing part counts as 0. */
    private boolean versionAccepted(Map<String, String> form) throws JSONException {
        // Compares the parts in order and decides at the first part that differs. With minVersion
        // [2,1,0], a sent 2.0.9 is refused at the second part, 3.0.0 passes at the first, and 2.1
        // with V1003 absent passes because 0 equals 0. The V fields are read as plain numbers, not
        // decrypted.
        JSONArray min = data.getJSONArray("minVersion");
        for (int i = 0; i < 3; i++) {
            int sent = number(form.get("V100" + (i + 1)), 0), needed = min.optInt(i, 0);
            if (sent != needed) return sent > needed;
        }
        return true;
    }

    /**
     * Keeps banners whose "tipe" equals the requested type exactly; an empty type matches banners
     * that have no "tipe". The reply gives the banner count in "1001" and carries no member
     * fields.
     */
    private JSONObject banners(String type) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = data.getJSONArray("banners");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.optString("tipe").equals(type)) {
                list.put(new JSONObject().put("gambar", address() + b.optString("gambar")).put("jenis", b.optString("jenis"))
                        .put("linkweb", b.optString("linkweb")));
            }
        }
        return new JSONObject().put("0001", "00").put("0101", list).put("1001", list.length());
    }

    /**
     * Negative or non-numeric offsets become 0. Only a filter of the form "tujuan=..." narrows the
     * list, by substring of the destination; any other filter leaves the query "", which every
     * destination contains.
     */
    private JSONObject schedulePage(JSONObject member, String offsetText, String filter) throws JSONException {
        int offset = Math.max(0, number(offsetText, 0));
        String query = filter.startsWith("tujuan=") ? filter.substring("tujuan=".length()).trim() : "";
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject s : schedules) {
            if (s.optString("member").equals(member.getString("id")) && s.optString("tujuan").contains(query)) {
                matching.add(s);
            }
        }
        JSONArray rows = new JSONArray();
        for (int i = offset; i < Math.min(offset + PAGE, matching.size()); i++) rows.put(row(matching.get(i)));
        // The count shown so far. With 45 matches and offset 40, rows 40 to 44 are returned and
        // shown is 45: "Menampilkan 45 dari 45 jadwal".
        int shown = offset + rows.length();
        String info = matching.isEmpty() ? "Belum ada jadwal"
                : "Menampilkan " + shown + " dari " + matching.size() + " jadwal";
        return withMember(new JSONObject().put("0001", "00").put("0101", rows).put("1001", matching.size())
                .put("0110", shown).put("0111", info), member);
    }

    /**
     * A product code not in the data falls back to the code itself for both the product name and
     * the provider.
     */
    private JSONObject row(JSONObject s) throws JSONException {
        JSONObject row = new JSONObject();
        for (String k : SCHEDULE_KEYS) row.put(k, s.optString(k));
        JSONObject product = product(s.optString("kodeproduk"));
        String name = product == null ? s.optString("kodeproduk") : product.optString("nama");
        return row.put("kode_reseller", s.optString("member"))
                .put("namaproduk", name)
                .put("namaprovider", product == null ? s.optString("kodeproduk") : product.optString("provider"))
                .put("infotujuan", name + " " + s.optString("tujuan"))
                .put("jenistxt", s.optString("jenis").equals("1") ? "Sekali"
                        : KINDS[Math.max(1, Math.min(3, number(s.optString("frekuensi"), 1))) - 1])
                .put("infowaktu", when(s));
    }

    /** "20 Dec 2026 08:00", "Setiap hari 08:00", "Setiap Senin 08:00" or "Setiap tanggal 5 08:00". */
    private static String when(JSONObject s) throws JSONException {
        // Parsed even for recurring schedules, because their time of day comes from "tanggal".
        LocalDateTime at = LocalDateTime.parse(s.optString("tanggal"), STORED);
        String time = String.format("%02d:%02d", at.getHour(), at.getMinute());
        if (s.optString("jenis").equals("1")) return SHOWN.format(at);
        switch (s.optString("frekuensi")) {
            case "1": return "Setiap hari " + time;
            // Clamped like jenistxt: "0" shows Senin and "9" shows Minggu.
            case "2": return "Setiap " + DAYS[Math.max(1, Math.min(7, number(s.optString("hari"), 1))) - 1] + " " + time;
            // Covers frequency "3" and also any other value, "" included.
            default: return "Setiap tanggal " + s.optString("tgl") + " " + time;
        }
    }

    /** Adds ("B") or edits ("E") a schedule from the fields the app's save form sends. */
    private JSONObject save(JSONObject member, Map<String, String> form) throws JSONException {
        // Field values are decrypted with the member's key, except j101 and 3010, which are read
        // plain.
        String key = member.getString("key");
        String action = form.getOrDefault("j101", ""), type = form.getOrDefault("3010", "");
        String id = open(form.get("k001"), key), code = open(form.get("1101"), key);
        String destination = open(form.get("0101"), key), repeat = open(form.get("3101"), key);
        String dateText = open(form.get("3110"), key);
        String day = open(form.get("3001"), key), dayOfMonth = open(form.get("3111"), key);
        LocalTime time = time(open(form.get("3011"), key));
        LocalDate date = null;
        // An unparseable date is not an error at this point; the validation chain below rejects it
        // only for a one-time schedule.
        try {
            date = LocalDate.parse(dateText, SENT_DATE);
        } catch (RuntimeException e) {
            // stays null: required for a one-time schedule only
        }
        // Only the member's own schedule is found, so another member's id is reported as not
        // found.
        JSONObject old = action.equals("E") ? schedule(member, id) : null;
        // Checks run in this order, and only the first failing one's message is returned. A new
        // schedule needs a product code, but an edit may omit it and keep the old one.
        String missing = !action.equals("B") && !action.equals("E") ? "Jenis simpan (j101) harus B atau E."
                : destination.isEmpty() ? "Nomor tujuan belum diisi."
                : time == null ? "Jam belum diisi atau tidak valid."
                : !type.equals("1") && !type.equals("2") ? "Jenis jadwal (sekali atau berulang) belum dipilih."
                : action.equals("B") && code.isEmpty() ? "Kode produk belum diisi."
                : action.equals("E") && old == null ? "Jadwal " + id + " tidak ditemukan."
                : type.equals("1") && date == null ? "Tanggal belum diisi atau tidak valid."
                : type.equals("2") && !inRange(repeat, 1, 3) ? "Jenis pengulangan belum dipilih."
                : type.equals("2") && repeat.equals("2") && !inRange(day, 1, 7) ? "Hari belum dipilih."
                : type.equals("2") && repeat.equals("3") && !inRange(dayOfMonth, 1, 28) ? "Tanggal bulanan belum dipilih."
                : null;
        if (missing != null) return withMember(failure(missing), member);
        // A recurring schedule sent without a date is anchored on today's date.
        LocalDate on = date != null ? date : LocalDate.now();
        // An edit changes the stored object in place, keeping its id, owner and status; a new
        // schedule starts active with status "1".
        JSONObject s = old != null ? old : new JSONObject().put("id", String.valueOf(++lastId))
                .put("member", member.getString("id")).put("status", "1");
        if (!code.isEmpty()) s.put("kodeproduk", code);
        // Optional fields that are not sent are stored as "". An invalid "hari" falls back to the
        // anchor date's weekday, so a Wednesday gives "3". An invalid "tgl" takes the anchor's day
        // of the month, except that days 29 to 31 become "1".
        s.put("tujuan", destination).put("qty", open(form.get("0100"), key)).put("enduser", open(form.get("1010"), key))
                .put("jenis", type).put("frekuensi", type.equals("2") ? repeat : "")
                .put("tanggal", STORED.format(on.atTime(time)))
                .put("hari", inRange(day, 1, 7) ? day : String.valueOf(on.getDayOfWeek().getValue()))
                .put("tgl", inRange(dayOfMonth, 1, 28) ? dayOfMonth
                        : String.valueOf(on.getDayOfMonth() > 28 ? 1 : on.getDayOfMonth()))
                .put("descnotujuan", open(form.get("4001"), key)).put("textnoenduser", open(form.get("4010"), key))
                .put("textqty", open(form.get("4110"), key));
        // New schedules go to the front to keep the list newest first; an edited one keeps its
        // place.
        if (old == null) schedules.add(0, s);
        return success(member, "Jadwal Tersimpan", "Jadwal " + row(s).getString("infotujuan") + " ("
                + when(s) + ") " + (old == null ? "telah disimpan." : "telah diperbarui."));
    }

    /** "A" activates, "N" pauses, "D" deletes one of the member's schedules. */
    private JSONObject act(JSONObject member, String id, String action) throws JSONException {
        // Status "1" is active and "9" is paused. A deleted schedule leaves only the in-memory
        // list; the data file is unchanged.
        JSONObject s = schedule(member, id);
        if (s == null) return withMember(failure("Jadwal " + id + " tidak ditemukan."), member);
        String what = "Jadwal " + row(s).getString("infotujuan") + " (" + when(s) + ")";
        switch (action) {
            case "A": s.put("status", "1"); return success(member, "Jadwal Aktif", what + " telah diaktifkan.");
            case "N": s.put("status", "9"); return success(member, "Jadwal Dijeda", what + " telah dijeda.");
            case "D": schedules.remove(s); return success(member, "Jadwal Dihapus", what + " telah dihapus.");
            default: return withMember(failure("Aksi jadwal tidak dikenal: " + action), member);
        }
    }

    /**
     * Linear search; an empty id never matches, even against a member whose id is empty.
     */
    private JSONObject member(String id) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (!id.isEmpty() && members.getJSONObject(i).optString("id").equals(id)) return members.getJSONObject(i);
        }
        return null;
    }

    private JSONObject product(String code) throws JSONException {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).optString("kode").equals(code)) return products.getJSONObject(i);
        }
        return null;
    }

    /**
     * A schedule matches only when its id equals the non-empty id and it belongs to the given
     * member.
     */
    private JSONObject schedule(JSONObject member, String id) throws JSONException {
        for (JSONObject s : schedules) {
            if (!id.isEmpty() && s.optString("id").equals(id) && s.optString("member").equals(member.getString("id"))) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject withMember(JSONObject reply, JSONObject member) throws JSONException {
        // Appends the member's account fields as plain text. A field the member entry lacks is
        // sent as "", and "nama" is taken from the entry's "name".
        return reply.put("saldo", member.optString("saldo")).put("level", member.optString("level"))
                .put("komisi", member.optString("komisi")).put("poin", member.optString("poin"))
                .put("nama", member.optString("name")).put("flashnews", member.optString("flashnews"));
    }

    private JSONObject success(JSONObject member, String title, String message) throws JSONException {
        // Unlike failure, "0101" here holds the message and the encrypted title goes in "1001".
        return withMember(new JSONObject().put("0001", "00").put("1001", enc(title)).put("0101", enc(message)), member);
    }

    private JSONObject failure(String reason) {
        return new JSONObject(Map.of("0001", "01", "0101", enc(reason)));
    }

    private JSONObject logout(String message) {
        return new JSONObject(Map.of("0001", "04", "0101", enc("Sesi Berakhir"), "0102", enc(message)));
    }

    /** Encrypts a reply text with the app's key, as the app decrypts it. */
    private String enc(String text) {
        try {
            // Reply texts are encrypted with the empty key; any crypto exception is rethrown
            // unchecked.
            return CryptoHelper.encode(crypto.encrypt(text, ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain value of an encrypted field; "" when the field is empty or does not decrypt with key. */
    private String open(String text, String key) {
        // Null, empty and undecryptable fields all give "", so callers cannot tell a missing field
        // from a wrong key.
        if (text == null || text.isEmpty()) return "";
        try {
            return new String(crypto.decrypt(text, key), UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** "08:00" or "8:0"; null when it is not a time of day. */
    private static LocalTime time(String text) {
        // Exactly one colon is required: "8:5" gives 08:05 and " 9:30 " gives 09:30, while
        // "08:00:00" and "24:00" give null.
        String[] parts = text.trim().split(":");
        if (parts.length != 2) return null;
        int hour = number(parts[0], -1), minute = number(parts[1], -1);
        return hour < 0 || hour > 23 || minute < 0 || minute > 59 ? null : LocalTime.of(hour, minute);
    }

    private static boolean inRange(String text, int low, int high) {
        // The fallback sits just below the range, so an empty or non-numeric text is always out of
        // range: inRange("", 1, 7) reads 0 and returns false.
        int n = number(text, low - 1);
        return n >= low && n <= high;
    }

    private static int number(String text, int fallback) {
        try {
            // A null text becomes "" and so takes the fallback. Surrounding spaces are trimmed,
            // and Integer.parseInt accepts a leading sign and leading zeros, so "+5" gives 5 and
            // "07" gives 7.
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
