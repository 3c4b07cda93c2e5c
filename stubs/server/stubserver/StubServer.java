/*
 * Stand-in server for the app's backend and the outside feeds it reads (YouTube search, Google+
 * activities, the Flickr public feed, Instagram tag media and its sign-in, LinkedIn company search
 * and member profile), none of which can be had here. It keeps its data in memory, loaded at start
 * from a JSON data file (stubs/data/stub-data.json ships), and answers from that data and from what
 * the app sends.
 *
 * Run: mvn -B -q test-compile exec:java [-Dexec.args="DATA_FILE PORT"]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    static final int PAGE_SIZE = 5;
    private static StubServer running;

    private final JSONObject data;
    private final JSONArray users;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<String> instagramCodes = new HashSet<>();
    private final Set<String> instagramTokens = new HashSet<>();
    private int nextId = 1000;

    StubServer(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        users = data.getJSONArray("users");
        File[] imageFiles = new File(dataFile.getParentFile(), "images").listFiles();
        for (File image : imageFiles == null ? new File[0] : imageFiles) {
            images.put(image.getName(), Files.readAllBytes(image.toPath()));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        start(port, args.length > 0 ? args[0] : "stubs/data/stub-data.json");
        System.out.println("Stand-in server listening on port " + port);
    }

    /**
     * Starts the server on the port unless one already listens there.
     */
    public static synchronized void start(int port, String dataFile) throws Exception {
        if (running != null) {
            return;
        }
        StubServer stub = new StubServer(new File(dataFile));
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException alreadyListening) {
            return;
        }
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                stub.send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        running = stub;
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/api")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JSONObject reply = type != null && type.startsWith("multipart/form-data")
                    ? upload(body, type.substring(type.indexOf("boundary=") + 9))
                    : backend(new JSONObject(parseForm(new String(body, StandardCharsets.UTF_8)).get("json_data")));
            sendJson(exchange, 200, reply.toString());
        } else if (path.startsWith("/images/") && images.containsKey(path.substring(8))) {
            send(exchange, 200, "image/png", images.get(path.substring(8)));
        } else if (path.equals("/youtube/v3/search")) {
            sendJson(exchange, 200, youtube(query, base).toString());
        } else if (path.equals("/plus/v1/activities")) {
            sendJson(exchange, 200, gplus(query, base, exchange.getRequestURI().toString()).toString());
        } else if (path.equals("/services/feeds/photos_public.gne")) {
            // The feed is always wrapped in jsonFlickrFeed(...), whatever format or nojsoncallback
            // parameters are sent. Flickr gives bare JSON when nojsoncallback=1 is sent.
            sendJson(exchange, 200, "jsonFlickrFeed(" + flickr(query, base).toString() + ")");
        } else if (path.equals("/instagram/oauth/authorize")) {
            // A code is issued for any request, without a sign-in form and without checking
            // client_id, response_type or the redirect URI. Instagram checks the client and its
            // registered redirect URI before it redirects with a code.
            String code = UUID.randomUUID().toString();
            instagramCodes.add(code);
            String page = "<html><body><p>Sign in to Instagram</p><a id=\"allow\" href=\"" + query.get("redirect_uri")
                    + "?code=" + code + "\">Allow</a></body></html>";
            send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/instagram/oauth/access_token")) {
            // Only the code is checked here, and each code works once. The client_id,
            // client_secret, redirect_uri and grant_type fields are ignored. Unlike Instagram's
            // token endpoint, the reply holds no user object.
            String code = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("code");
            if (instagramCodes.remove(code)) {
                String token = UUID.randomUUID().toString();
                instagramTokens.add(token);
                sendJson(exchange, 200, new JSONObject().put("access_token", token).toString());
            } else {
                sendJson(exchange, 400, new JSONObject().put("error_message", "Invalid code").toString());
            }
        } else if (path.startsWith("/instagram/v1/tags/") && path.endsWith("/media/recent")) {
            if (!instagramTokens.contains(query.get("access_token"))) {
                sendJson(exchange, 400, new JSONObject().put("meta", new JSONObject().put("code", 400)
                        .put("error_type", "OAuthAccessTokenException")).toString());
            } else {
                String tag = path.substring(19, path.length() - 13);
                sendJson(exchange, 200, instagram(tag, query, base, path).toString());
            }
        } else if (path.equals("/linkedin/v1/company-search")) {
            sendJson(exchange, 200, linkedin(query, base).toString());
        } else if (path.equals("/linkedin/v1/people/~")) {
            // Only this exact path matches, so a profile request with a field selector such as
            // people/~:(id,first-name) gets a 404 here. The LinkedIn v1 API accepts such selectors
            // and returns only the fields named. Here the whole stored member is always returned.
            sendJson(exchange, 200, data.getJSONObject("linkedin_member").toString());
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- the backend: one POST address, the action named by json_data's method ----

    private JSONObject backend(JSONObject request) throws JSONException {
        String method = request.getString("method");
        if (method.equals("user_registration")) {
            if (userBy("user_emailid", request.getString("user_emailid")) != null) {
                return code("201");
            }
            JSONObject user = new JSONObject().put("user_id", id());
            for (String field : new String[]{"user_emailid", "user_password", "name", "phone", "birthday", "gender"}) {
                user.put(field, request.optString(field));
            }
            user.put("address", "").put("timeline", "").put("user_profile_image", "");
            users.put(user);
            return code("200").put("user_id", user.getString("user_id"));
        }
        if (method.equals("user_login") || method.equals("forgot_password")) {
            JSONObject user = userBy("user_emailid", request.getString("user_emailid"));
            boolean found = user != null && (method.equals("forgot_password")
                    || user.getString("user_password").equals(request.getString("user_password")));
            return found ? code("200").put("user_id", user.getString("user_id")) : code("500");
        }
        JSONObject user = userBy("user_id", request.optString("user_id"));
        if (user == null) {
            return code("500");
        }
        switch (method) {
            case "reset_password":
                user.put("user_password", request.getString("newpass"));
                return code("200");
            case "profile_details":
                JSONObject profile = new JSONObject();
                for (String field : new String[]{"name", "address", "timeline", "user_profile_image"}) {
                    profile.put(field, user.optString(field));
                }
                return code("200").put("data", profile);
            case "user_profile_edit":
                user.put("name", request.getString("name")).put("address", request.getString("address"))
                        .put("timeline", request.getString("timeline"));
                return code("200");
            case "fav_celebrity_list":
                return listOrEmpty(user, "saved");
            case "fav_celebrity_delete":
                return code(remove(array(user, "saved"), "fav_celebrity_id", request.getString("fav_celebrity_id")) ? "200" : "500");
            case "fav_list":
                return listOrEmpty(user, "lists");
            case "fav_add":
                JSONObject list = new JSONObject().put("ListID", id()).put("listImages", "").put("keyword", new JSONArray());
                array(user, "lists").put(editList(list, request));
                return code("200");
            case "fav_edit":
                JSONObject edited = find(array(user, "lists"), "ListID", request.getString("ListID"));
                if (edited == null) {
                    return code("500");
                }
                editList(edited, request);
                return code("200");
            case "fav_delete":
                return code(remove(array(user, "lists"), "ListID", request.getString("ListID")) ? "200" : "500");
            case "add_search":
                array(user, "searches").put(new JSONObject().put("search_id", id()).put("keyword", request.getString("keyword"))
                        .put("icons", request.getString("social")).put("time", format("yyyy-MM-dd'T'HH:mm:ss", new Date())));
                return code("200");
            case "recent_search":
                return recentSearches(array(user, "searches"));
            case "bio_list":
                return listOrEmpty(user, "bio");
            case "bio_add":
                if (find(array(user, "bio"), "type", request.getString("type")) != null) {
                    return code("500");
                }
                array(user, "bio").put(new JSONObject().put("type", request.getString("type")).put("disc", request.getString("disc")));
                return code("200");
            case "bio_edit":
                JSONObject bio = find(array(user, "bio"), "type", request.getString("type"));
                if (bio == null) {
                    return code("500");
                }
                bio.put("disc", request.getString("disc"));
                return code("200");
            default:
                return code("500").put("message", "Unknown method " + method);
        }
    }

    /**
     * Applies fav_add and fav_edit: an entry with status "update" changes the stored entry of its
     * sublistid, and is dropped when its data is cleared; any other entry is added.
     */
    private JSONObject editList(JSONObject list, JSONObject request) throws JSONException {
        JSONArray entries = list.getJSONArray("keyword");
        JSONArray sent = request.getJSONArray("keyword");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject entry = sent.getJSONObject(i);
            if (entry.optString("status").equals("update")) {
                JSONObject stored = find(entries, "sublistid", entry.getString("sublistid"));
                if (entry.getString("data").isEmpty()) {
                    remove(entries, "sublistid", entry.getString("sublistid"));
                } else if (stored != null) {
                    stored.put("data", entry.getString("data"));
                }
            } else {
                entries.put(new JSONObject().put("sublistid", id()).put("key", entry.getString("key")).put("data", entry.getString("data")));
            }
        }
        list.put("social_icon", request.getString("social_icon"));
        if (!request.optString("listImages").isEmpty()) {
            list.put("listImages", request.getString("listImages"));
        }
        return list;
    }

    /**
     * The searches newest first, each with its day (the grouping key) and that day's label.
     */
    private JSONObject recentSearches(JSONArray searches) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = searches.length() - 1; i >= 0; i--) {
            JSONObject search = searches.getJSONObject(i);
            Date time = parse("yyyy-MM-dd'T'HH:mm:ss", search.getString("time"));
            result.put(new JSONObject().put("search_id", search.getString("search_id"))
                    .put("date", format("yyyy-MM-dd", time)).put("newdate", format("d MMM yyyy", time))
                    .put("searchKeyword", search.getString("keyword")).put("icons", search.getString("icons")));
        }
        return result.length() == 0 ? code("500") : code("200").put("data", result);
    }

    /**
     * Stores an uploaded image under a new name and makes it the image of the user, saved search
     * or favourite list named by type and id.
     */
    private JSONObject upload(byte[] body, String boundary) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        String fileName = "";
        byte[] file = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            if (name.equals("image")) {
                int fileNameAt = part.indexOf("filename=\"");
                fileName = part.substring(fileNameAt + 10, part.indexOf('"', fileNameAt + 10));
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, content);
            }
        }
        String type = fields.get("type"), id = fields.get("id");
        String name = "upload" + id() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        JSONObject target = null;
        String field = null;
        for (int i = 0; i < users.length() && target == null; i++) {
            JSONObject user = users.getJSONObject(i);
            if ("user".equals(type) && user.getString("user_id").equals(id)) {
                target = user;
                field = "user_profile_image";
            } else if ("celebrity".equals(type)) {
                target = find(array(user, "saved"), "fav_celebrity_id", id);
                field = "fav_celebrity_image";
            } else if ("favadd".equals(type)) {
                target = find(array(user, "lists"), "ListID", id);
                field = "listImages";
            }
        }
        if (target == null || file == null) {
            return code("500");
        }
        images.put(name, file);
        target.put(field, name);
        return code("200").put("data", name);
    }

    // ---- the outside feeds: each searches its items for the query and pages through them ----

    /**
     * The feed's items whose title or tags hold every word of the query, case ignored.
     */
    private List<JSONObject> search(String feed, String query) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        String[] words = (query == null ? "" : query).toLowerCase(Locale.ROOT).trim().split("[\\s+,]+");
        JSONArray items = data.getJSONObject("feeds").getJSONArray(feed);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String text = (item.getString("title") + " " + item.getJSONArray("tags").join(" ")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Here pageToken and nextPageToken are plain item offsets such as "5", and any maxResults is
     * ignored in favour of five items a page. The YouTube Data API instead uses opaque page tokens
     * and honours maxResults.
     */
    private JSONObject youtube(Map<String, String> query, String base) throws JSONException {
        List<JSONObject> found = search("youtube", query.get("q"));
        int start = offset(query.get("pageToken"));
        JSONObject result = new JSONObject().put("items", new JSONArray());
        for (int i = start; i < Math.min(start + PAGE_SIZE, found.size()); i++) {
            JSONObject item = found.get(i);
            result.getJSONArray("items").put(new JSONObject()
                    .put("id", new JSONObject().put("videoId", item.getString("videoId")))
                    .put("snippet", new JSONObject().put("publishedAt", item.getString("published"))
                            .put("title", item.getString("title")).put("description", item.getString("description"))
                            .put("thumbnails", new JSONObject().put("high", new JSONObject().put("url", image(base, item))))));
        }
        if (start + PAGE_SIZE < found.size()) {
            result.put("nextPageToken", String.valueOf(start + PAGE_SIZE));
        }
        return result;
    }

    /**
     * As with youtube, the page tokens here are item offsets, and the page size stays at five
     * whatever maxResults asks. The Google+ activities search uses opaque tokens and honours
     * maxResults.
     */
    private JSONObject gplus(Map<String, String> query, String base, String selfLink) throws JSONException {
        List<JSONObject> found = search("gplus", query.get("query"));
        int start = offset(query.get("pageToken"));
        JSONObject result = new JSONObject().put("selfLink", base + selfLink).put("items", new JSONArray());
        for (int i = start; i < Math.min(start + PAGE_SIZE, found.size()); i++) {
            JSONObject item = found.get(i);
            result.getJSONArray("items").put(new JSONObject().put("title", item.getString("title"))
                    .put("published", item.getString("published")).put("url", item.getString("url"))
                    .put("actor", new JSONObject().put("displayName", item.getString("author"))
                            .put("image", new JSONObject().put("url", base + "/images/" + item.getString("author_image"))))
                    .put("object", new JSONObject().put("content", item.getString("content"))
                            .put("attachments", new JSONArray().put(new JSONObject()
                                    .put("image", new JSONObject().put("url", image(base, item)))))));
        }
        if (start + PAGE_SIZE < found.size()) {
            result.put("nextPageToken", String.valueOf(start + PAGE_SIZE));
        }
        return result;
    }

    private JSONObject flickr(Map<String, String> query, String base) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject item : search("flickr", query.get("tags"))) {
            items.put(new JSONObject().put("title", item.getString("title")).put("link", item.getString("link"))
                    .put("media", new JSONObject().put("m", image(base, item)))
                    .put("description", item.getString("description")).put("published", item.getString("published"))
                    .put("author", item.getString("author")).put("tags", item.getJSONArray("tags").join(" ").replace("\"", "")));
        }
        return new JSONObject().put("title", "Recent Uploads tagged " + query.get("tags")).put("items", items);
    }

    private JSONObject instagram(String tag, Map<String, String> query, String base, String path) throws Exception {
        List<JSONObject> found = search("instagram", tag);
        // max_tag_id is read here as an item offset, not a media id. The pagination object carries
        // only next_url, while Instagram also gives next_max_tag_id.
        int start = offset(query.get("max_tag_id"));
        JSONObject pagination = new JSONObject();
        if (start + PAGE_SIZE < found.size()) {
            pagination.put("next_url", base + path + "?access_token=" + URLEncoder.encode(query.get("access_token"), "UTF-8")
                    + "&max_tag_id=" + (start + PAGE_SIZE));
        }
        JSONArray posts = new JSONArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, found.size()); i++) {
            JSONObject item = found.get(i);
            posts.put(new JSONObject().put("comments", new JSONObject().put("count", item.getInt("comments")))
                    .put("created_time", String.valueOf(parse("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", item.getString("published")).getTime() / 1000))
                    .put("link", item.getString("link")).put("likes", new JSONObject().put("count", item.getInt("likes")))
                    .put("images", new JSONObject().put("low_resolution", new JSONObject().put("url", image(base, item))))
                    .put("caption", item.optBoolean("no_caption") ? JSONObject.NULL : new JSONObject().put("text", item.getString("title")))
                    .put("user", new JSONObject().put("username", item.getString("username"))
                            .put("profile_picture", base + "/images/" + item.getString("profile_picture"))));
        }
        return new JSONObject().put("pagination", pagination).put("data", posts);
    }

    /**
     * The company search; start is the offset of the first company, and _start with _count (the
     * page size) is given while more pages remain.
     */
    private JSONObject linkedin(Map<String, String> query, String base) throws JSONException {
        List<JSONObject> found = search("linkedin", query.get("keywords"));
        // The start parameter is an item offset, as in the LinkedIn API, but any count parameter
        // is ignored and five companies are given a page.
        int start = offset(query.get("start"));
        JSONObject companies = new JSONObject().put("_total", found.size()).put("values", new JSONArray());
        for (int i = start; i < Math.min(start + PAGE_SIZE, found.size()); i++) {
            JSONObject item = found.get(i);
            JSONObject company = new JSONObject().put("name", item.getString("title"))
                    .put("description", item.getString("description")).put("numFollowers", item.getInt("numFollowers"))
                    .put("websiteUrl", item.getString("websiteUrl"));
            if (item.has("foundedYear")) {
                company.put("foundedYear", item.getInt("foundedYear"));
            }
            if (item.has("image")) {
                company.put("logoUrl", image(base, item));
            }
            if (item.has("employees")) {
                company.put("employeeCountRange", new JSONObject().put("name", item.getString("employees")));
            }
            companies.getJSONArray("values").put(company);
        }
        if (start + PAGE_SIZE < found.size()) {
            companies.put("_start", start).put("_count", PAGE_SIZE);
        }
        return new JSONObject().put("companies", companies);
    }

    // ---- helpers ----

    private static JSONObject code(String code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String image(String base, JSONObject item) throws JSONException {
        return base + "/images/" + item.getString("image");
    }

    private static int offset(String token) {
        return token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
    }

    private JSONObject userBy(String field, String value) throws JSONException {
        return find(users, field, value);
    }

    private static JSONArray array(JSONObject user, String name) throws JSONException {
        if (!user.has(name)) {
            user.put(name, new JSONArray());
        }
        return user.getJSONArray(name);
    }

    private static JSONObject listOrEmpty(JSONObject user, String name) throws JSONException {
        JSONArray list = array(user, name);
        return list.length() == 0 ? code("500") : code("200").put("data", list);
    }

    private static JSONObject find(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(field).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean remove(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(field).equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            if (pattern.endsWith("'Z'")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            return format.parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private void sendJson(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
