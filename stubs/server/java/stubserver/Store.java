/*
 * load() empties every map and list, resets nextId to 1000 and reads seed.json, with its "/media/"
 * paths prefixed by base. It then indexes users, categories, products with their sizes, posts and
 * comments, and replays each seeded order: it fills that user's basket, calls checkout, and
 * overwrites the order's date and status. One counter, nextId, numbers baskets, basket and order
 * lines, orders, copied addresses and transaction references. Totals is rebuilt from a basket for
 * each basket reply and at checkout, which copies its figures into an Order and empties the
 * basket. pay and cancel then change line statuses, stock in the shared size objects, and the
 * points and money balances, and record each balance change in transactions.
 */
package stubserver;

// Part of the backend stand-in (see StubServer): the in-memory state, loaded from
// resources/stubserver/seed.json, the rules that change it (sessions, OTPs, basket totals,
// vouchers, points, orders, money) and the JSON shapes the app's parsers read.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.b;
import static stubserver.Json.d;
import static stubserver.Json.has;
import static stubserver.Json.i;
import static stubserver.Json.m;
import static stubserver.Json.o;
import static stubserver.Json.obj;
import static stubserver.Json.round;
import static stubserver.Json.s;

public final class Store {

    static final ZoneOffset IST = ZoneOffset.ofHoursMinutes(5, 30);
    private static final SecureRandom RANDOM = new SecureRandom();

    final String base;
    JsonObject seed;
    JsonObject shop;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Set<String> verifiedPhones = new LinkedHashSet<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, Integer> parentOf = new HashMap<>();
    final Map<Integer, String> brands = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> sizes = new HashMap<>();
    final Map<Integer, Set<Integer>> productLikes = new HashMap<>();
    final Map<Integer, LinkedHashSet<Integer>> wishlists = new HashMap<>();
    final Map<Integer, LinkedHashSet<Integer>> stores = new HashMap<>();
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> postLikes = new HashMap<>();
    final Map<Integer, LinkedHashSet<Integer>> bookmarks = new HashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<Integer, Set<Integer>> commentLikes = new HashMap<>();
    final Map<Integer, Basket> baskets = new HashMap<>();
    final Map<Integer, Basket> buyNow = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> bankAccounts = new ArrayList<>();
    final List<JsonObject> transactions = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> cashoutHashes = new HashMap<>();
    final Map<Integer, JsonObject> paytm = new HashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final Map<Integer, String> chosenPostcode = new HashMap<>();
    int nextId;

    Store(String base) {
        this.base = base;
        load();
    }

    // ---- loading -------------------------------------------------------------------------

    void load() {
        for (Map<?, ?> map : List.of(users, sessions, otps, categories, parentOf, brands, products, sizes,
                productLikes, wishlists, stores, follows, posts, postLikes, bookmarks, commentLikes, baskets,
                buyNow, uploads, cashoutHashes, paytm, chosenPostcode)) {
            map.clear();
        }
        for (List<?> list : List.of(comments, orders, addresses, bankAccounts, transactions, reviews)) list.clear();
        verifiedPhones.clear();
        nextId = 1000;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            seed = expand(Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shop = obj(seed, "shop");
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(id(u), u);
            follows.put(id(u), ids(arr(u, "follows")));
            stores.put(id(u), ids(arr(u, "store")));
        }
        for (JsonElement e : arr(seed, "categories")) indexCategory(e.getAsJsonObject(), 0);
        for (JsonElement e : arr(seed, "brands")) brands.put(id(e.getAsJsonObject()), s(e.getAsJsonObject(), "name"));
        for (JsonElement e : arr(seed, "products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(id(p), p);
            for (JsonElement z : arr(p, "sizes")) {
                z.getAsJsonObject().addProperty("product", id(p));
                sizes.put(id(z.getAsJsonObject()), z.getAsJsonObject());
            }
        }
        for (JsonElement e : arr(seed, "posts")) {
            JsonObject p = e.getAsJsonObject();
            posts.put(id(p), p);
            postLikes.put(id(p), ids(arr(p, "likes")));
        }
        for (JsonElement e : arr(seed, "comments")) {
            comments.add(e.getAsJsonObject());
            commentLikes.put(id(e.getAsJsonObject()), ids(arr(e.getAsJsonObject(), "likes")));
        }
        for (JsonElement e : arr(seed, "addresses")) addresses.add(withId(e.getAsJsonObject()));
        for (JsonElement e : arr(seed, "bank_accounts")) bankAccounts.add(withId(e.getAsJsonObject()));
        for (JsonElement e : arr(seed, "orders")) {
            JsonObject past = e.getAsJsonObject();
            int user = i(past, "user", 0);
            Basket b = basket(user);
            for (JsonElement l : arr(past, "lines")) {
                JsonObject size = sizes.get(i(l.getAsJsonObject(), "size", 0));
                b.lines.add(new Line(++nextId, id(size), i(l.getAsJsonObject(), "quantity", 1), d(products.get(i(size, "product", 0)), "price", 0)));
            }
            Order o = checkout(user);
            o.date = s(past, "date");
            o.status = s(past, "status");
            o.gateway = s(past, "gateway", "");
            o.mode = s(past, "mode", "");
            for (OrderLine l : o.lines) {
                l.history.clear();
                l.status = o.status;
                l.history.add(o("status", "Placed", "date", ts(o.date), "message", "Your order has been placed"));
                l.history.add(o("status", o.status, "date", ts(LocalDateTime.parse(o.date).plusDays(3).format(SECONDS)), "message", "Your order is " + o.status.toLowerCase(Locale.ROOT)));
            }
        }
    }

    /** Image paths in the data file start with "/media/" and get this server's base; clicks become text. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/media/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(expand(x));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                boolean clicks = x.getKey().equals("clicks") && x.getValue().isJsonArray();
                out.add(x.getKey(), clicks ? new JsonPrimitive(x.getValue().toString()) : expand(x.getValue()));
            }
            return out;
        }
        return e;
    }

    private void indexCategory(JsonObject c, int parent) {
        categories.put(id(c), c);
        if (parent != 0) parentOf.put(id(c), parent);
        for (JsonElement e : arr(c, "children")) indexCategory(e.getAsJsonObject(), id(c));
    }

    private JsonObject withId(JsonObject o) {
        JsonObject out = o("id", ++nextId);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().equals("id")) out.add(e.getKey(), e.getValue());
        return out;
    }

    static int id(JsonObject o) {
        return i(o, "id", 0);
    }

    static LinkedHashSet<Integer> ids(JsonArray a) {
        LinkedHashSet<Integer> out = new LinkedHashSet<>();
        for (JsonElement e : a) {
            try {
                out.add(e.isJsonObject() ? id(e.getAsJsonObject()) : (int) Double.parseDouble(e.getAsString()));
            } catch (RuntimeException ignored) {
                // a value that is not an id selects nothing
            }
        }
        return out;
    }

    // ---- public views for tests ------------------------------------------------------------

    /** The last OTP issued for a phone number, or null. */
    public String otp(String phone) {
        return otps.get(phone);
    }

    /** A user of the data file by e-mail (its money and points change as requests run), or null. */
    public JsonObject user(String email) {
        return users.values().stream().filter(u -> email.equalsIgnoreCase(s(u, "email"))).findFirst().orElse(null);
    }

    /** The version-check rules (latest, min_supported, message, calretec_availability); tests change them. */
    public JsonObject appVersion() {
        return obj(seed, "app_version");
    }

    /** The orders of a user, newest first, in the shape of the order details reply. */
    public List<JsonObject> orders(String email) {
        JsonObject u = user(email);
        return orders.stream().filter(o -> u != null && o.user == id(u)).sorted((x, y) -> y.id - x.id)
                .map(this::orderJson).collect(Collectors.toList());
    }

    // ---- time and ids -----------------------------------------------------------------------

    static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static String now() {
        return LocalDateTime.now(IST).format(SECONDS);
    }

    /** Dates as the app reads them: "2020-05-26T10:15:00.000000+05:30". */
    static String ts(String date) {
        if (date == null) return null;
        String d = date.length() == 10 ? date + "T10:00:00" : date;
        return d.substring(0, 19) + ".000000+05:30";
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    static String digits(int n) {
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < n; k++) out.append(RANDOM.nextInt(10));
        return out.toString();
    }

    static String sha256(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users and sessions ------------------------------------------------------------------

    Integer userOf(String session) {
        return session == null ? null : sessions.get(session);
    }

    String openSession(int user) {
        String t = token();
        sessions.put(t, user);
        return t;
    }

    JsonObject userByPhone(String phone) {
        String p = normPhone(phone);
        return users.values().stream().filter(u -> p.equals(normPhone(s(u, "phone_number", "")))).findFirst().orElse(null);
    }

    static String normPhone(String phone) {
        String p = phone == null ? "" : phone.replace(" ", "");
        return p.startsWith("+91") ? p : "+91" + p;
    }

    JsonObject newUser(JsonObject body) {
        JsonObject u = o("id", users.keySet().stream().mapToInt(x -> x).max().orElse(0) + 1);
        String email = s(body, "email", "").toLowerCase(Locale.ROOT);
        u.addProperty("uid", email.contains("@") ? email.substring(0, email.indexOf('@')) : "user" + id(u));
        for (String k : List.of("first_name", "last_name", "email", "password", "gender", "profile_pic", "cover_pic", "bio_text")) {
            u.addProperty(k, k.equals("email") ? email : s(body, k, ""));
        }
        String phone = s(body, "phone_number", "");
        u.addProperty("phone_number", phone.isEmpty() ? "" : normPhone(phone));
        u.addProperty("is_mobile_verified", b(body, "is_mobile_verified", false) && verifiedPhones.contains(normPhone(phone)));
        u.addProperty("is_influencer", false);
        u.addProperty("login_type", s(body, "login_type", b(body, "is_fb", false) ? "FACEBOOK" : "EMAIL"));
        u.addProperty("money", 0.0);
        u.addProperty("points", 0);
        u.addProperty("referral_code", (s(u, "first_name").isEmpty() ? "USER" : s(u, "first_name")).toUpperCase(Locale.ROOT) + id(u));
        users.put(id(u), u);
        follows.put(id(u), new LinkedHashSet<>());
        String code = s(body, "referral_code", s(body, "referred_by", ""));
        if (!code.isEmpty()) useReferral(u, code);
        return u;
    }

    /** Both the new user and the owner of the code get the referral points; false if the code is unknown or used. */
    boolean useReferral(JsonObject u, String code) {
        JsonObject owner = users.values().stream().filter(x -> code.equalsIgnoreCase(s(x, "referral_code"))).findFirst().orElse(null);
        if (owner == null || owner == u || has(u, "referred_by")) return false;
        u.addProperty("referred_by", id(owner));
        int points = i(shop, "referral_points", 100);
        addPoints(id(u), points, "Joined with the code of " + s(owner, "first_name"), "REFERRAL");
        transactions.get(transactions.size() - 1).add("ref_user", o("name", fullName(owner), "profile_pic", s(owner, "profile_pic")));
        addPoints(id(owner), points, s(u, "first_name") + " joined with your code", "REFERRAL");
        transactions.get(transactions.size() - 1).add("ref_user", o("name", fullName(u), "profile_pic", s(u, "profile_pic")));
        return true;
    }

    void addPoints(int user, int points, String comment, String source) {
        JsonObject u = users.get(user);
        u.addProperty("points", i(u, "points", 0) + points);
        transactions.add(o("kind", "points", "user", user, "points", String.valueOf(Math.abs(points)), "balance", String.valueOf(i(u, "points", 0)),
                "comment", comment, "date_updated", ts(now()), "reference", "SP" + (++nextId), "source_type", source,
                "transaction_type", points >= 0 ? "CR" : "DR", "status", "SUCCESS"));
    }

    void addMoney(int user, double amount, String comment, String source, String status, JsonObject transfer) {
        JsonObject u = users.get(user);
        if (!"PENDING".equals(status)) u.addProperty("money", round(d(u, "money", 0) + amount));
        transactions.add(o("kind", "money", "user", user, "amount", m(Math.abs(amount)), "balance", m(d(u, "money", 0)), "comment", comment,
                "date_updated", ts(now()), "reference", "TXN" + (++nextId), "source_type", source,
                "transaction_type", amount >= 0 ? "CR" : "DR", "status", status, "transfer_details", transfer));
    }

    double pendingMoney(int user) {
        return transactions.stream().filter(t -> "money".equals(s(t, "kind")) && i(t, "user", 0) == user && "PENDING".equals(s(t, "status")))
                .mapToDouble(t -> "DR".equals(s(t, "transaction_type")) ? -d(t, "amount", 0) : d(t, "amount", 0)).sum();
    }

    String fullName(JsonObject u) {
        return (s(u, "first_name", "") + " " + s(u, "last_name", "")).trim();
    }

    int followers(int user) {
        return (int) follows.values().stream().filter(f -> f.contains(user)).count();
    }

    boolean following(Integer viewer, int user) {
        return viewer != null && follows.getOrDefault(viewer, Set.of()).contains(user);
    }

    /** The user fields that the app's readUserInfo reads; private ones only for the user themself. */
    JsonObject userJson(JsonObject u, Integer viewer) {
        int uid = id(u);
        boolean self = viewer != null && viewer == uid;
        JsonObject o = o("id", uid, "uid", s(u, "uid"), "username", s(u, "uid"), "first_name", s(u, "first_name"),
                "last_name", s(u, "last_name"), "full_name", fullName(u), "profile_pic", s(u, "profile_pic"),
                "cover_pic", s(u, "cover_pic"), "bio_text", s(u, "bio_text"), "gender", s(u, "gender"), "city", s(u, "city"),
                "no_of_follows", follows.getOrDefault(uid, Set.of()).size(), "no_of_followers", followers(uid),
                "total_active_listings", stores.getOrDefault(uid, new LinkedHashSet<>()).size(),
                "is_following", following(viewer, uid), "is_influencer", b(u, "is_influencer", false),
                "influencer_status", s(u, "influencer_status"), "user_type", "CUSTOMER",
                "insta_profile", s(u, "insta_profile"), "youtube_url", s(u, "youtube_url"), "tiktok_url", s(u, "tiktok_url"));
        if (self) {
            for (String k : List.of("email", "phone_number", "login_type")) o.addProperty(k, s(u, k, k.equals("login_type") ? "EMAIL" : ""));
            o.addProperty("is_mobile_verified", b(u, "is_mobile_verified", false));
            o.addProperty("is_fb", false);
            if (has(u, "flag")) o.addProperty("flag", i(u, "flag", 0)); // 2: a password to change at this login
            o.add("referral", referralJson(u));
        }
        return o;
    }

    JsonObject referralJson(JsonObject u) {
        long pending = transactions.stream().filter(t -> "points".equals(s(t, "kind")) && i(t, "user", 0) == id(u)
                && "PENDING".equals(s(t, "status"))).count();
        return o("my_referral", s(u, "referral_code"), "friend_referral", i(shop, "referral_points", 100), "product_referral", 0,
                "points", i(u, "points", 0), "is_visible", true, "is_used", has(u, "referred_by"), "pending_points", (int) pending);
    }

    /** The short user of posts and comments. */
    JsonObject authorJson(int user, Integer viewer) {
        JsonObject u = users.get(user);
        return o("id", user, "uid", s(u, "uid"), "name", fullName(u), "full_name", fullName(u), "profile_pic", s(u, "profile_pic"),
                "is_influencer", b(u, "is_influencer", false), "is_following", following(viewer, user));
    }

    // ---- catalogue -------------------------------------------------------------------------

    int parentCategory(int category) {
        return parentOf.getOrDefault(category, category);
    }

    String img(JsonObject p) {
        JsonArray images = arr(p, "images");
        return images.size() == 0 ? null : images.get(0).getAsString();
    }

    int stock(JsonObject p) {
        int n = 0;
        for (JsonElement z : arr(p, "sizes")) n += i(z.getAsJsonObject(), "stock", 0);
        return n;
    }

    int likes(int product) {
        return i(products.get(product), "likes", 0) + productLikes.getOrDefault(product, Set.of()).size();
    }

    boolean inWishlist(Integer viewer, int product) {
        return viewer != null && wishlists.getOrDefault(viewer, new LinkedHashSet<>()).contains(product);
    }

    JsonObject stockJson(JsonObject p, int stock) {
        return o("cost_price", d(p, "mrp", 0), "price_excl_tax", d(p, "price", 0), "price_retail", d(p, "mrp", 0),
                "num_in_stock", stock, "num_allocated", 0, "net_stock_level", stock, "product", id(p));
    }

    JsonObject sizeAttrs(JsonObject size) {
        return o("id", id(size), "attributes_values", a(List.of(o("value", s(size, "size"), "name", s(size, "size")))));
    }

    /** A product of the product lists and search results. */
    JsonObject listItem(JsonObject p) {
        return o("id", id(p), "title", s(p, "title"), "brand", brands.get(i(p, "brand", 0)), "images", img(p),
                "stockrecords", stockJson(p, stock(p)), "source", "ECOM", "gamified_buying_allowed", has(p, "group_buy"),
                "product_selling_type", "LOOSE", "minimum_order_quantity", 1);
    }

    /** A product tile of posts, feeds, stores and the post product pickers. */
    JsonObject mini(JsonObject p, Integer viewer) {
        return o("id", id(p), "product_id", id(p), "title", s(p, "title"), "brand", brands.get(i(p, "brand", 0)), "img", img(p),
                "price", d(p, "price", 0), "cost_price", d(p, "mrp", 0), "is_in_wishlist", inWishlist(viewer, id(p)),
                "product_selling_type", "LOOSE", "offer_price", d(p, "price", 0), "primary_image", img(p));
    }

    JsonObject similarJson(JsonObject p) {
        return o("product_id", id(p), "title", s(p, "title"), "brand", brands.get(i(p, "brand", 0)), "primary_image", img(p),
                "offer_price", d(p, "price", 0), "cost_price", d(p, "mrp", 0), "minimum_order_quantity", 1,
                "product_selling_type", "LOOSE");
    }

    /** The product page; the order of keys follows what the app's reader needs. */
    JsonObject detail(JsonObject p, Integer viewer) {
        int pid = id(p);
        Basket basket = viewer == null ? null : baskets.get(viewer);
        JsonArray children = new JsonArray();
        int inBasket = 0;
        for (JsonElement e : arr(p, "sizes")) {
            JsonObject z = e.getAsJsonObject();
            int q = basket == null ? 0 : basket.quantity(id(z));
            inBasket += q;
            children.add(o("id", id(z), "attributes", a(List.of(o("value", s(z, "size"), "name", s(z, "size")))),
                    "stockrecords", stockJson(p, i(z, "stock", 0)), "quantity_in_basket", q));
        }
        int category = i(p, "category", 0);
        List<JsonObject> similar = products.values().stream().filter(x -> id(x) != pid && i(x, "category", 0) == category)
                .map(this::similarJson).collect(Collectors.toList());
        List<JsonObject> sameBrand = products.values().stream().filter(x -> id(x) != pid && i(x, "brand", 0) == i(p, "brand", 0))
                .map(this::similarJson).collect(Collectors.toList());
        JsonObject o = o("id", pid, "title", s(p, "title"), "description", s(p, "description"), "structure", "parent",
                "product_selling_type", "LOOSE", "minimum_order_quantity", 1, "no_of_items_in_set", 1,
                "category", String.valueOf(category), "parent_category", String.valueOf(parentCategory(category)),
                "brand", o("id", i(p, "brand", 0), "brand_name", brands.get(i(p, "brand", 0))), "color", s(p, "color"),
                "images", arr(p, "images"),
                "price", o("cost_price", d(p, "mrp", 0), "price_excl_tax", d(p, "price", 0), "net_stock_level", stock(p)),
                "details", a(List.of(o("title", "Colour", "description", s(p, "color")),
                        o("title", "Category", "description", s(categories.get(category), "name")),
                        o("title", "Brand", "description", brands.get(i(p, "brand", 0))))),
                "like", viewer != null && productLikes.getOrDefault(pid, Set.of()).contains(viewer), "likes", likes(pid),
                "is_in_wishlist", inWishlist(viewer, pid), "is_in_basket", inBasket > 0,
                "is_in_store", viewer != null && stores.getOrDefault(viewer, new LinkedHashSet<>()).contains(pid),
                "children", children, "quantity_in_basket", inBasket, "published", true, "is_international", false,
                "has_similar", !similar.isEmpty(), "similar_products", a(similar), "recommended_products", a(sameBrand),
                "return_accepted", b(p, "return_accepted", true),
                "non_return_text", b(p, "return_accepted", true) ? "" : "This item cannot be returned.",
                "gamified_buying_allowed", has(p, "group_buy"));
        // the viewer's influencer status decides the page's add-to-store button
        if (viewer != null) o.add("influencer", o("status", s(users.get(viewer), "influencer_status", "NONE")));
        if (has(p, "group_buy")) {
            JsonObject g = obj(p, "group_buy");
            o.add("gamified_buying_details", o("price", o("net_stock_level", stock(p), "price_excl_tax", d(g, "price", 0),
                    "cost_price", d(p, "mrp", 0)), "campaign_name", s(g, "campaign_name"), "campaign_id", s(g, "campaign_id")));
        }
        return o;
    }

    /** The product as a basket line carries it: one size of a product. */
    JsonObject cartProduct(JsonObject size) {
        JsonObject p = products.get(i(size, "product", 0));
        return o("id", id(size), "source", "ECOM", "parent", id(p), "is_active", true, "title", s(p, "title"), "published", true,
                "category", i(p, "category", 0), "brand", brands.get(i(p, "brand", 0)), "images", img(p), "color", s(p, "color"),
                "sizes", sizeAttrs(size),
                "price", o("cost_price", d(p, "mrp", 0), "price_excl_tax", d(p, "price", 0), "net_stock_level", i(size, "stock", 0)),
                "product_selling_type", "LOOSE", "no_of_items_in_set", 1);
    }

    /** Products that pass the filters of a list, search or similar-products body, sorted as asked. */
    List<JsonObject> filter(JsonObject body) {
        JsonObject filters = obj(body, "filters");
        Set<Integer> cats = ids(arr(body, "categories"));
        Set<Integer> parents = ids(listOf(body.get("parent_category")));
        parents.addAll(ids(listOf(filters.get("parent_category"))));
        Set<Integer> brandIds = ids(arr(body, "brands"));
        Set<String> sizeNames = texts(arr(body, "sizes"));
        sizeNames.addAll(texts(arr(filters, "sizes")));
        Set<String> colors = texts(arr(body, "colors"));
        colors.addAll(texts(arr(filters, "color")));
        Set<String> brandNames = texts(arr(filters, "brand_name"));
        Set<String> catNames = texts(arr(filters, "category_name"));
        Set<String> tags = texts(arr(filters, "tags"));
        List<double[]> ranges = new ArrayList<>();
        for (String r : texts(arr(body, "price_range"))) {
            String[] lh = r.split("-");
            try {
                ranges.add(new double[]{Double.parseDouble(lh[0]), lh.length > 1 ? Double.parseDouble(lh[1]) : Double.MAX_VALUE});
            } catch (NumberFormatException ignored) {
                // not a range
            }
        }
        String query = s(body, "query", s(body, "search_key", "")).toLowerCase(Locale.ROOT).trim();
        int similarTo = b(body, "is_similar", false) ? i(body, "product", 0) : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) {
            int c = i(p, "category", 0);
            String brand = brands.get(i(p, "brand", 0)).toLowerCase(Locale.ROOT);
            String cat = s(categories.get(c), "name").toLowerCase(Locale.ROOT);
            if (similarTo != 0 && (id(p) == similarTo || !products.containsKey(similarTo)
                    || c != i(products.get(similarTo), "category", 0))) continue;
            if (!cats.isEmpty() && !cats.contains(c) && !cats.contains(parentCategory(c))) continue;
            if (!parents.isEmpty() && !parents.contains(parentCategory(c))) continue;
            if (!brandIds.isEmpty() && !brandIds.contains(i(p, "brand", 0))) continue;
            if (!brandNames.isEmpty() && !brandNames.contains(brand)) continue;
            if (!catNames.isEmpty() && !catNames.contains(cat)) continue;
            if (!colors.isEmpty() && !colors.contains(s(p, "color").toLowerCase(Locale.ROOT))) continue;
            if (!tags.isEmpty() && texts(arr(p, "tags")).stream().noneMatch(tags::contains)) continue;
            if (!sizeNames.isEmpty() && texts(arr(p, "sizes")).stream().noneMatch(sizeNames::contains)) continue;
            double price = d(p, "price", 0);
            if (!ranges.isEmpty() && ranges.stream().noneMatch(r -> price >= r[0] && price <= r[1])) continue;
            if (!query.isEmpty()) {
                String text = (s(p, "title") + " " + brand + " " + cat + " " + s(p, "color") + " "
                        + String.join(" ", texts(arr(p, "tags"))) + " "
                        + s(categories.get(parentCategory(c)), "name")).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : query.split("\\s+")) all &= text.contains(word) || text.contains(word.replaceAll("e?s$", ""));
                if (!all) continue;
            }
            out.add(p);
        }
        String sort = s(body, "price", s(body, "order_by", "")).toUpperCase(Locale.ROOT);
        Comparator<JsonObject> order = null;
        if (sort.equals("LOW")) order = Comparator.comparingDouble(p -> d(p, "price", 0));
        if (sort.equals("HIGH")) order = Comparator.comparingDouble(p -> -d(p, "price", 0));
        if (sort.equals("LATEST")) order = Comparator.comparing((JsonObject p) -> s(p, "date")).reversed();
        if (sort.equals("POPULAR")) order = Comparator.comparingInt((JsonObject p) -> -i(p, "popularity", 0));
        if (order != null) out.sort(order);
        return out;
    }

    private static JsonArray listOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Lower-case texts of an array of values, or of objects by their "size", else their "name" and "id" (a post's hashtags have a "title" instead). */
    static Set<String> texts(JsonArray a) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                JsonObject x = e.getAsJsonObject();
                for (String k : has(x, "size") ? List.of("size") : !has(x, "name") && has(x, "title") ? List.of("title") : List.of("name", "id")) {
                    if (has(x, k)) out.add(s(x, k).toLowerCase(Locale.ROOT));
                }
            } else if (!e.isJsonNull()) {
                out.add(e.getAsString().toLowerCase(Locale.ROOT));
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- cards ----------------------------------------------------------------------------

    /** Cards of the data file with their product, post and user references filled in. */
    JsonArray cards(JsonArray template, Integer viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : template) {
            JsonObject c = e.getAsJsonObject();
            if ("FP".equals(s(c, "card_type")) && "latest".equals(s(c, "posts"))) {
                posts.values().stream().sorted(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed())
                        .forEach(p -> out.add(o("id", 100000 + id(p), "card_type", "FP", "bottom_margin", true,
                                "feed_post", feedPost(p, viewer))));
                continue;
            }
            JsonObject card = new JsonObject();
            for (Map.Entry<String, JsonElement> x : c.entrySet()) {
                switch (x.getKey()) {
                    case "images":
                        JsonArray children = new JsonArray();
                        for (JsonElement ch : x.getValue().getAsJsonArray()) children.add(child(ch.getAsJsonObject()));
                        card.add("images", children);
                        break;
                    case "users":
                        card.add("users", a(ids(x.getValue().getAsJsonArray()).stream().map(u -> userJson(users.get(u), viewer))
                                .collect(Collectors.toList())));
                        break;
                    case "products":
                        card.add("products", a(ids(x.getValue().getAsJsonArray()).stream().map(p -> mini(products.get(p), viewer))
                                .collect(Collectors.toList())));
                        break;
                    default:
                        card.add(x.getKey(), x.getValue());
                }
            }
            out.add(card);
        }
        return out;
    }

    private JsonObject child(JsonObject ch) {
        if (!has(ch, "product") || ch.get("product").isJsonObject()) return ch;
        JsonObject p = products.get(i(ch, "product", 0));
        String clicks = a(List.of(o("target_screen", "PRODUCT_DETAILS", "json_request",
                o("product_id", String.valueOf(id(p)))))).toString();
        return o("id", id(ch), "image", img(p), "display_order", i(ch, "display_order", 0), "title", s(p, "title"),
                "sub_title", brands.get(i(p, "brand", 0)), "width", 600, "height", 800, "clicks", clicks,
                "product", o("id", id(p), "brand", brands.get(i(p, "brand", 0)), "cost_price", d(p, "mrp", 0),
                        "price_excl_tax", m(d(p, "price", 0)), "source", "ECOM", "clicks", clicks));
    }

    // ---- posts ----------------------------------------------------------------------------

    JsonObject postCore(JsonObject p, Integer viewer) {
        int pid = id(p);
        boolean video = "video".equals(s(p, "media_type"));
        long created = LocalDateTime.parse(s(p, "date").substring(0, 19)).toEpochSecond(IST) * 1000;
        return o("id", String.valueOf(pid), "text", s(p, "text"), "created_on", created, "date_created", ts(s(p, "date")),
                "media_type", s(p, "media_type"), "media_link", s(p, "media"), "download_url", s(p, "media"),
                "no_of_likes", postLikes.getOrDefault(pid, Set.of()).size(), "no_of_views", i(p, "views", 0),
                "no_of_comments", (int) comments.stream().filter(c -> i(c, "post", 0) == pid).count(),
                "is_liked", viewer != null && postLikes.getOrDefault(pid, Set.of()).contains(viewer),
                "thumbnail_img", s(p, "thumbnail", video ? null : s(p, "media")),
                "is_bookmarked", viewer != null && bookmarks.getOrDefault(viewer, new LinkedHashSet<>()).contains(pid),
                "additional_app_props", o("width", i(p, "width", 720), "height", i(p, "height", 720),
                        "original_width", i(p, "width", 720), "original_height", i(p, "height", 720)),
                "is_product_post", arr(p, "products").size() > 0);
    }

    List<JsonObject> postProducts(JsonObject p, Integer viewer) {
        return ids(arr(p, "products")).stream().filter(products::containsKey).map(x -> mini(products.get(x), viewer))
                .collect(Collectors.toList());
    }

    JsonObject hashtagJson(JsonObject h) {
        long used = posts.values().stream().filter(p -> ids(arr(p, "hashtags")).contains(id(h))).count();
        return o("id", id(h), "title", s(h, "title"), "name", s(h, "title"), "displayName", "#" + s(h, "title"),
                "no_of_times_used", (int) used, "hashTagsCount", (int) used);
    }

    /** A post in the Gson shape (PostDetails). */
    JsonObject postDetails(JsonObject p, Integer viewer) {
        Set<Integer> tagIds = ids(arr(p, "hashtags"));
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement h : arr(seed, "hashtags")) if (tagIds.contains(id(h.getAsJsonObject()))) tags.add(hashtagJson(h.getAsJsonObject()));
        List<JsonObject> latest = comments.stream().filter(c -> i(c, "post", 0) == id(p)).map(c -> commentJson(c, viewer))
                .collect(Collectors.toList());
        // the post pages read products by the names of their own product model
        List<JsonObject> products = postProducts(p, viewer);
        for (JsonObject x : products) {
            x.add("primary_image", x.get("img"));
            x.add("offer_price", x.get("price"));
        }
        return o("post", postCore(p, viewer), "author", authorJson(i(p, "user", 0), viewer), "products", a(products),
                "hashtags", a(tags), "comments", a(latest));
    }

    /** A post in the card shape (feed_post) of the feed and profile lists. */
    JsonObject feedPost(JsonObject p, Integer viewer) {
        int pid = id(p);
        boolean video = "video".equals(s(p, "media_type"));
        List<JsonObject> likers = postLikes.getOrDefault(pid, Set.of()).stream().limit(3).map(u -> userJson(users.get(u), viewer))
                .collect(Collectors.toList());
        return o("id", pid, "user", userJson(users.get(i(p, "user", 0)), viewer), "post_text", s(p, "text"),
                "date_created", ts(s(p, "date")), "date_updated", ts(s(p, "date")), "time_visible", true,
                "image", s(p, "thumbnail", s(p, "media")), "video", video ? s(p, "media") : null,
                "products", a(postProducts(p, viewer)),
                "is_liked", o("is_liked", viewer != null && postLikes.getOrDefault(pid, Set.of()).contains(viewer),
                        "likes", postLikes.getOrDefault(pid, Set.of()).size(), "recent_likes", a(likers)),
                "post", postCore(p, viewer), "author", authorJson(i(p, "user", 0), viewer));
    }

    JsonObject commentJson(JsonObject c, Integer viewer) {
        int cid = id(c);
        return o("comment", o("id", cid, "text", s(c, "text"), "post_id", i(c, "post", 0), "date_created", ts(s(c, "date")),
                "created_on", ts(s(c, "date")),
                "no_of_likes", commentLikes.getOrDefault(cid, Set.of()).size(),
                "is_liked", viewer != null && commentLikes.getOrDefault(cid, Set.of()).contains(viewer)),
                "author", authorJson(i(c, "user", 0), viewer));
    }

    /** A user with their store, as the user lists show them. */
    JsonObject userWithStore(int user, Integer viewer) {
        JsonObject u = users.get(user);
        List<JsonObject> items = stores.getOrDefault(user, new LinkedHashSet<>()).stream().limit(4)
                .map(p -> mini(products.get(p), viewer)).collect(Collectors.toList());
        return o("name", fullName(u), "uid", s(u, "uid"), "id", String.valueOf(user), "profile_pic", s(u, "profile_pic"),
                "is_influencer", b(u, "is_influencer", false), "is_following", following(viewer, user),
                "no_of_followers", followers(user), "store", o("title", s(u, "first_name") + "'s store", "products", a(items)));
    }

    /** A wishlist or store in the shape the app reads: each line has "id" first and "product" last. */
    JsonObject productSet(int owner, Set<Integer> items, String visibility) {
        JsonArray lines = new JsonArray();
        for (int pid : items) {
            JsonObject p = products.get(pid);
            JsonArray sizeList = new JsonArray();
            for (JsonElement z : arr(p, "sizes")) sizeList.add(sizeAttrs(z.getAsJsonObject()));
            lines.add(o("id", pid, "product", o("id", pid, "title", s(p, "title"), "category", i(p, "category", 0),
                    "color", s(p, "color"), "brand", brands.get(i(p, "brand", 0)), "images", img(p), "is_active", true,
                    "published", true, "source", "ECOM", "structure", "parent", "sizes", sizeList,
                    "stockrecords", stockJson(p, stock(p)),
                    "price", o("cost_price", d(p, "mrp", 0), "price_excl_tax", d(p, "price", 0), "net_stock_level", stock(p)),
                    "minimum_order_quantity", 1, "product_selling_type", "LOOSE", "no_of_items_in_set", 1)));
        }
        return o("owner", owner, "date_created", ts(now()), "visibility", visibility, "lines", lines);
    }

    // ---- basket ---------------------------------------------------------------------------

    static final class Line {
        final int id;
        final int size;
        int quantity;
        double price;
        final String date = now();
        String refUser;

        Line(int id, int size, int quantity, double price) {
            this.id = id;
            this.size = size;
            this.quantity = quantity;
            this.price = price;
        }
    }

    static final class Basket {
        final int id;
        final boolean buyNow;
        final List<Line> lines = new ArrayList<>();
        String voucher;
        double points;

        Basket(int id, boolean buyNow) {
            this.id = id;
            this.buyNow = buyNow;
        }

        int quantity(int size) {
            return lines.stream().filter(l -> l.size == size).mapToInt(l -> l.quantity).sum();
        }

        Line line(int lineId) {
            return lines.stream().filter(l -> l.id == lineId).findFirst().orElse(null);
        }
    }

    Basket basket(int user) {
        return baskets.computeIfAbsent(user, u -> new Basket(++nextId, false));
    }

    /** The basket the user checks out: a buy-now basket while there is one, else the usual one. */
    Basket active(int user) {
        Basket b = buyNow.get(user);
        return b != null ? b : basket(user);
    }

    /** The size a basket URL names ("/eapi/v1/products/<id>/"): a size id, or a product's first size in stock. */
    JsonObject sizeFromUrl(String url) {
        String[] parts = url == null ? new String[0] : url.replaceAll("/+$", "").split("/");
        if (parts.length == 0) return null;
        try {
            int id = Integer.parseInt(parts[parts.length - 1]);
            if (sizes.containsKey(id)) return sizes.get(id);
            if (!products.containsKey(id)) return null;
            for (JsonElement z : arr(products.get(id), "sizes")) if (i(z.getAsJsonObject(), "stock", 0) > 0) return z.getAsJsonObject();
        } catch (NumberFormatException ignored) {
            // not an id
        }
        return null;
    }

    /** Sets the quantity of one size in a basket (0 removes it); returns an error text or null. */
    String setQuantity(Basket b, JsonObject size, int quantity, double price, String refUser) {
        int stock = i(size, "stock", 0);
        JsonObject p = products.get(i(size, "product", 0));
        if (quantity > stock) {
            return stock == 0 ? s(p, "title") + " in size " + s(size, "size") + " is out of stock"
                    : "Only " + stock + " left of " + s(p, "title") + " in size " + s(size, "size");
        }
        Line line = b.lines.stream().filter(l -> l.size == id(size)).findFirst().orElse(null);
        if (quantity <= 0) {
            if (line != null) b.lines.remove(line);
            return null;
        }
        if (line == null) b.lines.add(line = new Line(++nextId, id(size), quantity, price));
        line.quantity = quantity;
        if (refUser != null && !refUser.isEmpty()) line.refUser = refUser;
        return null;
    }

    /** Money of a basket: what the app shows as bag total, discounts, shipping and tax. */
    final class Totals {
        double mrp;
        double subtotal;
        double voucher;
        double points;
        int pointsUsable;
        double shipping;
        double total;
        double grand;
        double tax;
        JsonObject voucherInfo;

        Totals(Basket b, int user) {
            for (Line l : b.lines) {
                subtotal += l.price * l.quantity;
                mrp += d(products.get(i(sizes.get(l.size), "product", 0)), "mrp", 0) * l.quantity;
            }
            voucherInfo = b.voucher == null ? null : voucher(b.voucher);
            if (voucherInfo != null && subtotal >= d(voucherInfo, "min_total", 0)) {
                voucher = has(voucherInfo, "percent") ? Math.min(subtotal * d(voucherInfo, "percent", 0) / 100, d(voucherInfo, "max", 1e9))
                        : Math.min(d(voucherInfo, "amount", 0), subtotal);
            }
            voucher = round(voucher);
            pointsUsable = (int) Math.min(i(users.get(user), "points", 0),
                    Math.floor((subtotal - voucher) * d(shop, "points_max_percent", 20) / 100));
            points = Math.min(b.points, pointsUsable);
            total = round(subtotal - voucher - points);
            shipping = total == 0 || total >= d(shop, "free_shipping_above", 0) ? 0 : d(shop, "shipping_fee", 0);
            grand = round(total + shipping);
            tax = round(grand * d(shop, "tax_percent", 5) / (100 + d(shop, "tax_percent", 5)));
        }

        double discount() {
            return round(voucher + points);
        }

        /** The tax within the shipping charge: the app adds the method's price to the basket total. */
        double shippingTax() {
            return round(shipping * d(shop, "tax_percent", 5) / (100 + d(shop, "tax_percent", 5)));
        }
    }

    JsonObject voucher(String code) {
        for (JsonElement e : arr(seed, "vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (code.equalsIgnoreCase(s(v, "code")) || code.equalsIgnoreCase(s(v, "name"))) return v;
        }
        return null;
    }

    JsonObject lineJson(Basket b, Line l, Totals t) {
        double full = l.price * l.quantity;
        double share = t.subtotal == 0 ? 0 : full / t.subtotal * t.discount();
        JsonObject p = products.get(i(sizes.get(l.size), "product", 0));
        return o("id", l.id, "url", base + "/eapi/v2/basket/lines/" + l.id + "/", "product", cartProduct(sizes.get(l.size)),
                "quantity", l.quantity, "price_currency", "INR", "price_excl_tax", m(full - share), "price_incl_tax", m(full - share),
                "price_excl_tax_excl_discounts", m(full), "basket", String.valueOf(b.id), "stockrecords", String.valueOf(l.size),
                "date_created", ts(l.date), "shipping_duration", shippingDuration(null),
                "return_accepted", b(p, "return_accepted", true), "is_discount_applied", share > 0);
    }

    String shippingDuration(String postcode) {
        JsonObject pin = postcode == null ? null : obj(obj(seed, "pincodes"), postcode);
        int days = pin == null || !has(pin, "days") ? 5 : i(pin, "days", 5);
        return "Delivered in " + days + "-" + (days + 2) + " days";
    }

    JsonObject defaultAddress(int user) {
        JsonObject pick = null;
        for (JsonObject a : addresses) {
            if (i(a, "user", 0) != user) continue;
            if (pick == null || b(a, "is_default_for_shipping", false)) pick = a;
        }
        return pick;
    }

    JsonObject addressJson(JsonObject a) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.entrySet()) if (!e.getKey().equals("user")) out.add(e.getKey(), e.getValue());
        return out;
    }

    /** The whole basket: lines, totals, vouchers, points, shipping method and address. */
    JsonObject basketJson(int user) {
        Basket b = active(user);
        Totals t = new Totals(b, user);
        List<JsonObject> lines = b.lines.stream().map(l -> lineJson(b, l, t)).collect(Collectors.toList());
        JsonArray vouchers = new JsonArray();
        if (t.voucherInfo != null && t.voucher > 0) {
            JsonObject v = t.voucherInfo;
            vouchers.add(o("name", s(v, "name"), "description", s(v, "description"), "amount", m(t.voucher),
                    "voucher", o("name", s(v, "name"), "code", s(v, "code"), "start_datetime", s(v, "start"), "end_datetime", s(v, "end"))));
        }
        JsonArray points = new JsonArray();
        if (t.points > 0) points.add(o("name", "SPOYLPOINTS", "points", m(t.points)));
        JsonObject address = defaultAddress(user);
        String duration = shippingDuration(address == null ? null : s(address, "postcode"));
        return o("basket", o("id", String.valueOf(b.id), "shipping_duration", duration, "voucher_discounts", vouchers,
                "spoylpoints_discounts", points, "basket_type", b.buyNow ? "Buynow" : "Default",
                "total_excl_tax", m(t.total), "total_excl_tax_excl_discounts", m(t.subtotal), "total_incl_tax", m(t.total),
                "total_incl_tax_excl_discounts", m(t.subtotal), "total_tax", m(t.tax), "cgst", round(t.tax / 2), "sgst", round(t.tax / 2),
                "url", base + "/eapi/v5/basket/", "total_discount", t.discount(), "lines", a(lines),
                "shipping_address", address == null ? new JsonArray() : a(List.of(addressJson(address)))),
                "shipping_methods", a(List.of(o("code", "standard", "name", "Standard delivery", "cod_charges", i(shop, "cod_charges", 0),
                        "price", o("currency", "INR", "excl_tax", m(t.shipping - t.shippingTax()), "incl_tax", m(t.shipping), "tax", m(t.shippingTax())),
                        "description", t.shipping == 0 ? "Free delivery on orders above " + m(d(shop, "free_shipping_above", 0))
                                : "Includes delivery charges of " + m(t.shipping)))),
                "calretec_points", o("total_points", i(users.get(user), "points", 0), "discount_points", t.pointsUsable),
                "card_details", new JsonArray());
    }

    JsonObject basketLinesJson(int user) {
        Basket b = active(user);
        Totals t = new Totals(b, user);
        return o("basket", o("id", String.valueOf(b.id), "total_excl_tax", m(t.total), "total_excl_tax_excl_discounts", m(t.subtotal),
                "url", base + "/eapi/v2/basket/lines/", "lines", a(b.lines.stream().map(l -> lineJson(b, l, t)).collect(Collectors.toList()))),
                "card_details", new JsonArray());
    }

    JsonObject quantityJson(int user, Line l) {
        Basket b = active(user);
        Totals t = new Totals(b, user);
        JsonObject line = lineJson(b, l, t);
        return o("id", String.valueOf(l.id), "price_excl_tax", line.get("price_excl_tax"),
                "price_excl_tax_excl_discounts", line.get("price_excl_tax_excl_discounts"), "price_incl_tax", line.get("price_incl_tax"),
                "basket_total_excl_tax_excl_discounts", m(t.subtotal), "need_to_refresh", t.discount() > 0,
                "quantity", String.valueOf(l.quantity), "product", cartProduct(sizes.get(l.size)));
    }

    int basketCount(int user) {
        return active(user).lines.stream().mapToInt(l -> l.quantity).sum();
    }

    // ---- orders ---------------------------------------------------------------------------

    static final class OrderLine {
        int id;
        int size;
        int quantity;
        double price;
        double mrp;
        String status;
        String refUser;
        final List<JsonObject> history = new ArrayList<>();
        JsonObject returnRequest;
    }

    static final class Order {
        int id;
        String number;
        int user;
        String date;
        String status;
        boolean buyNow;
        JsonObject address;
        String gateway = "";
        String mode = "";
        String voucher;
        double mrp;
        double subtotal;
        double voucherAmount;
        double points;
        double shipping;
        double cod;
        double total;
        double tax;
        final List<OrderLine> lines = new ArrayList<>();
    }

    Order order(String number) {
        return orders.stream().filter(o -> o.number.equals(number) || String.valueOf(o.id).equals(number)).findFirst().orElse(null);
    }

    OrderLine orderLine(int lineId) {
        for (Order o : orders) for (OrderLine l : o.lines) if (l.id == lineId) return l;
        return null;
    }

    Order orderOf(OrderLine line) {
        return orders.stream().filter(o -> o.lines.contains(line)).findFirst().orElse(null);
    }

    static void setStatus(OrderLine l, String status, String message) {
        l.status = status;
        l.history.add(o("status", status, "date", ts(now()), "message", message));
    }

    /** The active basket becomes an order waiting for its payment; the basket is emptied. */
    Order checkout(int user) {
        Basket b = active(user);
        Totals t = new Totals(b, user);
        Order o = new Order();
        o.id = ++nextId;
        o.number = String.valueOf(100000 + o.id);
        o.user = user;
        o.date = now();
        o.status = "Payment Pending";
        o.buyNow = b.buyNow;
        JsonObject address = defaultAddress(user);
        o.address = address == null ? new JsonObject() : addressJson(address);
        o.voucher = t.voucher > 0 ? s(t.voucherInfo, "code") : null;
        o.mrp = t.mrp;
        o.subtotal = t.subtotal;
        o.voucherAmount = t.voucher;
        o.points = t.points;
        o.shipping = t.shipping;
        o.total = t.grand;
        o.tax = t.tax;
        for (Line l : b.lines) {
            OrderLine ol = new OrderLine();
            ol.id = ++nextId;
            ol.size = l.size;
            ol.quantity = l.quantity;
            ol.price = l.price;
            ol.mrp = d(products.get(i(sizes.get(l.size), "product", 0)), "mrp", 0);
            ol.refUser = l.refUser;
            setStatus(ol, "Payment Pending", "Waiting for the payment");
            o.lines.add(ol);
        }
        orders.add(o);
        b.lines.clear();
        b.voucher = null;
        b.points = 0;
        if (b.buyNow) buyNow.remove(user);
        return o;
    }

    /** Records the payment of an order: paid or cash on delivery places it, else its lines go back to the basket. */
    void pay(Order o, boolean paid, String gateway, String mode) {
        o.gateway = gateway;
        o.mode = mode;
        if (!"Payment Pending".equals(o.status)) return;
        if (paid) {
            o.status = "Order Placed";
            if (o.cod == 0 && "POSTPAID".equalsIgnoreCase(mode)) {
                o.cod = d(shop, "cod_charges", 0);
                o.total = round(o.total + o.cod);
            }
            for (OrderLine l : o.lines) {
                JsonObject size = sizes.get(l.size);
                size.addProperty("stock", Math.max(0, i(size, "stock", 0) - l.quantity));
                setStatus(l, "Placed", "Your order has been placed");
            }
            if (o.points > 0) addPoints(o.user, -(int) o.points, "Used on order " + o.number, "ORDER");
        } else {
            o.status = "Payment Failed";
            Basket b = basket(o.user);
            for (OrderLine l : o.lines) {
                setStatus(l, "Payment Failed", "The payment did not go through");
                setQuantity(b, sizes.get(l.size), b.quantity(l.size) + l.quantity, l.price, l.refUser);
            }
        }
    }

    /** Cancels one line (or all when lineId is 0); stock comes back and a prepaid amount goes to the money balance. */
    String cancel(Order o, int lineId, String reason) {
        boolean any = false;
        for (OrderLine l : o.lines) {
            if (lineId != 0 && l.id != lineId) continue;
            if (!List.of("Placed", "Payment Pending", "Confirmed").contains(l.status)) continue;
            boolean placed = !"Payment Pending".equals(l.status);
            setStatus(l, "Cancelled", reason == null || reason.isEmpty() ? "Cancelled by you" : reason);
            if (placed) {
                JsonObject size = sizes.get(l.size);
                size.addProperty("stock", i(size, "stock", 0) + l.quantity);
                if (!"POSTPAID".equalsIgnoreCase(o.mode)) {
                    addMoney(o.user, lineRefund(o, l), "Refund for order " + o.number, "ORDER_CANCEL", "SUCCESS", null);
                }
            }
            any = true;
        }
        if (!any) return "This item can no longer be cancelled";
        if (o.lines.stream().allMatch(l -> "Cancelled".equals(l.status))) o.status = "Cancelled";
        return null;
    }

    double lineRefund(Order o, OrderLine l) {
        double share = o.subtotal == 0 ? 0 : l.price * l.quantity / o.subtotal;
        return round(l.price * l.quantity - share * (o.voucherAmount + o.points));
    }

    JsonObject productOfLine(OrderLine l) {
        JsonObject size = sizes.get(l.size);
        JsonObject p = products.get(i(size, "product", 0));
        return o("id", id(size), "parent", id(p), "title", s(p, "title"), "brand", brands.get(i(p, "brand", 0)), "color", s(p, "color"),
                "images", img(p), "category", i(p, "category", 0), "source", "ECOM", "sizes", sizeAttrs(size),
                "sizes_in_set", "", "product_selling_type", "LOOSE", "no_of_items_in_set", 1, "minimum_order_quantity", 1);
    }

    /** An order of the order list (the app's parseOrders). */
    JsonObject orderListJson(Order o) {
        List<JsonObject> lines = o.lines.stream().map(l -> o("id", String.valueOf(l.id), "status", l.status,
                "return_accepted", returnable(l), "product", productOfLine(l), "quantity", l.quantity,
                "price_incl_tax", m(l.price * l.quantity), "price_incl_tax_excl_discounts", m(l.price * l.quantity),
                "price_excl_tax", m(l.price * l.quantity), "price_excl_tax_excl_discounts", m(l.price * l.quantity)))
                .collect(Collectors.toList());
        return o("order_number", o.number, "status", o.status, "date_placed", ts(o.date), "lines", a(lines),
                "shipping_address", o.address);
    }

    boolean returnable(OrderLine l) {
        return b(products.get(i(sizes.get(l.size), "product", 0)), "return_accepted", true) && "Delivered".equals(l.status);
    }

    JsonObject priceDetails(Order o, OrderLine only) {
        double share = only == null || o.subtotal == 0 ? 1 : only.price * only.quantity / o.subtotal;
        double total = only == null ? o.total : lineRefund(o, only);
        double mrp = only == null ? o.mrp : only.mrp * only.quantity;
        return o("total", total, "sgst", round(o.tax * share / 2), "cgst", round(o.tax * share / 2), "mrp", mrp,
                "discount", round(mrp - (only == null ? o.subtotal : only.price * only.quantity) + share * o.voucherAmount),
                "calretec_points", round(o.points * share), "shipping_charges", only == null ? o.shipping : 0,
                "cod_charges", only == null ? o.cod : 0);
    }

    /** The order details screen (CompleteOrderDetails). */
    JsonObject orderJson(Order o) {
        List<JsonObject> lines = o.lines.stream().map(l -> {
            JsonObject p = products.get(i(sizes.get(l.size), "product", 0));
            return o("id", l.id, "stockrecord", l.size, "quantity", l.quantity, "product", productOfLine(l),
                    "price_excl_tax", l.price * l.quantity, "price_incl_tax", l.price * l.quantity,
                    "price_incl_tax_excl_discounts", l.price * l.quantity, "price_excl_tax_excl_discounts", l.price * l.quantity,
                    "order", o.id, "status", l.status, "partner_name", brands.get(i(p, "brand", 0)), "title", s(p, "title"),
                    "est_dispatch_date", LocalDate.parse(o.date.substring(0, 10)).plusDays(2).toString(), "line_group", o.id,
                    "return_accepted", returnable(l));
        }).collect(Collectors.toList());
        JsonArray vouchers = new JsonArray();
        if (o.voucher != null) {
            JsonObject v = voucher(o.voucher);
            vouchers.add(o("description", s(v, "description"), "name", s(v, "name"), "amount", o.voucherAmount,
                    "voucher", o("name", s(v, "name"), "code", s(v, "code"))));
        }
        return o("id", o.id, "order_number", o.number, "basket", String.valueOf(o.id), "date_placed", ts(o.date),
                "offer_discounts", new JsonArray(), "voucher_discounts", vouchers, "lines", a(lines), "shipping_address", o.address,
                "payment_details", o("gateway", o.gateway, "mode", o.mode), "price_details", priceDetails(o, null), "status", o.status);
    }

    /** One order line's screen (CompleteOrderItemDetails). */
    JsonObject orderLineJson(Order o, OrderLine l) {
        JsonObject p = products.get(i(sizes.get(l.size), "product", 0));
        JsonObject pin = obj(obj(seed, "pincodes"), s(o.address, "postcode", ""));
        return o("id", l.id, "order_id", o.number, "product", productOfLine(l), "stockrecord", String.valueOf(l.size),
                "quantity", l.quantity, "shipping_address", o.address, "number", o.number, "status", l.status,
                "partner_name", brands.get(i(p, "brand", 0)), "title", s(p, "title"), "status_history", a(l.history),
                "current_time", ts(now()), "tracking", null, "return_accepted", returnable(l), "line_group", String.valueOf(o.id),
                "edd_date", LocalDate.parse(o.date.substring(0, 10)).plusDays(i(pin, "days", 5)).toString(),
                "price_details", priceDetails(o, l), "payment_details", o("gateway", o.gateway, "mode", o.mode),
                "offer_discounts", new JsonArray(), "voucher_discounts", o.voucher == null ? new JsonArray() : a(List.of(o.voucher)),
                "date_placed", ts(o.date));
    }

    /** The pin-code answer: delivery, cash on delivery and pickup as "Y"/"N", and the delivery date. */
    JsonObject pinJson(String postcode) {
        JsonObject pin = obj(obj(seed, "pincodes"), postcode == null ? "" : postcode.trim());
        boolean known = pin.size() > 0;
        String yes = "Y";
        String no = "N";
        return o("pin", postcode, "city", s(pin, "city", ""), "state", s(pin, "state", ""),
                "prepaid", known && b(pin, "prepaid", false) ? yes : no, "cod", known && b(pin, "cod", false) ? yes : no,
                "pickup", known && b(pin, "pickup", false) ? yes : no,
                "pincode_msgs", o("success", "Delivery available to " + postcode, "fail", "Sorry, we do not deliver to " + postcode + " yet"),
                "edd_date", known ? LocalDate.now(IST).plusDays(i(pin, "days", 5)).format(DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)) : null);
    }
}
