// Local replacement for the app's remote hosts (config host, playback API, media, middleware,
// concurrency sessions, live schedule, images, and a plain sign-in stand-in), on 127.0.0.1,
// serving from the files under stubs/data. Started by tests with start(), or alone with main().
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LocalServer {
  public static final int PORT = 8765;
  /** The same routes over TLS, for clients that refuse plain http (the OAuth token request). */
  public static final int TLS_PORT = 8766;
  static final String BASE = "http://127.0.0.1:" + PORT + "/";
  static final int MAX_SESSIONS = 2;
  static final long SESSION_SECONDS = 60;
  static final Path DATA = Paths.get(System.getProperty("localserver.data", "stubs/data"));
  static final char[] TLS_PASSWORD = "localserver".toCharArray();
  static final DateTimeFormatter HTTP_DATE =
      DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

  private static HttpServer server;
  /** Playlist id to its data entry; video_ids grows with addToPlaylist. Guarded by itself. */
  private static final Map<String, JsonObject> playlists = new HashMap<>();
  private static final List<String> events = Collections.synchronizedList(new ArrayList<>());
  /** jwt cookie value to (content id to position), from the position events. */
  private static final Map<String, Map<String, Integer>> positions = new ConcurrentHashMap<>();
  /** "mvpd/user/sessionId" to expiry time in ms. */
  private static final Map<String, Long> sessions = new ConcurrentHashMap<>();
  /** While held, media files stop half-way, as a slow download in flight does. */
  private static volatile CountDownLatch mediaHold = new CountDownLatch(0);

  private LocalServer() {}

  public static void main(String[] args) throws IOException {
    start();
    System.out.println("Serving " + DATA.toAbsolutePath() + " at " + BASE);
  }

  /** Starts the server once; later calls do nothing. */
  public static synchronized void start() throws IOException {
    if (server != null) return;
    reset();
    InetAddress loopback = InetAddress.getLoopbackAddress();
    server = HttpServer.create(new InetSocketAddress(loopback, PORT), 0);
    server.createContext("/", LocalServer::handle);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    try {
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (InputStream in = Files.newInputStream(DATA.resolve("tls/local.p12"))) {
        keys.load(in, TLS_PASSWORD);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keys, TLS_PASSWORD);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(keys);
      SSLContext tls = SSLContext.getInstance("TLS");
      tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
      HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, TLS_PORT), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(tls));
      https.createContext("/", LocalServer::handle);
      https.start();
      // HttpURLConnection clients in this process trust the local certificate.
      HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    } catch (Exception e) {
      throw new IOException("TLS listener: " + e, e);
    }
  }

  /** Back to the data files: playlists reloaded; events, positions and sessions cleared. */
  public static synchronized void reset() throws IOException {
    synchronized (playlists) {
      playlists.clear();
      for (JsonElement p : readJson("vc/playlists.json").getAsJsonArray()) {
        playlists.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject());
      }
    }
    events.clear();
    positions.clear();
    sessions.clear();
  }

  /** The middleware events and sign-ins (authenticate-adobe) received so far, as their JSON bodies. */
  public static List<String> events() {
    synchronized (events) {
      return new ArrayList<>(events);
    }
  }

  public static void holdMedia() {
    mediaHold = new CountDownLatch(1);
  }

  public static void releaseMedia() {
    mediaHold.countDown();
  }

  /** Publishes a video into a playlist, as an editor would (new content for monitored playlists). */
  public static void addToPlaylist(String playlistId, String videoId) {
    synchronized (playlists) {
      playlists.get(playlistId).getAsJsonArray("video_ids").add(videoId);
    }
  }

  private static void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      if (path.startsWith("/s3/")) sendFile(ex, DATA.resolve("s3").resolve(path.substring(4)));
      else if (path.startsWith("/playback/v1/accounts/")) playback(ex, path.substring(22));
      else if (path.startsWith("/media/")) media(ex, path.substring(7));
      else if (path.startsWith("/middleware/")) middleware(ex, path.substring(12));
      else if (path.startsWith("/sessions/")) sessions(ex, path.substring(10).split("/"));
      else if (path.equals("/schedule/")) schedule(ex);
      else if (path.startsWith("/images/") && knownImage(path.substring(8))) send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve("placeholder.png")));
      else if (path.startsWith("/oauth/v2/")) oauth(ex, path.substring(10));
      else if (path.startsWith("/consultant/")) consultant(ex, path.split("/"));
      else send(ex, 404, "text/plain", new byte[0]);
    } catch (Exception e) {
      send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    } finally {
      ex.close();
    }
  }

  // Playback API: accounts/{account}/videos/{id} | videos/ref:{id} | playlists/{id} | videos?q="..."
  private static void playback(HttpExchange ex, String path) throws IOException {
    JsonObject account = readJson("vc/account.json").getAsJsonObject();
    String[] parts = path.split("/", 2);
    String key = ex.getRequestHeaders().getFirst("BCOV-Policy");
    if (!parts[0].equals(account.get("account_id").getAsString())) error(ex, 404, "ACCOUNT_NOT_FOUND");
    else if (key == null) error(ex, 401, "MISSING_POLICY_KEY");
    else if (!key.equals(account.get("policy_key").getAsString())) error(ex, 403, "INVALID_POLICY_KEY");
    else if (parts.length < 2) error(ex, 404, "RESOURCE_NOT_FOUND");
    else if (parts[1].equals("videos")) search(ex, query(ex.getRequestURI().getRawQuery()).getOrDefault("q", ""));
    else if (parts[1].startsWith("videos/ref:")) sendVideo(ex, findVideo("reference_id", parts[1].substring(11)));
    else if (parts[1].startsWith("videos/")) sendVideo(ex, findVideo("id", parts[1].substring(7)));
    else if (parts[1].startsWith("playlists/")) playlist(ex, parts[1].substring(10));
    else error(ex, 404, "RESOURCE_NOT_FOUND");
  }

  /**
   * Unlike the Playback API, q is not parsed as field and operator search syntax. The whole q,
   * with outer quotes stripped, must appear as a case-insensitive substring of the JSON text of
   * name, description and tags. For example, q="Big Cat" matches a description containing "big
   * cat".
   */
  private static void search(HttpExchange ex, String q) throws IOException {
    String phrase = q.replaceAll("^\"|\"$", "").toLowerCase(Locale.ROOT);
    JsonArray found = new JsonArray();
    for (JsonElement v : readJson("vc/videos.json").getAsJsonArray()) {
      JsonObject video = v.getAsJsonObject();
      String text = video.get("name") + " " + video.get("description") + " " + video.get("tags");
      if (text.toLowerCase(Locale.ROOT).contains(phrase)) found.add(withSources(video));
    }
    JsonObject result = new JsonObject();
    result.addProperty("count", found.size());
    result.add("videos", found);
    sendJson(ex, 200, result);
  }

  private static void playlist(HttpExchange ex, String id) throws IOException {
    JsonObject result = new JsonObject();
    JsonArray videos = new JsonArray();
    synchronized (playlists) {
      JsonObject playlist = playlists.get(id);
      if (playlist == null) {
        error(ex, 404, "RESOURCE_NOT_FOUND");
        return;
      }
      result.add("id", playlist.get("id"));
      result.add("name", playlist.get("name"));
      for (JsonElement videoId : playlist.getAsJsonArray("video_ids")) {
        videos.add(withSources(findVideo("id", videoId.getAsString())));
      }
    }
    result.add("videos", videos);
    sendJson(ex, 200, result);
  }

  /**
   * Whether the data names the image: a URL in a data file, a video's thumbnail by reference id,
   * or, at any width (w{n}/), a provider's logo by id or a live background. Others get 404.
   */
  private static boolean knownImage(String name) throws IOException {
    // Any name that passes gets the one placeholder PNG, and a w{n}/ prefix changes nothing. An
    // image host would return the named image at that width.
    String sized = name.replaceFirst("^w\\d+/", "");
    if (sized.matches("live/background-(tablet|phone)\\.png")) return true;
    for (JsonElement p : readJson("s3/mvpd_information.json").getAsJsonObject().getAsJsonArray("providers")) {
      if (sized.equals("mvpds/" + p.getAsJsonObject().get("id").getAsString().toLowerCase(Locale.ROOT) + ".png")) return true;
    }
    if (name.matches("thumbnails/ref:.+\\.png") && findVideo("reference_id", name.substring(15, name.length() - 4)) != null) return true;
    try (Stream<Path> files = Files.walk(DATA)) {
      for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
        if (Files.readString(file).contains("/images/" + name + "\"")) return true;
      }
    }
    return false;
  }

  private static JsonObject findVideo(String field, String value) throws IOException {
    for (JsonElement v : readJson("vc/videos.json").getAsJsonArray()) {
      if (v.getAsJsonObject().get(field).getAsString().equals(value)) return v.getAsJsonObject();
    }
    return null;
  }

  private static void sendVideo(HttpExchange ex, JsonObject video) throws IOException {
    if (video == null) error(ex, 404, "VIDEO_NOT_FOUND");
    else sendJson(ex, 200, withSources(video));
  }

  /** The video with its sources: a clear MP4 and a DASH manifest for it, both on this server. */
  private static JsonObject withSources(JsonObject video) {
    // The Playback API returns each video's own sources. Here every video gets the same two
    // generated sources: an MP4 and a DASH manifest under media/{id}, with no key_systems.
    String id = video.get("id").getAsString();
    JsonArray sources = new JsonArray();
    for (String[] s : new String[][] {{".mp4", "video/mp4"}, {".mpd", "application/dash+xml"}}) {
      JsonObject source = new JsonObject();
      source.addProperty("src", BASE + "media/" + id + s[0]);
      source.addProperty("type", s[1]);
      source.addProperty("container", "MP4");
      sources.add(source);
    }
    JsonObject copy = video.deepCopy();
    copy.add("sources", sources);
    return copy;
  }

  private static void media(HttpExchange ex, String name) throws IOException {
    String id = name.replaceAll("\\.(mp4|mpd)$", "");
    if (id.equals(name) || findVideo("id", id) == null) {
      send(ex, 404, "text/plain", new byte[0]);
    } else if (name.endsWith(".mp4")) {
      // A real media host serves each video's own file. Here every known id gets the same sample
      // file, sent in two halves, and the second half waits while holdMedia is in force.
      byte[] media = Files.readAllBytes(DATA.resolve("media/sample.mp4"));
      ex.getResponseHeaders().set("Content-Type", "video/mp4");
      ex.sendResponseHeaders(200, media.length);
      OutputStream out = ex.getResponseBody();
      out.write(media, 0, media.length / 2);
      out.flush();
      try {
        mediaHold.await();
      } catch (InterruptedException e) {
        throw new IOException(e);
      }
      out.write(media, media.length / 2, media.length - media.length / 2);
    } else {
      // Every video gets the same manifest: a fixed ten-second static period with one
      // representation whose BaseURL is the id's .mp4. A real DASH source would describe the
      // video's own streams instead.
      String mpd = "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
          + " mediaPresentationDuration=\"PT10S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">"
          + "<Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"1\" bandwidth=\"500000\">"
          + "<BaseURL>" + id + ".mp4</BaseURL></Representation></AdaptationSet></Period></MPD>\n";
      send(ex, 200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
    }
  }

  // Middleware: client/template/{path} (and template/search/{query}), client/static/{id},
  // client/configstring/{id}, authenticate-adobe, client/event.
  private static void middleware(HttpExchange ex, String path) throws IOException {
    String jwt = cookie(ex, "jwt");
    if (path.equals("authenticate-adobe")) {
      String body = body(ex);
      JsonElement token = JsonParser.parseString(body).getAsJsonObject().get("token");
      if (token == null || token.getAsString().isEmpty()) {
        send(ex, 401, "text/plain", new byte[0]);
        return;
      }
      events.add(body);
      String user = java.util.Base64.getUrlEncoder().withoutPadding()
          .encodeToString(token.getAsString().getBytes(StandardCharsets.UTF_8));
      ex.getResponseHeaders().add("Set-Cookie", "jwt=" + user + "; Path=/");
      ex.getResponseHeaders().add("Set-Cookie", "user-type=tve; Path=/");
      send(ex, 200, "application/json", new byte[0]);
    } else if (path.equals("client/event")) {
      if (jwt == null || cookie(ex, "user-type") == null) {
        send(ex, 401, "text/plain", new byte[0]);
        return;
      }
      String body = body(ex);
      JsonObject event = JsonParser.parseString(body).getAsJsonObject();
      JsonObject data = event.getAsJsonObject("data");
      Map<String, Integer> mine = positions.computeIfAbsent(jwt, k -> new ConcurrentHashMap<>());
      String contentId = data.get("contentId").getAsString();
      if (event.get("eventType").getAsString().equals("delete-video-position")) mine.remove(contentId);
      else mine.put(contentId, data.get("position").getAsInt());
      events.add(body);
      send(ex, 204, "text/plain", new byte[0]);
    } else if (path.startsWith("client/template/search/")) {
      String phrase = path.substring(23).toLowerCase(Locale.ROOT);
      JsonArray ids = new JsonArray();
      for (JsonElement item : readJson("middleware/content.json").getAsJsonArray()) {
        JsonObject o = item.getAsJsonObject();
        String text = o.get("name") + " " + o.get("tile") + " " + o.get("genres");
        if (text.toLowerCase(Locale.ROOT).contains(phrase)) ids.add(o.get("id"));
      }
      JsonObject screen = readJson("middleware/template/search.json").getAsJsonObject();
      screen.getAsJsonArray("components").get(0).getAsJsonObject()
          .getAsJsonObject("content_configuration").add("content", ids);
      sendWrapped(ex, "templateScreen", expand(screen, jwt));
    } else if (path.startsWith("client/template/")) {
      Path file = DATA.resolve("middleware/template").resolve(path.substring(16) + ".json");
      if (Files.isRegularFile(file)) sendWrapped(ex, "templateScreen", expand(readJson(file), jwt));
      else send(ex, 404, "text/plain", new byte[0]);
    } else if (path.startsWith("client/static/")) {
      sendWrapped(ex, "staticScreen", readJson("middleware/static.json").getAsJsonObject().get(path.substring(14)));
    } else if (path.startsWith("client/configstring/")) {
      String id = path.substring(20);
      JsonElement value = readJson("middleware/configstrings.json").getAsJsonObject().get(id);
      JsonObject string = new JsonObject();
      string.addProperty("key", id);
      string.add("value", value);
      sendWrapped(ex, "configurableString", value == null ? null : string);
    } else {
      send(ex, 404, "text/plain", new byte[0]);
    }
  }

  /** Content lists in templates name catalog items by id; each becomes the item, with the user's position. */
  private static JsonElement expand(JsonElement e, String jwt) throws IOException {
    if (e.isJsonArray()) {
      for (JsonElement child : e.getAsJsonArray()) expand(child, jwt);
    } else if (e.isJsonObject()) {
      for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
        if (!entry.getKey().equals("content") || !entry.getValue().isJsonArray()) {
          expand(entry.getValue(), jwt);
          continue;
        }
        Map<String, JsonObject> catalog = new HashMap<>();
        for (JsonElement item : readJson("middleware/content.json").getAsJsonArray()) {
          catalog.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
        }
        Map<String, Integer> mine = jwt == null ? Map.of() : positions.getOrDefault(jwt, Map.of());
        JsonArray items = new JsonArray();
        for (JsonElement id : entry.getValue().getAsJsonArray()) {
          JsonObject item = catalog.get(id.getAsString());
          if (item == null) continue;
          if (mine.containsKey(id.getAsString())) item.addProperty("position", mine.get(id.getAsString()));
          items.add(item);
        }
        entry.setValue(items);
      }
    }
    return e;
  }

  // Concurrency sessions: POST {mvpd}/{user}/ creates, POST .../{id}/ keeps alive, DELETE .../{id}/ stops.
  private static void sessions(HttpExchange ex, String[] p) throws IOException {
    if (ex.getRequestHeaders().getFirst("Authorization") == null) {
      send(ex, 401, "text/plain", new byte[0]);
      return;
    }
    long now = System.currentTimeMillis();
    sessions.values().removeIf(expiry -> expiry < now);
    String user = p[0] + "/" + p[1] + "/";
    String method = ex.getRequestMethod();
    if (p.length == 2 && method.equals("POST")) {
      if (sessions.keySet().stream().filter(k -> k.startsWith(user)).count() >= MAX_SESSIONS) {
        sendJson(ex, 409, JsonParser.parseString("{\"associatedAdvice\":[{\"message\":"
            + "\"Too many concurrent streams for this account (limit " + MAX_SESSIONS + ").\"}]}"));
        return;
      }
      String id = UUID.randomUUID().toString();
      sessions.put(user + id, now + SESSION_SECONDS * 1000);
      ex.getResponseHeaders().set("Location", id);
      sendSession(ex, 201, now);
    } else if (p.length == 3 && sessions.containsKey(user + p[2])) {
      if (method.equals("DELETE")) {
        sessions.remove(user + p[2]);
        send(ex, 204, "text/plain", new byte[0]);
      } else {
        sessions.put(user + p[2], now + SESSION_SECONDS * 1000);
        sendSession(ex, 202, now);
      }
    } else {
      send(ex, 404, "text/plain", new byte[0]);
    }
  }

  private static void sendSession(HttpExchange ex, int code, long now) throws IOException {
    ZonedDateTime date = java.time.Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC);
    ex.getResponseHeaders().set("Date", HTTP_DATE.format(date));
    ex.getResponseHeaders().set("Expires", HTTP_DATE.format(date.plusSeconds(SESSION_SECONDS)));
    send(ex, code, "text/plain", new byte[0]);
  }

  /** The day's schedule from the show on air now, with today's or tomorrow's air date. */
  private static void schedule(HttpExchange ex) throws IOException {
    JsonArray items = readJson("schedule.json").getAsJsonObject().getAsJsonArray("schedule");
    String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
    int current = 0;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getAsJsonObject().get("air_time").getAsString().compareTo(now) <= 0) current = i;
    }
    JsonArray ordered = new JsonArray();
    for (int i = 0; i < items.size(); i++) {
      int index = (current + i) % items.size();
      JsonObject item = items.get(index).getAsJsonObject();
      item.addProperty("air_date", LocalDate.now().plusDays(index < current ? 1 : 0).toString());
      ordered.add(item);
    }
    JsonObject result = new JsonObject();
    result.add("schedule", ordered);
    sendJson(ex, 200, result);
  }

  // Sign-in stand-in: authorize redirects back with a code; token answers codes and refresh tokens.
  // Codes and tokens carry the consultant key in clear: code.<key>, rt.<key>, at.<key>.<n>.
  private static void oauth(HttpExchange ex, String endpoint) throws IOException {
    JsonObject consultants = readJson("oauth/consultants.json").getAsJsonObject();
    if (endpoint.equals("authorize")) {
      // Unlike an OAuth 2 authorization server, this signs nobody in and checks neither client_id
      // nor redirect_uri. It redirects at once with code.<key>, where the key is login_hint or,
      // when absent, the first key in consultants.json.
      Map<String, String> q = query(ex.getRequestURI().getRawQuery());
      String key = q.getOrDefault("login_hint", consultants.keySet().iterator().next());
      ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "?code=code." + key
          + "&state=" + URLEncoder.encode(q.getOrDefault("state", ""), StandardCharsets.UTF_8));
      send(ex, 302, "text/plain", new byte[0]);
      return;
    }
    Map<String, String> form = query(body(ex));
    // Neither the client nor redirect_uri is checked, and codes are not single-use as OAuth 2
    // requires, so a code can be exchanged again. With grant_type=refresh_token the refresh_token
    // field is read, and otherwise code. For example, "code.k1" or "rt.k1" gives key k1, which
    // gets access token at.k1.<nanoTime> and refresh token rt.k1.
    String grant = form.getOrDefault("refresh_token".equals(form.get("grant_type")) ? "refresh_token" : "code", "");
    String key = grant.substring(grant.indexOf('.') + 1);
    if (!endpoint.equals("token") || !grant.contains(".") || !consultants.has(key)) {
      sendJson(ex, 400, JsonParser.parseString("{\"error\":\"invalid_grant\"}"));
      return;
    }
    JsonObject tokens = new JsonObject();
    tokens.addProperty("access_token", "at." + key + "." + System.nanoTime());
    tokens.addProperty("token_type", "Bearer");
    tokens.addProperty("expires_in", 3600);
    tokens.addProperty("refresh_token", "rt." + key);
    tokens.addProperty("authorized_consultant_key", key);
    tokens.addProperty("authorized_consultant_id", key);
    tokens.addProperty("mac_key", "mk." + key);
    sendJson(ex, 200, tokens);
  }

  // Consultant API: .../Partners/Consultant/{key}/{dataCodes}, with a MAC header naming a token of that key.
  private static void consultant(HttpExchange ex, String[] p) throws IOException {
    String key = p[p.length - 2];
    JsonElement info = readJson("oauth/consultants.json").getAsJsonObject().get(key);
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    // The only check is that the header starts with MAC id="at.<key>.; no mac, nonce or timestamp
    // is verified. A missing or mismatched header gives 401 before an unknown key gives 404.
    if (auth == null || !auth.startsWith("MAC id=\"at." + key + ".")) send(ex, 401, "text/plain", new byte[0]);
    else if (info == null) send(ex, 404, "text/plain", new byte[0]);
    else {
      JsonObject result = info.getAsJsonObject().deepCopy();
      JsonObject request = new JsonObject();
      request.addProperty("ConsultantKey", key);
      JsonArray codes = new JsonArray();
      for (String code : p[p.length - 1].split(",")) codes.add(code);
      request.add("DataCodes", codes);
      result.add("Request", request);
      sendJson(ex, 200, result);
    }
  }

  private static JsonElement readJson(String name) throws IOException {
    return readJson(DATA.resolve(name));
  }

  private static JsonElement readJson(Path file) throws IOException {
    return JsonParser.parseString(Files.readString(file));
  }

  private static String body(HttpExchange ex) throws IOException {
    return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static String cookie(HttpExchange ex, String name) {
    String header = ex.getRequestHeaders().getFirst("Cookie");
    if (header == null) return null;
    for (String c : header.split(";\\s*")) {
      if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
    }
    return null;
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> map = new HashMap<>();
    if (raw == null || raw.isEmpty()) return map;
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
          kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    return map;
  }

  private static void sendFile(HttpExchange ex, Path file) throws IOException {
    if (Files.isRegularFile(file)) send(ex, 200, "application/json", Files.readAllBytes(file));
    else send(ex, 404, "text/plain", new byte[0]);
  }

  private static void sendWrapped(HttpExchange ex, String wrapper, JsonElement value) throws IOException {
    if (value == null) {
      send(ex, 404, "text/plain", new byte[0]);
      return;
    }
    JsonObject result = new JsonObject();
    result.add(wrapper, value);
    sendJson(ex, 200, result);
  }

  private static void error(HttpExchange ex, int code, String errorCode) throws IOException {
    sendJson(ex, code, JsonParser.parseString("[{\"error_code\":\"" + errorCode + "\"}]"));
  }

  private static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
    send(ex, code, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    ex.getResponseBody().write(body);
  }
}
