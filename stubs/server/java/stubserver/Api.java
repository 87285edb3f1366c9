package stubserver;

// Part of the backend stand-in (see StubServer): the endpoints the app calls, each answering in
// the shape its parser reads. Paths without a leading "/" are under /eapi/.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.b;
import static stubserver.Json.d;
import static stubserver.Json.has;
import static stubserver.Json.i;
import static stubserver.Json.m;
import static stubserver.Json.o;
import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Store.id;

final class Api {

    /**
     * The page size of most paged lists here. The store lists use 10 instead, to match what the
     * app expects for those screens.
     */
    private static final int PAGE = 15;
    /**
     * The single Store behind every endpoint. There is no copying or locking here, so every
     * handler works on the live data.
     */
    private final Store st;

    Api(Store store) {
        this.st = store;
    }

    /**
     * me is the user id that the request's session maps to, or null without a valid session. open
     * returns null for any request it does not recognise, and only then does secured run. An
     * endpoint listed in open is therefore answered the same way whether or not the caller is
     * logged in.
     */
    Reply route(Req r) {
        Integer me = st.userOf(r.session());
        Reply reply = open(r, me);
        return reply != null ? reply : secured(r, me);
    }

    // ---- answered with or without a session ------------------------------------------------

    private Reply open(Req r, Integer me) {
        // Files saved by savePost and updateProfile live in uploads under their /media/ path and
        // are sent back from memory. The content type comes from the extension alone: ".mp4" gives
        // video/mp4 and anything else image/png. Any /media/ path that was never uploaded goes to
        // Reply.image.
        if (r.path.startsWith("/media/")) {
            byte[] upload = st.uploads.get(r.path);
            return upload != null ? Reply.bytes(upload, r.path.endsWith(".mp4") ? "video/mp4" : "image/png") : Reply.image(r.path);
        }
        // Bank codes are looked up upper-cased in the seed's "ifsc" object, so "abcd0001" and
        // "ABCD0001" find the same entry. An unknown code gives a 404 whose body is a bare JSON
        // string. A known code gives the code itself plus every field of its seed entry.
        if (r.is("GET", "/ifsc\\.razorpay\\.com/(\\w+)/?")) {
            JsonObject bank = obj(obj(st.seed, "ifsc"), r.g(1).toUpperCase(Locale.ROOT));
            if (bank.size() == 0) return Reply.status(404, Reply.json(new JsonPrimitive("Not Found")));
            JsonObject out = o("IFSC", r.g(1).toUpperCase(Locale.ROOT));
            for (Map.Entry<String, JsonElement> e : bank.entrySet()) out.add(e.getKey(), e.getValue());
            return Reply.json(out);
        }
        // Stands in for the wallet top-up page. It only echoes the amount and mobile query values
        // in HTML, and nothing is stored or charged.
        if (r.is("GET", "/api\\.shop\\.example/paytm/v1/redirect/")) {
            return Reply.html("<html><body><h3>Paytm</h3><p>Adding money of " + r.q("amount") + " to the wallet of "
                    + r.q("mobile") + " is not available here. No payment was made.</p></body></html>");
        }
        // The gateway's return page is accepted by both GET and POST. Group 1 is the literal
        // "success" or "failure" taken from the path.
        if (r.is("GET", "/payu/(success|failure)/") || r.is("POST", "/payu/(success|failure)/")) {
            return Reply.html("<html><body><p>Payment " + r.g(1) + ".</p></body></html>");
        }
        // The checksum is Store.sha256 of the raw body read as UTF-8 text. No field of the body is
        // parsed.
        if (r.is("POST", "/paytm/v1/generate-checksum/")) {
            return Reply.data(o("checksum", Store.sha256(new String(r.body, StandardCharsets.UTF_8))));
        }
        // Decides between a forced and a normal update by comparing the app's version header with
        // the seed's min_supported.
        if (r.is("POST", "v1/check-version/")) {
            JsonObject v = obj(st.seed, "app_version");
            int sent;
            try {
                // A missing header becomes the text "null" through String.valueOf, which fails to
                // parse. That failure, like any other non-number, counts as version 0.
                sent = Integer.parseInt(String.valueOf(r.header("Calretec-App-Version")).trim());
            } catch (NumberFormatException e) {
                sent = 0;
            }
            // For example, with min_supported 40, a header of "38" gives FORCE and "40" gives
            // NORMAL. With no header the version is 0, so the type is FORCE whenever min_supported
            // is above 0.
            JsonObject out = o("version", i(v, "latest", 0), "message", s(v, "message"),
                    "type", sent < i(v, "min_supported", 0) ? "FORCE" : "NORMAL",
                    "contact_us", s(v, "contact_us"), "order_contact", s(v, "order_contact"),
                    "event_tracking", s(v, "event_tracking", ""));
            // a notice here means the service is down: the app shows it and closes
            if (has(v, "calretec_availability")) out.add("calretec_availability", v.get("calretec_availability"));
            return Reply.data(out);
        }
        // Logging in and registering sit in open because a caller has no session before they
        // succeed. Both replies set the new session cookie.
        if (r.is("POST", "v3/login/")) return login(r);
        if (r.is("POST", "v1/register/")) return register(r);
        // Logging out only drops the session key. The user and all their data stay in the Store.
        if (r.is("DELETE", "v3/login/")) {
            st.sessions.remove(r.session());
            return Reply.ok("You are logged out");
        }
        // Generating and resending both store a new six-digit code for the normalised number,
        // which replaces any earlier code for that number.
        if (r.is("POST", "v1/user/otp/(generate|resend)/")) {
            String phone = Store.normPhone(s(r.obj(), "phone_number"));
            // The length is checked after Store.normPhone, so the limit of 13 applies to the
            // normalised form and not to what the user typed.
            if (phone.length() < 13) return Reply.fail("Enter a valid mobile number");
            JsonObject owner = st.userByPhone(phone);
            // Only "generate" refuses a number that an account with a different e-mail already
            // holds. The e-mails are compared ignoring case. "resend" skips this check.
            if ("generate".equals(r.g(1)) && owner != null && !s(owner, "email").equalsIgnoreCase(s(r.obj(), "email", ""))) {
                return Reply.fail("This mobile number is already in use");
            }
            st.otps.put(phone, Store.digits(6));
            return Reply.ok("OTP sent to " + phone);
        }
        // A code works only once: a match removes it. The number then goes into verifiedPhones,
        // which login, update-profile and the profile edit all check before they accept the
        // number.
        if (r.is("POST", "v1/user/otp/check/")) {
            String phone = Store.normPhone(s(r.obj(), "phone_number"));
            String otp = st.otps.get(phone);
            // The sent code is trimmed before comparing, so " 123456 " matches a stored "123456".
            if (otp == null || !otp.equals(s(r.obj(), "otp", "").trim())) return Reply.fail("The OTP is not valid");
            st.otps.remove(phone);
            st.verifiedPhones.add(phone);
            return Reply.ok("Mobile number verified");
        }
        // Only reports whether an account uses the e-mail. No link or token is stored.
        if (r.is("POST", "v1/user/forgot-password/")) {
            return st.user(s(r.obj(), "email", "")) == null ? Reply.fail("No account uses this e-mail")
                    : Reply.ok("We have sent a link to reset your password to " + s(r.obj(), "email"));
        }
        // The captured text is compared both with the user's numeric id as a string and with their
        // uid. The first user in the map's order that matches either one wins.
        if (r.is("GET", "v2/users/details/([^/]+)/")) {
            // the screens ask by number or by the user's uid
            JsonObject u = st.users.values().stream().filter(x -> r.g(1).equals(String.valueOf(id(x))) || r.g(1).equals(s(x, "uid")))
                    .findFirst().orElse(null);
            return u == null ? Reply.notFound() : Reply.data(st.userJson(u, me));
        }
        if (r.is("GET", "v2/users/wc_count/")) {
            // Without a session all counts are 0. is_token_available is the text "true" or
            // "false", while show_calretec_money is a real boolean that is true only when logged
            // in.
            return Reply.data(o("wishlist_count", me == null ? 0 : st.wishlists.getOrDefault(me, new LinkedHashSet<>()).size(),
                    "cart_count", me == null ? 0 : st.basketCount(me), "is_token_available", me != null && has(st.users.get(me), "device_token") ? "true" : "false",
                    "show_calretec_money", me != null));
        }
        // shop home, collections, search and feed cards
        if (r.is("GET", "home/v2/")) return cards(r, "home", me);
        if (r.is("GET", "home/v1/search/")) return cards(r, "search", me);
        if (r.is("GET", "home/v1/collections/")) return cards(r, "collections", me);
        if (r.is("GET", "home/v3/feed/")) return cards(r, "feed", me);
        // An intermediate screen's cards come from the seed's cards.intermediate object, under the
        // key taken from the path. Like the other card screens, it has only one page.
        if (r.is("GET", "home/v2/intermediate/([^/]+)/")) {
            JsonArray template = Json.arr(obj(obj(st.seed, "cards"), "intermediate"), r.g(1));
            return Reply.data(r.page() == 1 ? st.cards(template, me) : new JsonArray());
        }
        // catalogue
        if (r.is("POST", "v1/products/")) {
            // st.filter picks the matching products from the body, then Store.page cuts page
            // r.page() of PAGE items. Each product is then shown as a list item.
            List<JsonObject> found = Store.page(st.filter(r.obj()), r.page(), PAGE);
            return Reply.data(a(found.stream().map(st::listItem).collect(Collectors.toList())));
        }
        if (r.is("GET", "v3/products/(\\d+)/")) {
            JsonObject p = st.products.get(r.gi(1));
            // A product id that is not in the Store is answered with a failure message rather than
            // a 404.
            return p == null ? Reply.fail("This product is no longer available") : Reply.data(st.detail(p, me));
        }
        if (r.is("GET", "v1/products/types/")) {
            List<JsonObject> types = new ArrayList<>();
            // Only categories that have an entry in parentOf are listed, in the map's order.
            for (JsonObject c : st.categories.values()) if (st.parentOf.containsKey(id(c))) types.add(o("id", id(c), "name", s(c, "name")));
            return Reply.data(a(types));
        }
        // Gathers the sizes of products that sit in the category or in one of its direct children.
        // Each distinct size becomes one option, numbered from 1 in the order it was first seen.
        if (r.is("GET", "v2/products/sizes/(\\d+)/")) {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject p : st.products.values()) {
                // Store.texts reads the product's "sizes" array as strings. The LinkedHashSet
                // drops repeats but keeps the order of first sight.
                if (i(p, "category", 0) == r.gi(1) || st.parentCategory(i(p, "category", 0)) == r.gi(1)) names.addAll(Store.texts(arr(p, "sizes")));
            }
            List<JsonObject> options = new ArrayList<>();
            for (String n : names) options.add(o("id", options.size() + 1, "option", n.toUpperCase(Locale.ROOT)));
            return Reply.data(a(List.of(o("code", "size", "attribute_options", a(options)))));
        }
        if (r.is("GET", "v1/products/locations/")) {
            // One city per seed pin code entry. distinct keeps the first time each city name
            // appears, in order.
            return Reply.data(a(obj(st.seed, "pincodes").entrySet().stream().map(e -> s(e.getValue().getAsJsonObject(), "city"))
                    .distinct().collect(Collectors.toList())));
        }
        if (r.is("POST", "v2/products/brands/")) {
            // A category of 0, including one missing from the body, lists the brands of every
            // product.
            int category = i(r.obj(), "category", 0);
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonObject p : st.products.values()) {
                int c = i(p, "category", 0);
                // A product counts when its own category or that category's parent equals the one
                // asked for.
                if (category == 0 || c == category || st.parentCategory(c) == category) ids.add(i(p, "brand", 0));
            }
            return Reply.data(a(ids.stream().map(x -> o("id", x, "name", st.brands.get(x), "designer", "", "is_own_brand", false))
                    .collect(Collectors.toList())));
        }
        // The top-level categories come in seed order. Here the id is sent as a string, and the
        // count includes products of direct sub-categories through countIn.
        if (r.is("GET", "v1/category/")) {
            List<JsonObject> tops = new ArrayList<>();
            for (JsonElement e : arr(st.seed, "categories")) {
                JsonObject c = e.getAsJsonObject();
                tops.add(o("id", String.valueOf(id(c)), "name", s(c, "name"), "image", s(c, "image"), "type", "categories",
                        "code", s(c, "name").toLowerCase(Locale.ROOT), "count", countIn(id(c))));
            }
            return Reply.data(a(tops));
        }
        // The tree can be asked for by path id or by the body's parent_category. An id that is not
        // in the Store, 0 included, gives the whole forest instead (see categoryTree).
        if (r.is("GET", "v1/category/(\\d+)/")) return categoryTree(r.gi(1));
        if (r.is("POST", "v1/category/")) return categoryTree(i(r.obj(), "parent_category", 0));
        if (r.is("POST", "algolia/v2/suggestions/")) return suggestions(r);
        // hits holds one page of matches, while nbHits is the size of the whole unpaged match
        // list, so the app can tell how many pages there are.
        if (r.is("POST", "algolia/v1/search/")) {
            List<JsonObject> found = Store.page(st.filter(r.obj()), r.page(), PAGE);
            return Reply.data(a(List.of(o("hits", a(found.stream().map(st::listItem).collect(Collectors.toList())),
                    "nbHits", st.filter(r.obj()).size()))));
        }
        // Same matching and paging as the search above, but each product is shown through st.mini,
        // which also gets the caller's id.
        if (r.is("POST", "algolia/v1/search-min/")) {
            List<JsonObject> found = Store.page(st.filter(r.obj()), r.page(), PAGE);
            return Reply.data(a(found.stream().map(p -> st.mini(p, me)).collect(Collectors.toList())));
        }
        // Values for the search screen's filter panel. The type defaults to brands, and the
        // suggestion text narrows the values by their names.
        if (r.is("POST", "v1/products/search/filters-data/")) return filters(s(r.obj(), "type", "brands"), s(r.obj(), "searchSuggestions", ""));
        if (r.is("POST", "v2/products/filters/brands/search/")) return filters("brands", s(r.obj(), "search_key", ""));
        if (r.is("GET", "v2/products/filters/brands/search/")) return filters("brands", "");
        // Lists the five fixed filter groups. Each group's url points to the branch below, which
        // fills in that group's values.
        if (r.is("POST", "v1/products/filters-list/")) {
            // the product grid's filter groups; a group's values come from its url
            List<JsonObject> groups = new ArrayList<>();
            for (String[] g : new String[][]{{"categories", "Categories"}, {"brands", "Brands"}, {"sizes", "Sizes"}, {"colors", "Colors"}, {"price_range", "Price"}}) {
                groups.add(o("id", g[0], "name", g[1], "type", g[0], "url", "v1/products/filters-list/" + g[0] + "/"));
            }
            return Reply.data(a(groups));
        }
        // Counts a group's values over the products that the other chosen filters leave.
        if (r.is("POST", "v1/products/filters-list/(\\w+)/")) {
            // the group's values, counted over the products that the other chosen filters leave
            JsonObject others = r.obj().deepCopy();
            others.remove(r.g(1));
            return filters(r.g(1), "", st.filter(others));
        }
        if (r.is("POST", "algolia/v1/parent-category-list/")) {
            // the main categories that hold products matching the search
            Set<Integer> parents = new LinkedHashSet<>();
            // Each product found adds its category's parent. The set keeps the first-seen order
            // and drops repeats.
            for (JsonObject p : st.filter(r.obj())) parents.add(st.parentCategory(i(p, "category", 0)));
            return Reply.data(a(List.of(o("parent_categories", a(parents.stream()
                    .map(c -> o("id", c, "name", s(st.categories.get(c), "name"))).collect(Collectors.toList()))))));
        }
        if (r.is("POST", "algolia/v1/filters-menu-items/")) {
            // the search's filter groups: the facets that its filters-list answers
            List<JsonObject> items = new ArrayList<>();
            for (String[] f : new String[][]{{"brand_name", "Brand"}, {"category_name", "Category"}, {"sizes", "Size"}, {"color", "Color"}}) {
                items.add(o("name", f[1], "type", f[0]));
            }
            return Reply.data(a(List.of(o("menu_items", a(items)))));
        }
        // Counts one facet's values over the products that the query and the other chosen facets
        // leave.
        if (r.is("POST", "algolia/v1/filters-list/")) {
            // one facet's values with their counts, over the products that the query and the other facets leave
            JsonObject body = r.obj().deepCopy();
            String facet = s(body, "facet", "");
            // The facet's own key is taken out of the copied body's "filters" object, for the same
            // reason as in filters-list: a facet must not narrow its own counts.
            obj(body, "filters").remove(facet);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject p : st.filter(body)) {
                List<String> values = new ArrayList<>();
                if (facet.equals("brand_name")) values.add(st.brands.get(i(p, "brand", 0)));
                if (facet.equals("category_name")) values.add(s(st.categories.get(i(p, "category", 0)), "name"));
                if (facet.equals("color")) values.add(s(p, "color"));
                if (facet.equals("sizes")) for (JsonElement z : arr(p, "sizes")) values.add(s(z.getAsJsonObject(), "size"));
                // merge adds 1 per product for each value it has, so a product offered in three
                // sizes adds 1 to each of those three sizes. The map keeps the order in which
                // values were first seen.
                for (String v : values) counts.merge(v, 1, Integer::sum);
            }
            return Reply.data(a(List.of(o("facets", a(counts.entrySet().stream()
                    .map(e -> o("name", e.getKey(), "count", e.getValue())).collect(Collectors.toList()))))));
        }
        // Both pin code checks answer through st.pinJson. A logged-in caller's non-empty pin code
        // is also remembered, and addressFor and paymentOptions later use it to pick the address
        // and the payment options.
        if (r.is("POST", "v1/checkout/check-pincode/") || r.is("POST", "v1/orders/check-pickup/")) {
            String postcode = s(r.obj(), "postcode", "");
            if (me != null && !postcode.isEmpty()) st.chosenPostcode.put(me, postcode);
            return Reply.data(st.pinJson(postcode));
        }
        // Lists the people who ordered through the caller's referral.
        if (r.is("GET", "v1/gamified/ref-list/")) {
            List<JsonObject> joined = new ArrayList<>();
            if (me != null) {
                for (Store.Order o : st.orders) {
                    for (Store.OrderLine l : o.lines) {
                        // refUser is stored as text, so the caller's id is turned into a string
                        // before comparing. Each matching order line adds one entry. A buyer with
                        // two referred lines therefore shows up twice.
                        if (String.valueOf(me).equals(l.refUser)) {
                            JsonObject u = st.users.get(o.user);
                            // A line whose status is "Placed" shows as ACTIVE, and any other
                            // status as PENDING.
                            joined.add(o("full_name", st.fullName(u), "status", "Placed".equals(l.status) ? "ACTIVE" : "PENDING",
                                    "profile_pic", s(u, "profile_pic")));
                        }
                    }
                }
            }
            return Reply.data(o("users", a(joined)));
        }
        // posts, hashtags and channels
        if (r.is("GET", "graph/v1/post/") && r.q("id") != null) {
            JsonObject p = st.posts.get(parse(r.q("id")));
            return p == null ? Reply.fail("This post was removed") : Reply.data(a(List.of(st.postDetails(p, me))));
        }
        // This path has no trailing slash and is a separate endpoint from graph/v1/user/posts/
        // below. It gives tiles built by st.feedPost, and peek then strips recent_likes from each
        // tile's is_liked object.
        if (r.is("GET", "graph/v1/user/posts")) {
            // the profile's post grid: tiles only, without the recent likers of the home feed
            return Reply.data(a(Store.page(postsWhere(p -> i(p, "user", 0) == parse(r.q("user"))), r.page(), PAGE).stream()
                    .map(p -> st.feedPost(p, me)).peek(f -> f.getAsJsonObject("is_liked").remove("recent_likes")).collect(Collectors.toList())));
        }
        if (r.is("GET", "post/v2/list/")) {
            // Only posts marked "old" by the given user are listed, newest first.
            return Reply.data(a(Store.page(postsWhere(p -> i(p, "user", 0) == parse(r.q("user")) && b(p, "old", false)), r.page(), PAGE)
                    .stream().map(p -> st.feedPost(p, me)).collect(Collectors.toList())));
        }
        if (r.is("GET", "graph/v1/user/posts/")) {
            return postList(r, me, postsWhere(p -> i(p, "user", 0) == parse(r.q("user"))), r.q("post"));
        }
        // Finds the hashtag's posts from either form of request the app sends.
        if (r.is("GET", "graph/v1/hashtag/posts/")) {
            // the app sends the tag's id from a card, or its words from a tapped #tag
            String asked = r.q("hashtag") == null ? "" : r.q("hashtag").replace("#", "");
            int found = parse(asked);
            // A title that matches, ignoring case, overrides the parsed number, and the last
            // matching seed entry wins. For example, "Summer" parses to 0, then its title match
            // gives that tag's id. A word with no match stays at 0.
            for (JsonElement h : arr(st.seed, "hashtags")) if (s(h.getAsJsonObject(), "title").equalsIgnoreCase(asked)) found = id(h.getAsJsonObject());
            int tag = found;
            return postList(r, me, postsWhere(p -> Store.ids(arr(p, "hashtags")).contains(tag)), r.q("post"));
        }
        // Both methods are accepted, and the post id named in post_id is left out of the list (see
        // postList).
        if (r.is("GET", "graph/v1/channel/posts/") || r.is("POST", "graph/v1/channel/posts/")) {
            int channel = parse(r.q("channel_id"));
            return postList(r, me, postsWhere(p -> i(p, "channel", 0) == channel), r.q("post_id"));
        }
        if (r.is("GET", "graph/v1/stream/posts/")) return postList(r, me, postsWhere(p -> true), r.q("post_id"));
        // Comments are sorted by comparing their "date" texts, newest first, before paging.
        if (r.is("GET", "graph/v1/comment/list/")) {
            int post = parse(r.q("post_id"));
            List<JsonObject> list = st.comments.stream().filter(c -> i(c, "post", 0) == post)
                    .sorted(Comparator.comparing((JsonObject c) -> s(c, "date")).reversed()).collect(Collectors.toList());
            return Reply.data(a(Store.page(list, r.page(), PAGE).stream().map(c -> st.commentJson(c, me)).collect(Collectors.toList())));
        }
        // An empty query matches every tag, since every string contains "". The sort negates
        // no_of_times_used so the most used tags come first.
        if (r.is("GET", "graph/v1/hashtag/search/") || r.is("GET", "graph/v1/hashtag/trending/")) {
            String q = r.q("q") == null ? "" : r.q("q").replace("#", "").toLowerCase(Locale.ROOT);
            List<JsonObject> tags = new ArrayList<>();
            for (JsonElement e : arr(st.seed, "hashtags")) {
                if (s(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(q)) tags.add(st.hashtagJson(e.getAsJsonObject()));
            }
            tags.sort(Comparator.comparingInt((JsonObject h) -> -i(h, "no_of_times_used", 0)));
            return Reply.data(a(tags));
        }
        if (r.is("GET", "graph/v1/post/v1/likes-list/")) {
            // Likers come in the order their likes were added. A post nobody liked gives an empty
            // page.
            Set<Integer> likers = st.postLikes.getOrDefault(parse(r.q("post")), Set.of());
            return Reply.data(a(Store.page(new ArrayList<>(likers), r.page(), PAGE).stream().map(u -> st.userWithStore(u, me))
                    .collect(Collectors.toList())));
        }
        // follows maps each follower to the set of users they follow. The followers of user X are
        // the keys whose set contains X.
        if (r.is("GET", "graph/v1/user/followers/")) {
            int user = parse(r.q("user_id"));
            List<Integer> list = st.follows.entrySet().stream().filter(e -> e.getValue().contains(user)).map(Map.Entry::getKey)
                    .collect(Collectors.toList());
            return Reply.data(a(Store.page(list, r.page(), PAGE).stream().map(u -> st.userWithStore(u, me)).collect(Collectors.toList())));
        }
        if (r.is("GET", "v1/store/list/")) {
            int user = parse(r.q("user"));
            return Reply.data(st.productSet(user, st.stores.getOrDefault(user, new LinkedHashSet<>()), "PUBLIC"));
        }
        if (r.is("GET", "v2/store/")) {
            // An empty or missing user parameter means the caller's own store, or user 0 when
            // nobody is logged in.
            int user = r.q("user") == null || r.q("user").isEmpty() ? (me == null ? 0 : me) : parse(r.q("user"));
            // pages of 10, the store's page size in the app (see v1/store/)
            List<Integer> page = Store.page(new ArrayList<>(st.stores.getOrDefault(user, new LinkedHashSet<>())), r.page(), 10);
            return Reply.data(a(page.stream().map(p -> st.mini(st.products.get(p), me)).collect(Collectors.toList())));
        }
        // Each call adds one view. An unknown post id is ignored and still answered with success.
        if (r.is("POST", "graph/v1/post/view/")) {
            JsonObject p = st.posts.get(i(r.obj(), "post_id", 0));
            if (p != null) p.addProperty("views", i(p, "views", 0) + 1);
            return Reply.ok("");
        }
        // null tells route to try the endpoints that need a session.
        return null;
    }

    // ---- answered only with a session (else 401) -------------------------------------------

    private Reply secured(Req r, Integer me) {
        // Past this line me is never null. Without a session, paths under /eapi/ get a 401 so the
        // app can ask for a login, and any other path gets a 404.
        if (me == null) return r.path.startsWith("/eapi/") ? Reply.unauthorized() : Reply.notFound();
        JsonObject u = st.users.get(me);
        JsonObject body = r.obj();
        // account
        if (r.is("GET", "v3/login/")) return Reply.data(st.userJson(u, me));
        if (r.is("GET", "v2/user/")) return Reply.data(myUser(me));
        if (r.is("PUT", "v1/user/change-password/")) {
            // A password shorter than 6 characters is refused. A valid one replaces the stored
            // password as given, and the user's "flag" field is dropped.
            if (s(body, "password", "").length() < 6) return Reply.fail("The password needs at least 6 characters");
            u.addProperty("password", s(body, "password"));
            u.remove("flag");
            return Reply.ok("Your password is changed");
        }
        // The number must already be in verifiedPhones, which only a successful OTP check adds to.
        if (r.is("PUT", "v1/user/update-profile/")) {
            String phone = Store.normPhone(s(body, "phone_number"));
            if (!st.verifiedPhones.contains(phone)) return Reply.fail("Verify the mobile number with its OTP first");
            u.addProperty("phone_number", phone);
            u.addProperty("is_mobile_verified", true);
            return Reply.ok("Your mobile number is updated");
        }
        // The form-data edit of the profile, for the user whose id is in the path (see
        // updateProfile).
        if (r.is("PUT", "v1/user/update-profile/(\\d+)/")) return updateProfile(r, u);
        if (r.is("GET", "v1/user/referral/")) return Reply.data(st.referralJson(u));
        // useReferral decides whether the code counts. On success the caller's referral data is
        // sent back already updated.
        if (r.is("POST", "v1/user/referral/")) {
            return st.useReferral(u, s(body, "referral_code", "").trim()) ? Reply.data(st.referralJson(u))
                    : Reply.fail("This code is not valid or you have already used one");
        }
        if (r.is("POST", "v1/user/push-notifications/register/")) {
            u.addProperty("device_token", s(body, "token", ""));
            return Reply.ok("Registered for notifications");
        }
        // The seed's referral text carries the marker XXXXX, which is replaced with the caller's
        // own referral code.
        if (r.is("GET", "v2/referral-text/")) {
            JsonObject t = obj(st.seed, "referral_text");
            return Reply.data(o("referral_title", s(t, "referral_title"),
                    "referral_text", s(t, "referral_text").replace("XXXXX", s(u, "referral_code")),
                    "referral_description", s(t, "referral_description")));
        }
        if (r.is("GET", "v1/user/onboarding/")) return Reply.data(arr(st.seed, "onboarding"));
        // Merges this page's choices into the saved preferences.
        if (r.is("POST", "v1/user/onboarding/")) {
            // each page posts its own choice: a later post adds to the earlier ones
            JsonObject saved = obj(u, "preferences");
            // Keys already saved and not sent again stay as they are, while a key sent again
            // replaces its old value.
            body.entrySet().forEach(e -> saved.add(e.getKey(), e.getValue()));
            // Writing the object back makes sure the merged copy is the one the user holds,
            // whether or not obj returned the stored child.
            u.add("preferences", saved);
            return Reply.ok(b(body, "skipped", false) ? "Skipped" : "Your preferences are saved");
        }
        if (r.is("POST", "v1/users/influencer/")) {
            // A user already flagged as an influencer is refused. Otherwise each application sets
            // REVIEW and replaces any earlier form with the whole request body.
            if (b(u, "is_influencer", false)) return Reply.data(o("is_success", false, "message", "You are already an influencer"));
            u.addProperty("influencer_status", "REVIEW");
            u.add("influencer_form", body);
            return Reply.data(o("is_success", true, "message", "Thanks! We will review your application"));
        }
        if (r.is("GET", "v1/users/influencer/")) {
            String status = s(u, "influencer_status", "NONE");
            return Reply.data(o("status", status, "message", "REVIEW".equals(status) ? "Your application is under review"
                    : "APPROVED".equals(status) ? "You are an influencer" : "Apply to become an influencer"));
        }
        // There are never any product requests here: every id gets an empty list.
        if (r.is("GET", "v1/products/product-request/list/(\\d+)/")) return Reply.data(new JsonArray());
        // follows and likes
        if (r.is("POST", "graph/v1/follow-user/")) {
            int other = i(body, "user", 0);
            // Following an unknown user, or oneself, is refused. The set makes a second follow of
            // the same user change nothing.
            if (!st.users.containsKey(other) || other == me) return Reply.fail("You cannot follow this user");
            st.follows.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(other);
            return Reply.ok("You follow " + st.fullName(st.users.get(other)));
        }
        if (r.is("DELETE", "graph/v1/unfollow-user/(\\d+)/")) {
            // computeIfAbsent leaves an empty set for a caller who followed no one, and removing
            // an id that is not followed still reports success.
            st.follows.computeIfAbsent(me, k -> new LinkedHashSet<>()).remove(r.gi(1));
            return Reply.ok("Unfollowed");
        }
        if (r.is("POST", "v1/products/like/")) {
            int pid = i(body, "product", 0);
            if (!st.products.containsKey(pid)) return Reply.fail("This product is no longer available");
            Set<Integer> likers = st.productLikes.computeIfAbsent(pid, k -> new LinkedHashSet<>());
            // A missing "like" flag counts as true, so a body with only the product id likes it.
            if (b(body, "like", true)) likers.add(me);
            else likers.remove(me);
            return Reply.ok(b(body, "like", true) ? "Liked" : "Unliked");
        }
        if (r.is("POST", "graph/v1/post/like/")) {
            JsonObject p = st.posts.get(i(body, "post_id", 0));
            if (p == null) return Reply.fail("This post was removed");
            Set<Integer> likers = st.postLikes.computeIfAbsent(id(p), k -> new LinkedHashSet<>());
            if (b(body, "is_like", true)) likers.add(me);
            else likers.remove(me);
            // The reply is the post's details, showing the like state as it is after this change.
            return Reply.data(a(List.of(st.postDetails(p, me))));
        }
        if (r.is("POST", "graph/v1/post/bookmark/")) {
            int post = i(body, "post_id", 0);
            if (!st.posts.containsKey(post)) return Reply.fail("This post was removed");
            Set<Integer> saved = st.bookmarks.computeIfAbsent(me, k -> new LinkedHashSet<>());
            // "is_bookmark" defaults to true, like the like flags above.
            if (b(body, "is_bookmark", true)) saved.add(post);
            else saved.remove(post);
            return Reply.ok(b(body, "is_bookmark", true) ? "Saved to your bookmarks" : "Removed from your bookmarks");
        }
        if (r.is("GET", "graph/v1/post/bookmark/")) {
            Set<Integer> saved = st.bookmarks.getOrDefault(me, new LinkedHashSet<>());
            return postList(r, me, postsWhere(p -> saved.contains(id(p))), r.q("post"));
        }
        if (r.is("POST", "graph/v1/comment/")) {
            JsonObject p = st.posts.get(i(body, "post_id", 0));
            if (p == null || s(body, "text", "").trim().isEmpty()) return Reply.fail("Write a comment first");
            // Ids come from the Store's nextId counter, which addresses, posts, bank accounts,
            // hashtags and baskets also use, so no two created records get the same id. The text
            // is trimmed before it is saved.
            JsonObject c = o("id", ++st.nextId, "post", id(p), "user", me, "text", s(body, "text").trim(), "date", Store.now());
            st.comments.add(c);
            return Reply.data(st.commentJson(c, me));
        }
        if (r.is("POST", "graph/v1/comment/like/")) {
            // The comment id is not looked up, so a like can be recorded for an id that has no
            // comment.
            Set<Integer> likers = st.commentLikes.computeIfAbsent(i(body, "comment_id", 0), k -> new LinkedHashSet<>());
            if (b(body, "is_like", true)) likers.add(me);
            else likers.remove(me);
            return Reply.ok("Done");
        }
        if (r.is("DELETE", "graph/v1/comment/")) {
            int cid = parse(r.q("id"));
            // The comment's author or the post's author may delete it. If the post is gone, the
            // empty JsonObject gives a post owner of 0, so only the comment's author can delete it
            // then.
            boolean removed = st.comments.removeIf(c -> id(c) == cid && (i(c, "user", 0) == me
                    || i(st.posts.getOrDefault(i(c, "post", 0), new JsonObject()), "user", 0) == me));
            return removed ? Reply.ok("Comment deleted") : Reply.fail("You cannot delete this comment");
        }
        if (r.is("DELETE", "graph/v1/post/")) {
            JsonObject p = st.posts.get(parse(r.q("id")));
            if (p == null || i(p, "user", 0) != me) return Reply.fail("You cannot delete this post");
            st.posts.remove(id(p));
            // The post's comments are removed along with it.
            st.comments.removeIf(c -> i(c, "post", 0) == id(p));
            return Reply.ok("Post deleted");
        }
        // A new post is sent with POST. The two PUT paths are edits (see savePost).
        if (r.is("POST", "graph/v1/post/") || r.is("PUT", "graph/v1/post-update/") || r.is("PUT", "post/v1/update/")) {
            return savePost(r, me);
        }
        // wishlist and store
        if (r.is("POST", "v1/wishlist/")) {
            LinkedHashSet<Integer> list = st.wishlists.computeIfAbsent(me, k -> new LinkedHashSet<>());
            // items accepts a JSON array or a single object. The loop stops at the first unknown
            // product, and products added before it stay in the wishlist.
            for (JsonObject item : items(r)) {
                int pid = i(item, "product", 0);
                if (!st.products.containsKey(pid)) return Reply.fail("This product is no longer available");
                list.add(pid);
            }
            return Reply.ok("Added to your wishlist");
        }
        if (r.is("GET", "v1/wishlist/")) {
            // The page is cut from the wishlist's order of adding before productSet builds it,
            // with "PRIVATE" as its visibility.
            List<Integer> page = Store.page(new ArrayList<>(st.wishlists.getOrDefault(me, new LinkedHashSet<>())), r.page(), PAGE);
            return Reply.data(st.productSet(me, new LinkedHashSet<>(page), "PRIVATE"));
        }
        if (r.is("GET", "v2/wishlist/")) {
            // This version sends the whole wishlist at once, with no paging.
            return Reply.data(a(st.wishlists.getOrDefault(me, new LinkedHashSet<>()).stream().map(p -> st.mini(st.products.get(p), me))
                    .collect(Collectors.toList())));
        }
        if (r.is("POST", "v1/wishlist/delete/")) {
            // Each entry names its product by "item", or by "product" when "item" is missing.
            for (JsonObject item : items(r)) st.wishlists.getOrDefault(me, new LinkedHashSet<>()).remove(i(item, "item", i(item, "product", 0)));
            return Reply.ok("Removed from your wishlist");
        }
        if (r.is("DELETE", "v1/wishlist/product/delete/(\\d+)/")) {
            // the product page sends the size that went to the cart: its product leaves the wishlist
            int pid = st.sizes.containsKey(r.gi(1)) ? i(st.sizes.get(r.gi(1)), "product", 0) : r.gi(1);
            return st.wishlists.getOrDefault(me, new LinkedHashSet<>()).remove(pid) ? Reply.ok("Removed from your wishlist")
                    : Reply.fail("This product is not in your wishlist");
        }
        if (r.is("GET", "v1/wishlist/count/")) return Reply.data(o("count", st.wishlists.getOrDefault(me, new LinkedHashSet<>()).size()));
        if (r.is("POST", "v1/store/")) {
            // Same stop-at-first-unknown rule as the wishlist: products added before the failure
            // stay in the store.
            for (JsonObject item : items(r)) {
                if (!st.products.containsKey(i(item, "product", 0))) return Reply.fail("This product is no longer available");
                st.stores.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(i(item, "product", 0));
            }
            return Reply.ok("Added to your store");
        }
        if (r.is("GET", "v1/store/")) {
            // pages of 10: the post products picker takes a page of 9 or fewer as the last one
            List<Integer> page = Store.page(new ArrayList<>(st.stores.getOrDefault(me, new LinkedHashSet<>())), r.page(), 10);
            return Reply.data(st.productSet(me, new LinkedHashSet<>(page), "PUBLIC"));
        }
        if (r.is("DELETE", "v1/store/product/delete/(\\d+)/")) {
            // Removing a product that is not in the store still reports success.
            st.stores.getOrDefault(me, new LinkedHashSet<>()).remove(r.gi(1));
            return Reply.ok("Removed from your store");
        }
        // basket
        if (r.is("GET", "v1/basket/count/")) return Reply.data(o("count", st.basketCount(me)));
        // Both add paths share addToBasket, which tells them apart by "gamified" in the path.
        if (r.is("POST", "v1/basket/add-products/") || r.is("POST", "v1/basket/add-gamified-product/")) return addToBasket(r, me);
        if (r.is("GET", "v5/basket/")) return Reply.data(st.basketJson(me));
        if (r.is("GET", "v2/basket/lines/")) return Reply.data(st.basketLinesJson(me));
        if (r.is("DELETE", "v2/basket/delete-product/(\\d+)/")) {
            // st.active is the basket the checkout works on. It is the buy-now basket while one is
            // set (see move-to-basket).
            Store.Basket b = st.active(me);
            return b.lines.removeIf(l -> l.id == r.gi(1)) ? Reply.ok("Removed from your cart") : Reply.fail("This item is not in your cart");
        }
        // GET adds one and DELETE takes one away. For example, a line of quantity 1 asked to drop
        // gives 0 and is refused, so a line can only leave through delete-product.
        if (r.is("GET", "v1/basket/add-quantity/(\\d+)/") || r.is("DELETE", "v1/basket/remove-quantity/(\\d+)/")) {
            Store.Basket b = st.active(me);
            Store.Line line = b.line(r.gi(1));
            if (line == null) return Reply.fail("This item is not in your cart");
            int wanted = line.quantity + ("GET".equals(r.method) ? 1 : -1);
            if (wanted < 1) return Reply.fail("Remove the item to take it out of your cart");
            // setQuantity gets the size's record, the new quantity and the line's own price, so a
            // price change in the catalogue does not reprice a line already in the basket. It
            // returns an error text or null.
            String error = st.setQuantity(b, st.sizes.get(line.size), wanted, line.price, null);
            return error != null ? Reply.fail(error) : Reply.data(st.quantityJson(me, line));
        }
        if (r.is("POST", "v2/basket/add-voucher/")) {
            // The code is read from "vouchercode", else from "code", and trimmed.
            String code = s(body, "vouchercode", s(body, "code", "")).trim();
            JsonObject v = st.voucher(code);
            Store.Basket b = st.active(me);
            if (v == null) return Reply.fail("The code " + code + " is not valid");
            double subtotal = st.new Totals(b, me).subtotal;
            // The minimum is compared with the basket's subtotal from Totals. For example, a
            // min_total of 999 refuses a subtotal of 950.
            if (subtotal < d(v, "min_total", 0)) return Reply.fail("Add items worth " + m(d(v, "min_total", 0)) + " to use " + s(v, "code"));
            // Dates are compared as yyyy-MM-dd text: today in the Store's time zone against the
            // first ten characters of "end". The code still works on its end day and expires only
            // after it.
            if (LocalDate.now(Store.IST).toString().compareTo(s(v, "end").substring(0, 10)) > 0) return Reply.fail("The code has expired");
            b.voucher = s(v, "code");
            return Reply.data(st.basketJson(me));
        }
        if (r.is("DELETE", "v2/basket/delete-voucher/([^/]+)/")) {
            Store.Basket b = st.active(me);
            JsonObject v = st.voucher(r.g(1));
            // The code in the path must name a voucher that exists and whose code, ignoring case,
            // is the one applied.
            if (b.voucher == null || v == null || !b.voucher.equalsIgnoreCase(s(v, "code"))) return Reply.fail("This code is not applied");
            b.voucher = null;
            return Reply.data(st.basketJson(me));
        }
        if (r.is("POST", "v1/basket/apply-spoylpoints/")) {
            Store.Basket b = st.active(me);
            int usable = st.new Totals(b, me).pointsUsable;
            if (usable <= 0) return Reply.fail("You have no points to use on this order");
            // The points applied are the smaller of the amount asked and what Totals allows. For
            // example, with 120 usable, asking for 200 applies 120, and asking for nothing applies
            // all 120.
            b.points = Math.min(d(body, "points", usable), usable);
            return Reply.data(st.basketJson(me));
        }
        if (r.is("POST", "v1/basket/move-to-basket/")) {
            // leaving buy-now drops its product; the usual basket becomes the active one again
            st.buyNow.remove(me);
            return Reply.ok("Back to your cart");
        }
        // checkout and payment
        if (r.is("GET", "v1/checkout/availability/")) {
            Store.Basket b = st.active(me);
            if (b.lines.isEmpty()) return Reply.fail("Your cart is empty");
            // Stops at the first line whose size has less stock than the line's quantity and names
            // that product and size.
            for (Store.Line l : b.lines) {
                JsonObject size = st.sizes.get(l.size);
                if (i(size, "stock", 0) < l.quantity) {
                    return Reply.fail(s(st.products.get(i(size, "product", 0)), "title") + " in size " + s(size, "size") + " is out of stock");
                }
            }
            return Reply.ok("All items are available");
        }
        // Turns the active basket into an order. It checks, in this order, for items, a delivery
        // address, and prepaid delivery to that address's pin code.
        if (r.is("GET", "v1/checkout/")) {
            Store.Basket b = st.active(me);
            if (b.lines.isEmpty()) return Reply.fail("Your cart is empty");
            JsonObject address = addressFor(me);
            if (address == null) return Reply.fail("Add a delivery address first");
            if (!"Y".equals(s(st.pinJson(s(address, "postcode")), "prepaid"))) return Reply.fail("We do not deliver to " + s(address, "postcode") + " yet");
            // The order is created first, and then the chosen address is attached to it.
            Store.Order o = st.checkout(me);
            o.address = st.addressJson(address);
            return Reply.data(o("order_number", o.number));
        }
        if (r.is("POST", "v1/checkout/")) {
            // The order may be named by order_number, reference or order_id, tried in that order.
            Store.Order o = st.order(s(body, "order_number", s(body, "reference", s(body, "order_id", ""))));
            if (o == null || o.user != me) return Reply.fail("No such order");
            String mode = s(body, "payment_mode", "PREPAID");
            // the gateways report "SUCCESS"/"success", Paytm "TXN_SUCCESS"; a Paytm "PENDING" payment leaves the order waiting
            String status = s(body, "payment_status", "");
            // A pending payment leaves the order untouched and still answers with success.
            if ("PENDING".equalsIgnoreCase(status)) return Reply.ok("The payment for order " + o.number + " is pending");
            // Cash on delivery counts as paid at once. An online payment counts only with a
            // success status.
            boolean paid = "POSTPAID".equalsIgnoreCase(mode) || "success".equalsIgnoreCase(status) || "TXN_SUCCESS".equalsIgnoreCase(status);
            if ("POSTPAID".equalsIgnoreCase(mode) && !"Y".equals(s(st.pinJson(s(o.address, "postcode")), "cod"))) {
                return Reply.fail("Cash on delivery is not available for " + s(o.address, "postcode"));
            }
            // the money the app applied to the order comes off the user's balance once the order is paid
            if (paid && "Payment Pending".equals(o.status) && d(body, "calretec_money", 0) > 0) st.addMoney(me, -d(body, "calretec_money", 0), "Used on order " + o.number, "ORDER", "SUCCESS", null);
            st.pay(o, paid, s(body, "gateway", "CALRETEC"), mode);
            return paid ? Reply.ok("Your order " + o.number + " is placed") : Reply.fail("The payment for order " + o.number + " did not go through");
        }
        if (r.is("POST", "v3/checkout/payment-options/")) return paymentOptions(r, me);
        // Echoes a payment to start. Without a known order, the amount comes from the body and the
        // order numbers are empty.
        if (r.is("POST", "v1/pre-checkout/")) {
            Store.Order o = st.order(s(body, "order_id", s(body, "order_number", "")));
            return Reply.data(o("amount", o == null ? d(body, "amount", 0) : o.total, "source_type", s(body, "source_type", "WALLET"),
                    "reference", o == null ? "" : o.number, "payment_status", "PENDING", "pay_url", "",
                    "order_number", o == null ? "" : o.number));
        }
        // The Amazon Pay link always reports a zero balance.
        if (r.is("POST", "amazonpay/v1/link/")) return Reply.data(o("balance", 0.0));
        if (r.is("POST", "paytm/v1/wallet/")) return paytm(r, me);
        // addresses
        if (r.is("GET", "v1/user/addresses/") || r.is("GET", "v1/partners/addresses/")) {
            return Reply.data(a(st.addresses.stream().filter(x -> i(x, "user", 0) == me).map(st::addressJson).collect(Collectors.toList())));
        }
        if (r.is("POST", "v1/user/addresses/") || r.is("PUT", "v1/user/addresses/(\\d+)/")) {
            // Each listed field must be non-blank. The message turns the key into words: "line1"
            // reads "the address", "line4" reads "the city", and "phone_number" reads "phone
            // number".
            for (String k : List.of("first_name", "line1", "line4", "postcode", "phone_number")) {
                if (s(body, k, "").trim().isEmpty()) return Reply.fail("Fill in " + k.replace("line1", "the address").replace("line4", "the city").replace('_', ' '));
            }
            // An edit may only target one of the caller's own addresses. A POST always creates a
            // new one with a fresh id.
            JsonObject address = "PUT".equals(r.method) ? findAddress(me, r.gi(1)) : null;
            if ("PUT".equals(r.method) && address == null) return Reply.fail("No such address");
            if (address == null) {
                address = o("id", ++st.nextId, "user", me);
                st.addresses.add(address);
            }
            // Every body field is copied onto the address except id and user, so neither the id
            // nor the owner can be changed through the body.
            for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!List.of("id", "user").contains(e.getKey())) address.add(e.getKey(), e.getValue());
            // The address becomes the default when the body asks for it or when the user has no
            // default yet, so a user's first address becomes the default without asking. The loop
            // then clears the flag on the user's other addresses.
            if (b(body, "is_default_for_shipping", false) || st.addresses.stream().noneMatch(x -> i(x, "user", 0) == me && x != null
                    && b(x, "is_default_for_shipping", false))) {
                for (JsonObject x : st.addresses) if (i(x, "user", 0) == me) x.addProperty("is_default_for_shipping", x == address);
            }
            // Saving an address also makes its pin code the chosen one that addressFor uses.
            st.chosenPostcode.put(me, s(address, "postcode"));
            return Reply.ok("POST".equals(r.method) ? "Address saved" : "Address updated");
        }
        if (r.is("DELETE", "v1/user/addresses/(\\d+)/")) {
            JsonObject address = findAddress(me, r.gi(1));
            if (address == null) return Reply.fail("No such address");
            st.addresses.remove(address);
            return Reply.ok("Address deleted");
        }
        // orders
        if (r.is("POST", "v2/orders/")) {
            // Only the order's status is lower-cased before the lookup, so the statuses in the
            // body have to be lower case to match. An empty status list matches every order.
            Set<String> statuses = Store.texts(arr(body, "status"));
            List<JsonObject> list = st.orders.stream().filter(o -> o.user == me)
                    .filter(o -> statuses.isEmpty() || statuses.contains(o.status.toLowerCase(Locale.ROOT))
                            || o.lines.stream().anyMatch(l -> statuses.contains(l.status.toLowerCase(Locale.ROOT))))
                    .sorted((x, y) -> y.id - x.id).map(st::orderListJson).collect(Collectors.toList());
            return Reply.data(a(Store.page(list, r.page(), PAGE)));
        }
        if (r.is("GET", "v2/orders/lines/(\\d+)/")) {
            // An order line id leads to its order. The line is shown only to that order's owner.
            Store.OrderLine l = st.orderLine(r.gi(1));
            Store.Order o = l == null ? null : st.orderOf(l);
            return o == null || o.user != me ? Reply.fail("No such order") : Reply.data(st.orderLineJson(o, l));
        }
        if (r.is("GET", "v2/orders/(\\w+)/")) {
            Store.Order o = st.order(r.g(1));
            return o == null || o.user != me ? Reply.fail("No such order") : Reply.data(st.orderJson(o));
        }
        if (r.is("PUT", "v2/orders/buyer/update-status/")) {
            Store.Order o = st.order(s(body, "order_id", ""));
            if (o == null || o.user != me) return Reply.fail("No such order");
            if (!"Cancelled".equalsIgnoreCase(s(body, "status", ""))) return Reply.fail("Only cancelling is possible");
            // line_id may be a comma list, but only its first id is used. A missing or non-numeric
            // id becomes 0, and st.cancel decides what 0 means.
            int lineId = parse(s(body, "line_id", "0").split(",")[0]);
            String error = st.cancel(o, lineId, s(body, "comments", ""));
            return error == null ? Reply.ok("Your order is cancelled") : Reply.fail(error);
        }
        if (r.is("GET", "v2/orders/return/lines/(\\d+)/")) {
            Store.OrderLine l = st.orderLine(r.gi(1));
            Store.Order o = l == null ? null : st.orderOf(l);
            if (o == null || o.user != me) return Reply.fail("No such order");
            if (!st.returnable(l)) return Reply.fail("This item cannot be returned");
            JsonObject shop = st.shop;
            JsonObject address = st.defaultAddress(me);
            // The refund choices depend on how the order was paid: a cash on delivery order
            // refunds to money or a bank, and any other order to the payment source or money.
            return Reply.data(o("current_timestamp", Store.ts(Store.now()), "pickup_days", i(shop, "pickup_days", 3),
                    "pickup_time_slots", arr(shop, "pickup_time_slots"),
                    "payment_type", a("POSTPAID".equalsIgnoreCase(o.mode) ? List.of("CALRETEC_MONEY", "BANK") : List.of("SOURCE", "CALRETEC_MONEY")),
                    "reason", "", "reason_desc", "", "shipping_address", address == null ? o.address : st.addressJson(address)));
        }
        if (r.is("POST", "v2/orders/return/lines/(\\d+)/")) {
            Store.OrderLine l = st.orderLine(r.gi(1));
            Store.Order o = l == null ? null : st.orderOf(l);
            if (o == null || o.user != me) return Reply.fail("No such order");
            if (!st.returnable(l)) return Reply.fail("This item cannot be returned");
            if (s(body, "reason", "").isEmpty()) return Reply.fail("Choose a reason for the return");
            // The whole request body is kept on the line as the return request. The line's status
            // then becomes "Return Requested", with the pickup date in its note.
            l.returnRequest = body;
            Store.setStatus(l, "Return Requested", "Pickup " + s(body, "from_pickup_date", "to be scheduled"));
            return Reply.ok("Your return request is placed");
        }
        if (r.is("POST", "v1/user/order-review/")) {
            Store.OrderLine l = st.orderLine(i(body, "line_id", 0));
            // The line must belong to one of the caller's orders.
            if (l == null || st.orderOf(l).user != me) return Reply.fail("No such order");
            int rating = i(body, "rating", 0);
            // Ratings from 0 to 10 are accepted. A line can get more than one review, but myUser
            // stops prompting for a line once it has any.
            if (rating < 0 || rating > 10) return Reply.fail("Rate from 0 to 10");
            st.reviews.add(o("user", me, "line", l.id, "rating", rating, "review", s(body, "review", "")));
            return Reply.ok("Thanks for your review");
        }
        // money and points
        if (r.is("GET", "v2/spoylmoney/")) {
            double pending = st.pendingMoney(me);
            // The balance is sent both as calretec_money and as amount. is_request_raised is true
            // only while the pending money is below 0.
            return Reply.data(o("user", me, "calretec_money", d(u, "money", 0), "amount", d(u, "money", 0), "pending_amount", pending,
                    "is_request_raised", pending < 0));
        }
        if (r.is("GET", "v2/spoylmoney/transactions/(history|pending)/") || r.is("GET", "v2/users/sp/history/(history|pending)/")) {
            // The path picks the kind: spoylmoney paths list money, and the sp/history paths list
            // points.
            String kind = r.path.contains("spoylmoney") ? "money" : "points";
            boolean pending = "pending".equals(r.g(1));
            List<JsonObject> list = new ArrayList<>();
            // Walking the list backwards gives the newest transactions first. A pending list takes
            // only entries whose status is PENDING, and a history list takes all the others.
            for (int k = st.transactions.size() - 1; k >= 0; k--) {
                JsonObject t = st.transactions.get(k);
                if (i(t, "user", 0) == me && kind.equals(s(t, "kind")) && pending == "PENDING".equals(s(t, "status"))) list.add(t);
            }
            return Reply.data(a(Store.page(list, r.page(), PAGE)));
        }
        if (r.is("POST", "v2/spoylmoney/transfer/")) return transfer(r, me);
        if (r.is("GET", "v1/spoylmoney/bank-account/")) {
            JsonObject acc = primaryAccount(me);
            return acc == null ? Reply.fail("Add a bank account first") : Reply.data(o("name", s(acc, "name_in_bank"),
                    "bank_name", s(acc, "bank_name"), "account_number", s(acc, "account_number"), "ifsc_code", s(acc, "ifsc_code")));
        }
        if (r.is("GET", "v2/spoylmoney/bank-account/")) {
            // Accounts are shaped with addressJson, and their id is sent as a string.
            return Reply.data(a(st.bankAccounts.stream().filter(x -> i(x, "user", 0) == me).map(x -> {
                JsonObject out = st.addressJson(x);
                out.addProperty("id", String.valueOf(id(x)));
                return out;
            }).collect(Collectors.toList())));
        }
        if (r.is("POST", "v2/spoylmoney/bank-account/") || r.is("PUT", "v1/spoylmoney/bank-account/")) {
            String name = s(body, "name_in_bank", s(body, "name", "")).trim();
            String number = s(body, "account_number", "").trim();
            String ifsc = s(body, "ifsc_code", "").trim().toUpperCase(Locale.ROOT);
            // A name and an account number of at least six characters are needed, and the bank
            // code must be in the seed.
            if (name.isEmpty() || number.length() < 6) return Reply.fail("Fill in the account holder and account number");
            if (!obj(st.seed, "ifsc").has(ifsc)) return Reply.fail("The IFSC code " + ifsc + " is not valid");
            // PUT edits the primary account, or creates one when the user has none. POST always
            // adds a new account.
            JsonObject acc = "PUT".equals(r.method) ? primaryAccount(me) : null;
            boolean first = primaryAccount(me) == null;
            if (acc == null) {
                acc = o("id", ++st.nextId, "user", me, "transfer_type", "BANK_TRANSFER", "nick_name", s(body, "nick_name", ""));
                st.bankAccounts.add(acc);
            }
            acc.addProperty("account_type", s(body, "account_type", "SAVINGS"));
            acc.addProperty("account_number", number);
            acc.addProperty("ifsc_code", ifsc);
            acc.addProperty("name_in_bank", name);
            // The bank name falls back to the seed entry's BANK field for the code.
            acc.addProperty("bank_name", s(body, "bank_name", s(obj(obj(st.seed, "ifsc"), ifsc), "BANK")));
            // A user's first account is made primary, and once set the flag never turns off here.
            acc.addProperty("is_primary", first || b(body, "is_primary", false) || b(acc, "is_primary", false));
            return Reply.ok("Bank account saved");
        }
        if (r.is("GET", "v1/spoylmoney/sources/")) return Reply.data(arr(st.seed, "cashout_sources"));
        // Checks the caller by OTP before a cash-out. SEND_OTP stores a code for the caller's own
        // number, and any other api_type checks data.otp against it.
        if (r.is("POST", "v1/user/verify-otp/")) {
            String phone = Store.normPhone(s(u, "phone_number"));
            if ("SEND_OTP".equals(s(body, "api_type"))) {
                st.otps.put(phone, Store.digits(6));
                return Reply.ok("OTP sent to " + phone);
            }
            String otp = st.otps.get(phone);
            if (otp == null || !otp.equals(s(obj(body, "data"), "otp", "").trim())) return Reply.fail("The OTP is not valid");
            st.otps.remove(phone);
            // On success a random hash is mapped to the caller. transfer removes it on use, so
            // each hash pays out at most once.
            String hash = Store.token();
            st.cashoutHashes.put(hash, me);
            return Reply.data(o("verification_hash", hash));
        }
        // share and earn
        if (r.is("POST", "v1/shareearn/invite/")) {
            // The reply falls back to "A friend" and "this post" when the referrer or the product
            // is unknown.
            JsonObject by = st.users.get(i(body, "referred_by", 0));
            JsonObject p = st.products.get(i(body, "product", 0));
            String what = p != null ? s(p, "title") : "this post";
            return Reply.data(o("profile_pic", o("logged_in", s(u, "profile_pic"), "referred_by", by == null ? null : s(by, "profile_pic")),
                    "desc", (by == null ? "A friend" : s(by, "first_name")) + " shared " + what + " with you. Join to earn "
                            + i(st.shop, "referral_points", 100) + " points each.",
                    // the second line of the title is the name of the friend who shared
                    "title", "Share and earn\n" + (by == null ? "A friend" : s(by, "first_name")), "feed_title", "Join " + (by == null ? "your friend" : s(by, "first_name"))));
        }
        if (r.is("POST", "v1/shareearn/accept/")) {
            JsonObject by = st.users.get(i(body, "referred_by", 0));
            // An unknown referrer, or an invite from oneself, is refused. Joining uses the
            // referrer's own code through useReferral.
            if (by == null || id(by) == me) return Reply.fail("This invite is not valid");
            return st.useReferral(u, s(by, "referral_code")) ? Reply.ok("You and " + s(by, "first_name") + " earned points")
                    : Reply.fail("You have already joined with an invite");
        }
        if (r.is("GET", "v3/products/(\\d+)/ref-details/")) {
            JsonObject p = st.products.get(r.gi(1));
            if (p == null) return Reply.fail("This product is no longer available");
            JsonObject g = obj(p, "group_buy");
            List<JsonObject> joined = new ArrayList<>();
            for (Store.Order o : st.orders) {
                for (Store.OrderLine l : o.lines) {
                    // Counts the order lines of this product that were bought through the caller's
                    // referral. A buyer appears once per line.
                    if (String.valueOf(me).equals(l.refUser) && i(st.sizes.get(l.size), "product", 0) == id(p)) joined.add(st.userJson(st.users.get(o.user), me));
                }
            }
            int required = i(g, "users_required", 0);
            JsonObject t = obj(st.seed, "referral_text");
            // pending_count never goes below zero. For example, with 3 required and 1 joined it is
            // 2, and with 4 joined it is 0.
            return Reply.data(o("invite_details", o("no_of_users_required", required, "pending_count", Math.max(0, required - joined.size()),
                    "joined_count", joined.size(), "joined_users_count", joined.size(), "users", a(joined)),
                    "referral_details", o("referral_description", s(t, "referral_description"), "referral_text",
                            s(t, "referral_text").replace("XXXXX", s(u, "referral_code")), "referral_title", s(g, "campaign_name", s(t, "referral_title")))));
        }
        return Reply.notFound();
    }

    // ---- handlers -------------------------------------------------------------------------

    private Reply login(Req r) {
        JsonObject body = r.obj();
        JsonObject u;
        if (has(body, "password")) {
            // With a password, the account is found by "email", else by "username", and the
            // password must equal the stored one.
            u = st.user(s(body, "email", s(body, "username", "")).trim());
            if (u == null || !s(body, "password").equals(s(u, "password"))) return Reply.fail("The e-mail or password is not correct");
        } else if (has(body, "email") || has(body, "phone_number")) {
            // sign-in through another account (its SDK vouched for it) or by a phone number verified by OTP
            String phone = Store.normPhone(s(body, "phone_number", ""));
            // A phone counts as verified only if the body says so and the number is also in
            // verifiedPhones.
            boolean phoneVerified = b(body, "is_mobile_verified", false) && st.verifiedPhones.contains(phone);
            u = has(body, "email") ? st.user(s(body, "email")) : null;
            // An e-mail is looked up first. The phone is used only when the e-mail found no
            // account.
            if (u == null && phoneVerified) u = st.userByPhone(phone);
            if (u == null && !has(body, "email")) return Reply.fail("No account uses this mobile number");
            // A phone-only sign-in never creates an account. Sign-in with an unknown e-mail
            // creates one from the body.
            if (u == null) u = st.newUser(body);
            if (phoneVerified) {
                u.addProperty("phone_number", phone);
                u.addProperty("is_mobile_verified", true);
            }
        } else {
            return Reply.fail("Enter your e-mail and password");
        }
        int me = id(u);
        // mobile_verification_required stays true until the account's number is marked verified.
        return Reply.data(o("user", st.userJson(u, me), "mobile_verification_required", !b(u, "is_mobile_verified", false),
                "preferences", preferences(u))).cookie(st.openSession(me));
    }

    /**
     * Sums up the saved preferences into one status.
     */
    private JsonObject preferences(JsonObject u) {
        JsonObject saved = obj(u, "preferences");
        // a user who chose a gender and topics has saved them, even when the last page then posts skipped
        boolean chosen = has(saved, "gender") && has(saved, "topics");
        // For example, {} gives NOT_SAVED, {skipped} gives SKIPPED, and {gender, topics, skipped}
        // gives SAVED.
        return o("is_enabled", true, "status", saved.size() == 0 ? "NOT_SAVED" : !chosen && b(saved, "skipped", false) ? "SKIPPED" : "SAVED");
    }

    private Reply register(Req r) {
        JsonObject body = r.obj();
        String email = s(body, "email", "").trim();
        // The e-mail needs one "@", then a dot somewhere after it, and no spaces.
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail("Enter a valid e-mail");
        if (s(body, "password", "").length() < 6) return Reply.fail("The password needs at least 6 characters");
        if (st.user(email) != null) return Reply.fail("An account with this e-mail already exists");
        JsonObject u = st.newUser(body);
        JsonObject user = st.userJson(u, id(u));
        user.add("preferences", preferences(u));
        return Reply.data(user).cookie(st.openSession(id(u)));
    }

    /**
     * Builds the signed-in user's own profile, with flags for old posts, preferences and the
     * wallet link.
     */
    private JsonObject myUser(int me) {
        JsonObject u = st.users.get(me);
        JsonObject out = o("user", st.userJson(u, me),
                "old_post_exists", st.posts.values().stream().anyMatch(p -> i(p, "user", 0) == me && b(p, "old", false)),
                "preferences", preferences(u),
                "linked_accounts", a(List.of(o("account", "PAYTM", "status", b(st.paytm.getOrDefault(me, new JsonObject()), "linked", false)))));
        for (Store.Order o : st.orders) {
            if (o.user != me) continue;
            for (Store.OrderLine l : o.lines) {
                // Only the first delivered line with no review gets a prompt, going through orders
                // and then lines in stored order. The method returns as soon as it adds one.
                if (!"Delivered".equals(l.status) || st.reviews.stream().anyMatch(x -> i(x, "line", 0) == l.id)) continue;
                JsonObject p = st.products.get(i(st.sizes.get(l.size), "product", 0));
                out.add("order_review", o("order_id", o.number, "prompt", true, "product_img", st.img(p), "line_id", l.id,
                        "data", o("POPUP_PROMPT", o("title", "How was " + s(p, "title") + "?", "subtitle", "Tell us about your order"),
                                "POPUP_FEEDBACK", o("title", "What went wrong?", "subtitle", "Your feedback helps us improve"),
                                "POPUP_RESP_GREAT", o("title", "Great!", "subtitle", "Thanks for rating us"),
                                "POPUP_RESP_AW", o("title", "We are sorry", "subtitle", "We will do better next time"))));
                return out;
            }
        }
        return out;
    }

    private Reply updateProfile(Req r, JsonObject u) {
        // The id in the path must be the caller's own.
        if (r.gi(1) != id(u)) return Reply.fail("You can only edit your own profile");
        for (String k : List.of("first_name", "last_name", "bio_text", "gender", "insta_profile", "youtube_url", "tiktok_url")) {
            // Only the listed fields are read from the form, and only those sent change.
            if (r.form.containsKey(k)) u.addProperty(k, r.form.get(k));
        }
        String phone = r.form.get("phone_number");
        // Both numbers are normalised before comparing, so the same number written another way
        // counts as no change and needs no OTP.
        if (phone != null && !phone.isEmpty() && !Store.normPhone(phone).equals(Store.normPhone(s(u, "phone_number", "")))) {
            if (!st.verifiedPhones.contains(Store.normPhone(phone))) return Reply.fail("Verify the new mobile number with its OTP first");
            u.addProperty("phone_number", Store.normPhone(phone));
        }
        byte[] pic = r.files.get("profile_pic");
        if (pic != null && pic.length > 0) {
            // nextId makes each upload's path unique. The stored address is st.base plus that
            // path, which the /media/ branch in open serves back.
            String path = "/media/uploads/profile-" + id(u) + "-" + (++st.nextId) + ".png";
            st.uploads.put(path, pic);
            u.addProperty("profile_pic", st.base + path);
        }
        return Reply.ok("Your profile is updated");
    }

    /** Creates or edits a post from either upload form (new: text/media; old: post_text/image/video). */
    private Reply savePost(Req r, int me) {
        // Both forms are read: "text" before "post_text", and "id" before "post_id".
        Map<String, String> f = r.form;
        boolean edit = !"POST".equals(r.method);
        JsonObject p;
        if (edit) {
            // PUT edits an existing post, which must belong to the caller.
            p = st.posts.get(parse(f.getOrDefault("id", f.getOrDefault("post_id", "0"))));
            if (p == null || i(p, "user", 0) != me) return Reply.fail("You cannot edit this post");
        } else {
            // The media file is taken from media, sp_video, video and image, in that order.
            byte[] media = r.files.getOrDefault("media", r.files.getOrDefault("sp_video", r.files.getOrDefault("video", r.files.get("image"))));
            // A "video" form field, a link rather than a file, can stand in for the upload.
            if (media == null && !f.containsKey("video")) return Reply.fail("Add a photo or a video to post");
            boolean video = "video".equals(f.get("media_type")) || r.files.containsKey("sp_video") || r.files.containsKey("video")
                    || f.containsKey("video");
            // New posts start at 720 by 720, or 720 by 1280 for a video, until
            // additional_app_props gives other sizes.
            p = o("id", ++st.nextId, "user", me, "media_type", video ? "video" : "image", "views", 0, "width", 720, "height", video ? 1280 : 720,
                    "channel", 0, "date", Store.now());
            String path = "/media/uploads/post-" + id(p) + (video ? ".mp4" : ".png");
            if (media != null) st.uploads.put(path, media);
            p.addProperty("media", media != null ? st.base + path : f.get("video"));
            // The thumbnail is thumbnail_img if sent. Otherwise a video uses the image file and a
            // photo uses its own media.
            byte[] thumb = r.files.getOrDefault("thumbnail_img", video ? r.files.get("image") : media);
            if (thumb != null) {
                st.uploads.put("/media/uploads/post-" + id(p) + "-thumb.png", thumb);
                p.addProperty("thumbnail", st.base + "/media/uploads/post-" + id(p) + "-thumb.png");
            }
            JsonElement props = Json.parse(f.get("additional_app_props"));
            if (props != null && props.isJsonObject()) {
                p.addProperty("width", i(props.getAsJsonObject(), "width", 720));
                p.addProperty("height", i(props.getAsJsonObject(), "height", 720));
            }
            st.posts.put(id(p), p);
        }
        // An edit that sends no text keeps the post's current text.
        String text = f.getOrDefault("text", f.getOrDefault("post_text", s(p, "text", "")));
        p.addProperty("text", text);
        JsonElement tagged = Json.parse(f.get("products"));
        // The tagged products are replaced only when "products" parses as a JSON array.
        if (tagged != null && tagged.isJsonArray()) p.add("products", Json.a(Store.ids(tagged.getAsJsonArray())));
        // The post's hashtags are rebuilt from scratch on every save: the names sent in "hashtags"
        // plus each #word of the text, lower-cased. The set drops repeats.
        JsonArray tags = new JsonArray();
        JsonElement named = Json.parse(f.get("hashtags"));
        Set<String> words = new LinkedHashSet<>();
        if (named != null && named.isJsonArray()) words.addAll(Store.texts(named.getAsJsonArray()));
        for (String w : text.split("\\s+")) if (w.startsWith("#") && w.length() > 1) words.add(w.substring(1).toLowerCase(Locale.ROOT));
        for (String w : words) tags.add(hashtag(w.replace("#", "")));
        p.add("hashtags", tags);
        // The reply is built from postDetails, so it has the same shape as the post viewer.
        JsonObject details = st.postDetails(p, me);
        JsonObject data = o("id", id(p), "post_text", text, "image", s(p, "thumbnail", s(p, "media")),
                "video", "video".equals(s(p, "media_type")) ? s(p, "media") : "", "user", st.authorJson(me, me),
                "products", details.get("products"), "post", details.get("post"), "author", details.get("author"),
                "hashtags", details.get("hashtags"));
        return Reply.json(o("is_success", true, "message", edit ? "Your post is updated" : "Your post is live", "data", data, "post", details.get("post")));
    }

    /**
     * Resolves a hashtag title to its id, ignoring case. A new title is added to the seed's list
     * with a fresh id, so search and suggestions find it afterwards.
     */
    private int hashtag(String title) {
        for (JsonElement e : arr(st.seed, "hashtags")) if (s(e.getAsJsonObject(), "title").equalsIgnoreCase(title)) return id(e.getAsJsonObject());
        JsonObject h = o("id", ++st.nextId, "title", title);
        arr(st.seed, "hashtags").add(h);
        return id(h);
    }

    /**
     * Adds the sent sizes to the usual basket or to a buy-now basket, and sends back the last line
     * changed.
     */
    private Reply addToBasket(Req r, int me) {
        JsonObject body = r.obj();
        boolean gamified = r.path.contains("gamified");
        Store.Basket b;
        if (gamified) {
            // Every buy-now call starts a fresh basket that replaces any earlier one. st.active
            // then returns it until move-to-basket.
            b = new Store.Basket(++st.nextId, true);
            st.buyNow.put(me, b);
        } else {
            b = st.basket(me);
        }
        Store.Line last = null;
        for (JsonObject item : items(r)) {
            // Each item names its size by a url, which st.sizeFromUrl turns into a size record.
            JsonObject size = st.sizeFromUrl(s(item, "url"));
            if (size == null) return Reply.fail("This product is no longer available");
            JsonObject p = st.products.get(i(size, "product", 0));
            // Buy-now uses the product's group_buy price when it has one. The usual basket uses
            // the list price.
            double price = gamified && has(p, "group_buy") ? d(obj(p, "group_buy"), "price", 0) : d(p, "price", 0);
            int quantity = i(item, "quantity", 1);
            // The referrer is the item's ref_user, else the body's. The first item that fails ends
            // the call, and the items before it stay in the basket.
            String error = st.setQuantity(b, size, quantity, price, s(item, "ref_user", s(body, "ref_user")));
            if (error != null) return Reply.fail(error);
            Store.Line line = b.lines.stream().filter(l -> l.size == id(size)).findFirst().orElse(null);
            if (line != null) last = line;
        }
        // A body with no items changes nothing and gets a plain success message.
        if (last == null) return Reply.ok("Your cart is updated");
        Store.Totals t = st.new Totals(b, me);
        return Reply.data(st.lineJson(b, last, t));
    }

    /**
     * Builds the four payment options for an order or for the current basket.
     */
    private Reply paymentOptions(Req r, int me) {
        JsonObject body = r.obj();
        // The pin code comes from the body, else from the one remembered for the user, and a
        // non-empty one is remembered again.
        String postcode = s(body, "postcode", st.chosenPostcode.getOrDefault(me, ""));
        if (!postcode.isEmpty()) st.chosenPostcode.put(me, postcode);
        Store.Order order = st.order(s(body, "order_id", ""));
        if (order != null && order.user == me) {
            JsonObject address = addressFor(me);
            // The caller's own order gets the address picked by addressFor, so a pin code changed
            // on this screen changes where it ships.
            if (address != null) order.address = st.addressJson(address);
        }
        // The caller's own order pays its total. Otherwise the body's amount is used, and the
        // active basket's grand total when there is none.
        double amount = order != null && order.user == me ? order.total : d(body, "amount", st.new Totals(st.active(me), me).grand);
        JsonObject pin = st.pinJson(postcode);
        JsonObject wallet = st.paytm.getOrDefault(me, new JsonObject());
        double cod = d(st.shop, "cod_charges", 0);
        List<JsonObject> options = new ArrayList<>();
        // Cash on delivery adds the shop's charges to what is paid. For example, an amount of 999
        // with charges of 49 gives 1048.
        options.add(option("Cash on delivery", "COD", "Pay " + m(cod) + " extra when paying in cash", cod, 0, false,
                "Y".equals(s(pin, "cod")), amount + cod, false, "", ""));
        options.add(option("Pay online", "PAYONLINE", "Cards, UPI and net banking", 0, 0, false, "Y".equals(s(pin, "prepaid")), amount,
                false, "", ""));
        // The wallet option shows whether it is linked, and its token and number, from the Paytm
        // link stored for the user.
        options.add(option("Paytm wallet", "PAYTM", "", 0, 0, true, "Y".equals(s(pin, "prepaid")), amount,
                b(wallet, "linked", false), s(wallet, "token", ""), s(wallet, "mobile", "")));
        options.add(option("Amazon Pay", "AMAZONPAY", "", 0, 0, true, "Y".equals(s(pin, "prepaid")), amount, false, "", ""));
        return Reply.data(o("payment_options", a(options)));
    }

    /**
     * Shapes one payment option. The offer fields are always zero, and payable_amount is rounded
     * by Json.round.
     */
    private JsonObject option(String title, String partner, String offer, double charges, double balance, boolean wallet, boolean available,
                              double payable, boolean linked, String token, String mobile) {
        return o("payment_partner_title", title, "payment_partner", partner, "offer_description", offer, "offer_percentage", 0,
                "offer_amount", 0.0, "charges_amount", charges, "wallet_balance", balance, "is_wallet", wallet, "terms_url", "",
                "availability", available, "payable_amount", Json.round(payable), "linked", linked, "user_token", token, "mobile_number", mobile);
    }

    /** The Paytm wallet endpoints of the backend: linking works by OTP; the wallet holds no balance, so it never pays. */
    private Reply paytm(Req r, int me) {
        JsonObject body = r.obj();
        JsonObject data = obj(body, "data");
        // The user's wallet entry holds the OTP state, the number, the linked flag and the token.
        JsonObject wallet = st.paytm.computeIfAbsent(me, k -> new JsonObject());
        switch (s(body, "api_type", "")) {
            case "SEND_OTP": {
                String phone = Store.normPhone(s(data, "mobile_number"));
                st.otps.put(phone, Store.digits(6));
                // The random state sent back must come back with the OTP, tying the check to this
                // SEND_OTP.
                String state = Store.token();
                wallet.addProperty("state", state);
                wallet.addProperty("mobile", phone);
                return Reply.data(o("txt_token", "", "is_linked", false, "user_token", "", "state", state));
            }
            case "VALIDATE_OTP": {
                String phone = Store.normPhone(s(data, "mobile_number"));
                String otp = st.otps.get(phone);
                // The code, the number and the state all have to match.
                if (otp == null || !otp.equals(s(data, "otp", "")) || !s(data, "state", "").equals(s(wallet, "state", null))) {
                    return Reply.fail("The OTP is not valid");
                }
                st.otps.remove(phone);
                wallet.addProperty("linked", true);
                wallet.addProperty("token", Store.token());
                return Reply.ok("Your Paytm wallet is linked");
            }
            case "CHECK_BALANCE":
                // The balance check always fails, quoting the amount asked for.
                return Reply.data(o("is_success", false, "message", "Your Paytm balance of 0.00 is less than " + s(data, "amount", "the amount")));
            case "UNLINK":
                st.paytm.remove(me);
                return Reply.ok("Your Paytm wallet is unlinked");
            default:
                return Reply.fail("Unknown request");
        }
    }

    /** Sends money out: to the bank (old screen: amount and notes) or, after an OTP, to a bank account or Paytm. */
    private Reply transfer(Req r, int me) {
        // Pays out from the user's money balance.
        JsonObject body = r.obj();
        JsonObject u = st.users.get(me);
        double amount = d(body, "amount", 0);
        if (amount <= 0) return Reply.fail("Enter an amount");
        // The amount must be above zero and no more than the balance. For example, 500 against a
        // balance of 300 is refused.
        if (amount > d(u, "money", 0)) return Reply.fail("You have only " + m(d(u, "money", 0)) + " to send");
        JsonObject acc;
        boolean paytm = false;
        if (has(body, "verification_hash")) {
            // The hash is removed before it is checked, so a wrong user still uses it up.
            Integer owner = st.cashoutHashes.remove(s(body, "verification_hash"));
            if (owner == null || owner != me) return Reply.fail("Verify with the OTP again");
            paytm = "PAYTM_MOBILE".equals(s(body, "transfer_type"));
            // The account is the user's account whose id matches bank_account, else the primary
            // one.
            acc = st.bankAccounts.stream().filter(x -> i(x, "user", 0) == me && s(x, "id", "").equals(s(body, "bank_account", "")))
                    .findFirst().orElse(primaryAccount(me));
        } else {
            acc = primaryAccount(me);
        }
        // A Paytm transfer needs no bank account. Any other transfer needs one.
        if (!paytm && acc == null) return Reply.fail("Add a bank account first");
        JsonObject transferDetails = o("reference", "TR" + (++st.nextId), "phone_number", paytm ? s(body, "phone_number", s(u, "phone_number")) : null,
                "bank_details", paytm ? null : o("name", s(acc, "name_in_bank"), "bank_name", s(acc, "bank_name"),
                        "account_number", s(acc, "account_number"), "ifsc_code", s(acc, "ifsc_code")), "notes", s(body, "notes", ""));
        // The balance drops at once, and the transfer is recorded as a successful CASHOUT with its
        // details.
        st.addMoney(me, -amount, "Sent to " + (paytm ? "Paytm " + s(transferDetails, "phone_number") : s(acc, "bank_name")), "CASHOUT", "SUCCESS", transferDetails);
        return Reply.ok(m(amount) + " is on its way");
    }

    // ---- helpers --------------------------------------------------------------------------

    private Reply cards(Req r, String key, Integer me) {
        // Only page 1 has cards. Later pages are empty, which ends the app's paging.
        return Reply.data(r.page() == 1 ? st.cards(arr(obj(st.seed, "cards"), key), me) : new JsonArray());
    }

    private int countIn(int category) {
        // Counts products in the category or in its direct children. Grandchildren are not
        // counted.
        return (int) st.products.values().stream().filter(p -> i(p, "category", 0) == category || st.parentCategory(i(p, "category", 0)) == category).count();
    }

    private JsonObject categoryNode(JsonObject c) {
        // Each node builds its own count and then its children's nodes recursively. A leaf has no
        // "children" key at all.
        JsonObject node = o("id", id(c), "data", o("name", s(c, "name"), "visible_name", s(c, "name")), "count", countIn(id(c)));
        if (arr(c, "children").size() > 0) {
            JsonArray children = new JsonArray();
            for (JsonElement e : arr(c, "children")) children.add(categoryNode(e.getAsJsonObject()));
            node.add("children", children);
        }
        return node;
    }

    /** A category subtree without the envelope's parser (the app reads the raw "data" list). */
    private Reply categoryTree(int category) {
        // A known id gives a one-element list with that subtree. Anything else lists every
        // top-level tree from the seed.
        JsonArray nodes = new JsonArray();
        if (st.categories.containsKey(category)) {
            nodes.add(categoryNode(st.categories.get(category)));
        } else {
            for (JsonElement e : arr(st.seed, "categories")) nodes.add(categoryNode(e.getAsJsonObject()));
        }
        return Reply.data(nodes);
    }

    /**
     * Builds the grouped suggestions for a search query. An empty query matches every name, since
     * any string contains "".
     */
    private Reply suggestions(Req r) {
        String q = s(r.obj(), "query", "").toLowerCase(Locale.ROOT).trim();
        // hide_suggestions is a comma list. "hashtag" and "user" in it remove those groups.
        List<String> hide = List.of(s(r.obj(), "hide_suggestions", "").toLowerCase(Locale.ROOT).split(","));
        JsonObject hits = new JsonObject();
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : st.categories.values()) {
            int n = countIn(id(c));
            // Only categories that have an entry in parentOf, contain the query in their name, and
            // hold at least one product are suggested.
            if (st.parentOf.containsKey(id(c)) && s(c, "name").toLowerCase(Locale.ROOT).contains(q) && n > 0) {
                cats.add(o("name", s(c, "name"), "type", "category_name", "count", n));
            }
        }
        List<JsonObject> brandHits = new ArrayList<>();
        for (Map.Entry<Integer, String> e : st.brands.entrySet()) {
            long n = st.products.values().stream().filter(p -> i(p, "brand", 0) == e.getKey()).count();
            // A brand is suggested when its name contains the query, even if it has no products.
            if (e.getValue().toLowerCase(Locale.ROOT).contains(q)) brandHits.add(o("name", e.getValue(), "type", "brand_name", "count", (int) n));
        }
        // At most five products matching st.filter's query are suggested, by title.
        List<JsonObject> productHits = st.filter(o("query", q)).stream().limit(5)
                .map(p -> o("title", s(p, "title"), "type", "", "count", 1)).collect(Collectors.toList());
        if (!cats.isEmpty()) hits.add("Categories", a(cats));
        if (!brandHits.isEmpty()) hits.add("Brands", a(brandHits));
        if (!productHits.isEmpty()) hits.add("Products", a(productHits));
        if (!hide.contains("hashtag")) {
            List<JsonObject> tags = new ArrayList<>();
            for (JsonElement e : arr(st.seed, "hashtags")) {
                // Hashtag titles are compared as stored against the lower-cased query with any "#"
                // removed.
                if (s(e.getAsJsonObject(), "title").contains(q.replace("#", ""))) tags.add(o("name", s(e.getAsJsonObject(), "title"), "type", "hashtag", "count", 1));
            }
            if (!tags.isEmpty()) hits.add("Hashtags", a(tags));
        }
        if (!hide.contains("user")) {
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject u : st.users.values()) {
                // A user matches on their full name, lower-cased, or on their uid.
                if (st.fullName(u).toLowerCase(Locale.ROOT).contains(q) || s(u, "uid").contains(q)) {
                    people.add(o("profile_pic", s(u, "profile_pic"), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                            "uid", s(u, "uid"), "id", id(u)));
                }
            }
            if (!people.isEmpty()) hits.add("Users", a(people));
        }
        // Groups with no hits are left out of the hits object.
        return Reply.data(a(List.of(o("hits", hits))));
    }

    /** Filter values of one kind with their product counts (brands, sizes, colors, price_range, categories). */
    private Reply filters(String type, String search) {
        return filters(type, search, st.products.values());
    }

    /**
     * Gathers the values of one filter type with product counts. f[0] is the value's key, f[1] its
     * shown name and f[2] its group.
     */
    private Reply filters(String type, String search, Iterable<JsonObject> products) {
        Map<String, JsonObject> values = new LinkedHashMap<>();
        String key = search == null ? "" : search.toLowerCase(Locale.ROOT);
        for (JsonObject p : products) {
            List<String[]> found = new ArrayList<>();
            switch (type) {
                case "brands":
                    found.add(new String[]{String.valueOf(i(p, "brand", 0)), st.brands.get(i(p, "brand", 0)), null});
                    break;
                case "sizes":
                    for (String z : Store.texts(arr(p, "sizes"))) {
                        // Sizes are keyed upper-cased. A size starting with a digit goes in
                        // FOOTWEAR and any other in CLOTHING.
                        found.add(new String[]{z.toUpperCase(Locale.ROOT), z.toUpperCase(Locale.ROOT),
                                Character.isDigit(z.charAt(0)) ? "FOOTWEAR" : "CLOTHING"});
                    }
                    break;
                case "colors":
                    found.add(new String[]{s(p, "color"), s(p, "color"), null});
                    break;
                case "price_range":
                    double price = d(p, "price", 0);
                    // Prices fall into four bands. For example, 750 gives "500-999" shown as "500
                    // to 999", and 2500 gives "2000-99999" shown as "Above 2000".
                    int low = price < 500 ? 0 : price < 1000 ? 500 : price < 2000 ? 1000 : 2000;
                    int high = low == 0 ? 499 : low == 500 ? 999 : low == 1000 ? 1999 : 99999;
                    found.add(new String[]{low + "-" + high, high == 99999 ? "Above " + low : low + " to " + high, null});
                    break;
                default:
                    // Any other type, categories included, groups products by their category.
                    JsonObject c = st.categories.get(i(p, "category", 0));
                    found.add(new String[]{String.valueOf(id(c)), s(c, "name"), null});
            }
            for (String[] f : found) {
                // A search keeps only values whose shown name contains it, ignoring case.
                if (!key.isEmpty() && !f[1].toLowerCase(Locale.ROOT).contains(key)) continue;
                JsonObject v = values.computeIfAbsent(f[0], k -> o("id", f[0], "name", f[1], "group_name", f[2], "count", 0, "type", type,
                        "code", f[0]));
                // Each product adds 1 to every value it has. Values keep the order in which they
                // were first seen.
                v.addProperty("count", i(v, "count", 0) + 1);
            }
        }
        // An empty result is a failure naming the search text.
        if (values.isEmpty()) return Reply.fail("Nothing matches " + search);
        return Reply.data(a(values.values()));
    }

    private List<JsonObject> postsWhere(Predicate<JsonObject> test) {
        // Posts are sorted newest first by comparing their "date" texts.
        return st.posts.values().stream().filter(test).sorted(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed())
                .collect(Collectors.toList());
    }

    /** Posts for the post pager and grids; "after" leaves out the post already on screen. */
    private Reply postList(Req r, Integer me, List<JsonObject> list, String after) {
        // A missing or non-numeric "after" parses to 0, so no post is left out unless one has id
        // 0.
        int skip = parse(after);
        List<JsonObject> rest = list.stream().filter(p -> id(p) != skip).collect(Collectors.toList());
        return Reply.data(a(Store.page(rest, r.page(), PAGE).stream().map(p -> st.postDetails(p, me)).collect(Collectors.toList())));
    }

    /**
     * Reads the body as a list of items: an array keeps its object elements, a single object
     * becomes a one-item list, and anything else gives an empty list.
     */
    private List<JsonObject> items(Req r) {
        JsonElement json = r.json();
        List<JsonObject> out = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        } else if (json != null && json.isJsonObject()) {
            out.add(json.getAsJsonObject());
        }
        return out;
    }

    private JsonObject findAddress(int me, int id) {
        // An address is found only when both the id and the owner match.
        return st.addresses.stream().filter(x -> id(x) == id && i(x, "user", 0) == me).findFirst().orElse(null);
    }

    /** The address the user last chose (by its pin code), else their default one. */
    private JsonObject addressFor(int me) {
        String postcode = st.chosenPostcode.get(me);
        // The first of the user's addresses with the chosen pin code wins. With no chosen pin
        // code, or no match, the default address is used.
        for (JsonObject x : st.addresses) if (i(x, "user", 0) == me && s(x, "postcode", "").equals(postcode)) return x;
        return st.defaultAddress(me);
    }

    private JsonObject primaryAccount(int me) {
        JsonObject pick = null;
        // The last account marked primary wins. If none is marked, the user's first account is
        // picked.
        for (JsonObject x : st.bankAccounts) if (i(x, "user", 0) == me && (pick == null || b(x, "is_primary", false))) pick = x;
        return pick;
    }

    /**
     * Turns text into an int. null or non-numeric text gives 0, which lookups here treat as no id.
     */
    private static int parse(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
