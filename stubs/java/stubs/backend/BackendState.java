package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubs.backend.StandInBackend.Fail;
import stubs.backend.StandInBackend.Reply;
import stubs.backend.StandInBackend.Req;

import static stubs.backend.StandInBackend.GSON;
import static stubs.backend.StandInBackend.map;

/**
 * The stand-in backend's data and answers (part of the stand-in described in StandInBackend).
 * The signed-in user is the x-child-user-id (switched account) or x-user-id header the app's
 * HeaderInterceptor sends, else the owner of the x-auth-token handed out by the profile call.
 * Lists are paged by cursor: "offset" is the id of the last item already shown, and an answer
 * names its own last id as the next cursor (empty when nothing follows).
 */
final class BackendState {

    private static final int CARD_PAGE = 5;
    private static final int LIST_PAGE = 10;
    private static final int REPLIES_SHOWN = 3;

    static final class User {
        String id, name, userName, photo, bio, district, owner, email, phone, token, restoreId;
        boolean verified;
        int bonus;
        float score;
    }

    static final class Card {
        String id, type, author, title, lang = "hi", video, thumb, url, parent, district, locationName, rejectReason, bottom;
        String state = "PUBLISH";
        List<String> tags = new ArrayList<>();
        List<Option> options;
        /** Star and influencer cards: the users they feature. */
        List<String> users;
        long ago, createdAt, paidOn;
        int version = 1, views, shares, earning;
        float hwRatio = 1.78f;
    }

    static final class Option {
        String id, value;
    }

    static final class Comment {
        String id, card, parent, user, text;
        long ago, createdAt;
    }

    /** A like, follow or vote: user → target (card, comment, user or tag), with an option for votes. */
    static final class Link {
        String user, target, option;
        long ago;
    }

    /** A notification: seeded ones go to a district key ("all" for everyone), events to one user. */
    static final class Event {
        String id, event, key, user, actor, card, tag, title, body;
        long ago, time;
        boolean openComments;
    }

    static final class Kyc {
        String pressUrl, panUrl, bankUrl, bankAcc, bankIfsc;
        String pressStatus = "NA", panStatus = "NA", bankStatus = "NA";
    }

    static final class Payout {
        String id, user, state;
        int amount;
        long ago, time;
    }

    static final class Region {
        String idx, name, slug, lang, tenant, image, postalCode;
        double lat, lng;
        int cases, recovered, deaths;
        List<Region> subs = new ArrayList<>();
    }

    static final class Seed {
        JsonObject config;
        int minPayout;
        List<Region> states;
        List<JsonObject> places;
        Map<String, String> hashtags;
        List<User> users;
        List<Card> cards;
        List<Comment> comments;
        List<Link> likes, commentLikes, follows, tagFollows, votes;
        List<Event> notifications;
        Map<String, Kyc> kyc;
        List<Payout> payouts;
        @SerializedName("remote_config")
        Map<String, String> remoteConfig;
    }

    private final File mediaDir;
    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Set<String>> cardLikes = new HashMap<>();
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    private final Map<String, Set<String>> userFollows = new HashMap<>();
    private final Map<String, Set<String>> tagFollows = new HashMap<>();
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    private final Map<String, String> hashtags = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Kyc> kyc;
    private final List<Payout> payouts;
    private final List<Object> reports = new ArrayList<>();
    private final Map<String, String[]> installations = new HashMap<>();
    private final Set<String> mapTokens = new LinkedHashSet<>();
    private final Map<String, String> readLater = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> remoteConfig = new LinkedHashMap<>();
    private int counter = 1000;
    private String[] args;
    private Req current;

    BackendState(File dataDir) throws IOException {
        mediaDir = new File(dataDir, "media");
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, Seed.class);
        }
        long now = System.currentTimeMillis();
        for (User u : seed.users) {
            users.put(u.id, u);
        }
        for (Card c : seed.cards) {
            c.createdAt = now - c.ago * 60000L;
            cards.put(c.id, c);
        }
        for (Comment c : seed.comments) {
            c.createdAt = now - c.ago * 60000L;
            comments.put(c.id, c);
        }
        hashtags.putAll(seed.hashtags);
        for (Link l : seed.likes) {
            set(cardLikes, l.target).add(l.user);
            event("SOCIAL_NOTIFICATION", cards.get(l.target).author, l.user, l.target, now - l.ago * 60000L, " liked your post");
        }
        for (Link l : seed.commentLikes) {
            set(commentLikes, l.target).add(l.user);
        }
        for (Link l : seed.follows) {
            set(userFollows, l.user).add(l.target);
            event("SOCIAL_NOTIFICATION", l.target, l.user, null, now - l.ago * 60000L, " started following you");
        }
        for (Link l : seed.tagFollows) {
            set(tagFollows, l.user).add(l.target);
        }
        for (Link l : seed.votes) {
            votes.computeIfAbsent(l.target, k -> new HashMap<>()).put(l.user, l.option);
        }
        for (Comment c : seed.comments) {
            event("SOCIAL_NOTIFICATION", cards.get(c.card).author, c.user, c.card, c.createdAt, " commented: " + c.text).openComments = true;
        }
        for (Event e : seed.notifications) {
            e.time = now - e.ago * 60000L;
            events.add(e);
        }
        kyc = seed.kyc;
        payouts = seed.payouts;
        for (Payout p : payouts) {
            p.time = now - p.ago * 60000L;
        }
        remoteConfig.putAll(seed.remoteConfig);
    }

    // ---------------------------------------------------------------- routing

    private boolean is(Req r, String spec) {
        String[] parts = spec.split(" ");
        String[] want = parts[1].split("/");
        String[] got = r.path.split("/");
        if (!parts[0].equals(r.method) || want.length != got.length) {
            return false;
        }
        List<String> captured = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                captured.add(got[i]);
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        args = captured.toArray(new String[0]);
        return true;
    }

    Reply answer(Req r) throws IOException {
        if (is(r, "GET media/*") || is(r, "GET media/up/*")) return media(r.path.substring("media/".length()));
        if (is(r, "GET v1/payment/page/*")) return paymentPage(args[0]);
        return Reply.json(200, route(r));
    }

    private Object route(Req r) {
        current = r;
        User me = me(r);
        // cards and feeds
        if (is(r, "POST v1/feed")) return feed(r, me);
        if (is(r, "POST v1/cards/objects")) return cardObjects(r, me);
        if (is(r, "POST v1/cards/meta")) return cardsMeta(r, me);
        if (is(r, "GET v1/card/*")) return cardObj(card(args[0]), r, me);
        if (is(r, "GET v1/card/*/replies")) return cardPage(replies(card(args[0])), r, me, false);
        if (is(r, "GET v1/card/*/likes")) return userList(likers(card(args[0])), r, me);
        if (is(r, "POST v1/tag/*/cards")) return tagCards(args[0], r, me);
        if (is(r, "POST v1/trending")) return trending(r, me);
        if (is(r, "POST v1/trending/videos")) return cardPage(byLikes(filter(c -> c.video != null)), r, me, false);
        if (is(r, "POST v1/user/*/posts")) return profilePage(user(args[0]), filter(c -> c.parent == null && c.author.equals(args[0])), r, me);
        if (is(r, "POST v1/user/*/mentions")) return profilePage(user(args[0]), mentions(user(args[0])), r, me);
        if (is(r, "POST v1/user/*/replies")) return profilePage(user(args[0]), filter(c -> c.parent != null && c.author.equals(args[0])), r, me);
        if (is(r, "POST v1/user/polls")) return profilePage(needMe(me), ownPolls(needMe(me)), r, me);
        if (is(r, "GET v1/rankings/daily")) return dailyRankings(r, me);
        if (is(r, "POST v1/payment/feed")) return paymentFeed(r, needMe(me));
        // comments
        if (is(r, "GET v1/card/*/comments")) return commentPage(card(args[0]), r.q("offset"), me);
        if (is(r, "GET v1/card/*/comment/*/replies")) return commentReplies(comment(args[1]), me);
        if (is(r, "POST v1/comment")) return addComment(r.json(), needMe(me));
        if (is(r, "POST v1/comment/reply")) return addReply(r.json(), needMe(me));
        if (is(r, "DELETE v1/comment/*") || is(r, "DELETE v1/comment/reply/*")) return deleteComment(comment(args[0]), needMe(me));
        if (is(r, "POST v1/comment/likes")) return syncLikes(commentLikes, r.json(), needMe(me), false);
        // posting
        if (is(r, "POST v1/post") || is(r, "POST v1/post/video/comments")) return uploadVideo(r, needMe(me));
        if (is(r, "POST v1/post/card")) return postCard(r, needMe(me));
        if (is(r, "PUT v1/post/*/location")) return updateLocation(card(args[0]), r.json(), needMe(me));
        if (is(r, "DELETE v1/post/*") || is(r, "DELETE v1/post/reply/*") || is(r, "DELETE v1/poll/*")) return deleteCard(card(args[0]), needMe(me));
        if (is(r, "POST v1/poll/*/answer")) return answerPoll(card(args[0]), r, needMe(me));
        if (is(r, "POST v1/card/likes")) return syncLikes(cardLikes, r.json(), needMe(me), true);
        // people and tags
        if (is(r, "POST v1/follow/users")) return follow(userFollows, r.json(), needMe(me), true);
        if (is(r, "POST v1/follow/tags")) return follow(tagFollows, r.json(), needMe(me), false);
        if (is(r, "GET v1/user/*/followers")) return userList(followers(args[0]), r, me);
        if (is(r, "GET v1/user/*/following/users")) return userList(followed(args[0]), r, me);
        if (is(r, "GET v1/user/*/following/tags")) return tagPage(new ArrayList<>(set(tagFollows, args[0])), r, me, "tag_list");
        if (is(r, "GET v1/user/accounts")) return userList(accounts(r), r, me);
        if (is(r, "GET v1/users/popular")) return userPage(popularUsers(), r, me);
        if (is(r, "GET v1/tags/popular")) return tagPage(popularTags(), r, me, "tag_list");
        if (is(r, "POST v1/search")) return search(r.json(), me);
        if (is(r, "POST v1/search/users")) return map("users_response", searchUsers(r.json(), me));
        if (is(r, "POST v1/search/tags")) return map("tags_response", searchTags(r.json(), me));
        if (is(r, "POST v1/report/card") || is(r, "POST v1/report/comment") || is(r, "POST v1/report/user")) return report(r, me);
        if (is(r, "GET v1/reports")) return reports;
        if (is(r, "GET v1/installations")) return installations;
        // account
        if (is(r, "POST v1/user/profile")) return updateProfile(r);
        if (is(r, "POST v1/user/photo")) return uploadPhoto(r, needMe(me), true);
        if (is(r, "POST v1/user/upload_image")) return uploadPhoto(r, needMe(me), false);
        if (is(r, "POST v1/user/location")) return registerLocation(r, me);
        if (is(r, "GET v1/kyc")) return kycAnswer(needMe(me));
        if (is(r, "POST v1/kyc")) return postKyc(r.json(), needMe(me));
        if (is(r, "POST v1/payment/request")) return requestPayment(r, needMe(me));
        if (is(r, "POST v1/installation")) return installation(null, r.json(), me);
        if (is(r, "PUT v1/installation/*")) return installation(args[0], r.json(), me);
        // app data
        if (is(r, "GET v1/config")) return config(r, me);
        if (is(r, "GET v1/notifications/poll/*")) return map("response", notifications(args[0], r, me));
        if (is(r, "GET v1/covid/summary")) return covid(r, me);
        if (is(r, "GET v1/states")) return states(r.q("slug"));
        if (is(r, "POST v1/oauth/token")) return token(r);
        if (is(r, "GET v1/places/suggest")) return places(r);
        // the Remote Config server: its template, and publishing to it (as from the console)
        if (is(r, "GET remoteconfig")) return map("entries", remoteConfig);
        if (is(r, "POST remoteconfig")) return publishRemoteConfig(r.json());
        throw new Fail(404, "no route " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- lookups

    private User me(Req r) {
        for (String id : new String[]{r.header("x-child-user-id"), r.header("x-user-id")}) {
            if (users.containsKey(id)) {
                return users.get(id);
            }
        }
        for (User u : users.values()) {
            if (u.token != null && u.token.equals(r.header("x-auth-token"))) {
                return u;
            }
        }
        return null;
    }

    private static User needMe(User me) {
        if (me == null) {
            throw new Fail(401, "sign-in required");
        }
        return me;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(404, "no user " + id);
        }
        return u;
    }

    private Card card(String id) {
        Card c = cards.get(id);
        if (c == null) {
            throw new Fail(404, "no card " + id);
        }
        return c;
    }

    private Comment comment(String id) {
        Comment c = comments.get(id);
        if (c == null) {
            throw new Fail(404, "no comment " + id);
        }
        return c;
    }

    private static <K> Set<String> set(Map<K, Set<String>> map, K key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private String nextId(String prefix) {
        return prefix + (++counter);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static String url(Req r, String file) {
        if (file == null || file.isEmpty()) {
            return null;
        }
        return file.startsWith("http") ? file : r.base + "media/" + file;
    }

    private static boolean published(Card c) {
        return c.state.equals("PUBLISH") || c.state.equals("ADMIN_PUBLISH") || c.state.equals("AUTO_PUBLISH");
    }

    /** Published cards that pass the test, newest first. */
    private List<Card> filter(Predicate<Card> test) {
        return cards.values().stream().filter(c -> published(c) && test.test(c))
                .sorted(Comparator.comparingLong((Card c) -> c.createdAt).reversed()).collect(Collectors.toList());
    }

    private List<Card> byLikes(List<Card> list) {
        List<Card> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingInt((Card c) -> set(cardLikes, c.id).size()).reversed());
        return sorted;
    }

    private List<Card> replies(Card parent) {
        return filter(c -> parent.id.equals(c.parent));
    }

    private List<Card> mentions(User u) {
        return filter(c -> u.userName != null && c.title != null && c.title.contains("@" + u.userName));
    }

    private List<Card> ownPolls(User me) {
        return cards.values().stream().filter(c -> c.type.equals("POLL_CARD") && c.author.equals(me.id))
                .sorted(Comparator.comparingLong((Card c) -> c.createdAt).reversed()).collect(Collectors.toList());
    }

    private List<Comment> commentsOf(Card card, String parent) {
        return comments.values().stream().filter(c -> c.card.equals(card.id) && (parent == null ? c.parent == null : parent.equals(c.parent)))
                .sorted(Comparator.comparingLong((Comment c) -> c.createdAt)).collect(Collectors.toList());
    }

    private int commentCount(Card card) {
        return (int) comments.values().stream().filter(c -> c.card.equals(card.id)).count();
    }

    private List<User> likers(Card card) {
        return set(cardLikes, card.id).stream().map(users::get).collect(Collectors.toList());
    }

    private List<User> followers(String userId) {
        return users.values().stream().filter(u -> set(userFollows, u.id).contains(userId)).collect(Collectors.toList());
    }

    private List<User> followed(String userId) {
        return set(userFollows, userId).stream().map(users::get).collect(Collectors.toList());
    }

    /** The signed-in account and the accounts it manages (owner = the x-user-id account). */
    private List<User> accounts(Req r) {
        String owner = r.header("x-user-id");
        return users.values().stream().filter(u -> u.id.equals(owner) || owner.equals(u.owner)).collect(Collectors.toList());
    }

    private int likesReceived(User u) {
        return cards.values().stream().filter(c -> c.author.equals(u.id)).mapToInt(c -> set(cardLikes, c.id).size()).sum();
    }

    private List<User> popularUsers() {
        List<User> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparingInt((User u) -> followers(u.id).size() + likesReceived(u)).reversed());
        return list;
    }

    /** Seeded tags and every tag used on a published card, most used first. */
    private List<String> popularTags() {
        Set<String> all = new LinkedHashSet<>(hashtags.keySet());
        filter(c -> true).forEach(c -> all.addAll(c.tags));
        List<String> list = new ArrayList<>(all);
        list.sort(Comparator.comparingInt((String t) -> tagPosts(t) + tagFollowers(t)).reversed());
        return list;
    }

    private int tagPosts(String tag) {
        return filter(c -> c.tags.contains(tag)).size();
    }

    private int tagFollowers(String tag) {
        return (int) tagFollows.values().stream().filter(s -> s.contains(tag)).count();
    }

    private List<Region> districts() {
        List<Region> list = new ArrayList<>();
        seed.states.forEach(s -> list.addAll(s.subs));
        return list;
    }

    private Region stateOf(Region district) {
        for (Region s : seed.states) {
            if (s.subs.contains(district)) {
                return s;
            }
        }
        return seed.states.get(0);
    }

    private Region districtBySlug(String slug) {
        for (Region d : districts()) {
            if (d.slug.equals(slug) || d.name.equalsIgnoreCase(slug)) {
                return d;
            }
        }
        return null;
    }

    /** The x-district header's district, else the user's, else the first one. */
    private Region district(Req r, User me) {
        Region d = districtBySlug(r.header("x-district"));
        if (d == null && me != null && me.district != null) {
            d = districtBySlug(me.district);
        }
        return d != null ? d : districts().get(0);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = lat2 - lat1;
        double dLng = (lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.sqrt(dLat * dLat + dLng * dLng) * 111.2;
    }

    private Event event(String kind, String toUser, String actor, String cardId, long time, String text) {
        Event e = new Event();
        e.id = nextId("n");
        e.event = kind;
        e.user = toUser;
        e.actor = actor;
        e.card = cardId;
        e.time = time;
        User a = users.get(actor);
        e.title = a != null ? a.name : "";
        e.body = (a != null ? a.name : "") + text;
        if (toUser != null && !toUser.equals(actor)) {
            events.add(e);
        }
        return e;
    }

    // ---------------------------------------------------------------- JSON shapes of the app's models

    private Map<String, Object> userItem(User u, User me, int rank) {
        return map("id", u.id, "name", u.name, "user_name", u.userName, "photo_url", url(current, u.photo),
                "bio", u.bio, "is_followed", me != null && set(userFollows, me.id).contains(u.id),
                "post_count", filter(c -> c.parent == null && c.author.equals(u.id)).size(),
                "mentions_count", mentions(u).size(), "reply_count", filter(c -> c.parent != null && c.author.equals(u.id)).size(),
                "users_followers_count", followers(u.id).size(), "users_following_count", set(userFollows, u.id).size(),
                "rank", rank, "total_earnings", String.valueOf(earned(u)), "is_user_verified", u.verified, "performance_score", u.score,
                "daily_count", filter(c -> c.author.equals(u.id) && c.createdAt > System.currentTimeMillis() - 86400000L).size(),
                "sub_bio", u.district == null ? null : districtName(u.district));
    }

    private String districtName(String slug) {
        Region d = districtBySlug(slug);
        return d == null ? null : d.name;
    }

    private Map<String, Object> tagModel(String tag, User me, int rank, Req r) {
        return map("tag", tag, "rank", rank, "is_followed", me != null && set(tagFollows, me.id).contains(tag),
                "users_post_count", tagPosts(tag), "users_followers_count", tagFollowers(tag), "tag_image_url", url(r, hashtags.get(tag)));
    }

    private Map<String, Object> commentItem(Comment c, User me, int rank, Req r) {
        User u = users.get(c.user);
        return map("comment_id", c.id, "user_id", c.user, "user_name", u == null ? "" : u.name, "user_photo", u == null ? null : url(r, u.photo),
                "created_at", c.createdAt, "comment", c.text, "post_id", c.card, "rank", rank,
                "inner_comment_count", c.parent == null ? commentsOf(cards.get(c.card), c.id).size() : 0,
                "is_liked", me != null && set(commentLikes, c.id).contains(me.id), "like_count", set(commentLikes, c.id).size());
    }

    /** The card object (GenericCard JSON, read with lower_case_with_underscores names). */
    private Map<String, Object> cardObj(Card c, Req r, User me) {
        User author = users.get(c.author);
        Map<String, Object> data = map("video_url", url(r, c.video), "thumbnail_url", url(r, c.thumb), "caption", c.title,
                "uploaded_by_id", c.author, "uploaded_by_name", author.name, "uploaded_by_photo", url(r, author.photo),
                "is_user_verified", author.verified, "user_info", GSON.toJson(userItem(author, me, 0)),
                "rejected_text_reason", c.rejectReason);
        if (c.type.equals("CUSTOM_CARD")) {
            data.put("fallback_url", url(r, c.url));
            data.put("is_video", false);
            data.put("webview_link_handler", "activity");
        }
        if (c.type.equals("STAR_CRITERIA_VIEW")) {
            data.put("description_override_text", c.title);
            data.put("place_name", districtName(c.district));
        }
        if (c.users != null) {
            // the featured users, with the asking user's follow state; the first is the star or suggestion
            List<Object> featured = new ArrayList<>();
            for (String id : c.users) {
                featured.add(userItem(user(id), me, featured.size() + 1));
            }
            User first = user(c.users.get(0));
            data.put("user_info", GSON.toJson(featured.get(0)));
            data.put("user_info_list", GSON.toJson(featured));
            data.put("user_byline", first.bio);
            data.put("follow_text", first.bio);
            data.put("top_line", c.title);
            data.put("date", new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date(c.createdAt)));
            data.put("place_name", districtName(c.district));
        }
        if (c.options != null) {
            Map<String, String> cardVotes = votes.getOrDefault(c.id, Collections.emptyMap());
            List<Object> questions = new ArrayList<>();
            List<Object> results = new ArrayList<>();
            for (Option o : c.options) {
                long count = cardVotes.values().stream().filter(o.id::equals).count();
                questions.add(map("poll_answer_id", o.id, "poll_answer_value", o.value));
                results.add(map("poll_answer_id", o.id, "poll_percentage", cardVotes.isEmpty() ? 0f : Math.round(1000f * count / cardVotes.size()) / 10f,
                        "is_answered", me != null && o.id.equals(cardVotes.get(me.id))));
            }
            data.put("poll_questions", GSON.toJson(questions));
            data.put("poll_response", GSON.toJson(results));
        }
        Region d = c.district == null ? null : districtBySlug(c.district);
        String place = c.locationName != null ? c.locationName : d == null ? null : d.name;
        return map("id", c.id, "type", c.type, "title", c.title, "version", c.version, "tenant", c.lang,
                "created_at", c.createdAt, "categories", c.tags, "tags", c.tags, "hw_ratio", c.hwRatio,
                "video_url", url(r, c.video), "thumbnail_url", url(r, c.thumb), "share_text", r.base + "v1/card/" + c.id,
                "share_image", url(r, c.thumb), "share_media", url(r, c.video), "parent_id", c.parent, "do_prefetch", c.video != null,
                "location_name", place, "by_line_with_link", place, "location_code", c.district,
                "answered", me != null && votes.getOrDefault(c.id, Collections.emptyMap()).containsKey(me.id), "data", data);
    }

    /** The per-user card metadata (CardItem JSON); "flat" embeds the card object. */
    private Map<String, Object> meta(Card c, Req r, User me, int rank, boolean flat) {
        List<Card> replies = c.parent == null ? replies(c) : Collections.emptyList();
        Map<String, Object> m = map("id", c.id, "rank", rank, "version", c.version, "card_type", c.type,
                "is_followed", me != null && set(userFollows, me.id).contains(c.author),
                "is_user_post", me != null && c.author.equals(me.id), "editable", me != null && c.author.equals(me.id),
                "is_liked", me != null && set(cardLikes, c.id).contains(me.id), "like_count", set(cardLikes, c.id).size(),
                "comment_count", commentCount(c), "view_count", c.options != null ? votes.getOrDefault(c.id, Collections.emptyMap()).size() : c.views, "share_count_v2", c.shares, "reply_count", replies.size(),
                "state", c.state, "state_text", published(c) ? "" : "Under review",
                "earning", c.earning > 0 ? String.valueOf(c.earning) : null, "paid_on", c.paidOn, "clickable", true, "bottom_type", c.bottom);
        if (me != null) {
            for (String liker : set(cardLikes, c.id)) {
                if (set(userFollows, me.id).contains(liker)) {
                    User u = users.get(liker);
                    m.put("liked_user", map("id", u.id, "name", u.name, "photo_url", url(r, u.photo), "user_name", u.userName,
                            "is_followed", true, "bio", u.bio));
                    break;
                }
            }
        }
        if (!replies.isEmpty()) {
            List<Object> shown = new ArrayList<>();
            for (int i = 0; i < Math.min(REPLIES_SHOWN, replies.size()); i++) {
                shown.add(meta(replies.get(i), r, me, i + 1, flat));
            }
            m.put("replies", shown);
            m.put("reply_offset", replies.size() > REPLIES_SHOWN ? replies.get(REPLIES_SHOWN - 1).id : "");
        }
        if (flat) {
            m.put("card_obj", cardObj(c, r, me));
        }
        return m;
    }

    /** One page of a list, after the item whose id is the cursor. */
    private static <T> List<T> page(List<T> all, String cursor, int size, Function<T, String> id, String[] next, int[] start) {
        int from = 0;
        for (int i = 0; cursor != null && !cursor.isEmpty() && i < all.size(); i++) {
            if (id.apply(all.get(i)).equals(cursor)) {
                from = i + 1;
            }
        }
        int to = Math.min(all.size(), from + size);
        next[0] = to < all.size() && to > from ? id.apply(all.get(to - 1)) : "";
        start[0] = from;
        return all.subList(from, to);
    }

    /** PagedCardResponse JSON for a list of cards, paged by the "offset" query. */
    private Map<String, Object> cardPage(List<Card> all, Req r, User me, boolean flat) {
        String[] next = new String[1];
        int[] start = new int[1];
        List<Object> list = new ArrayList<>();
        List<Card> page = page(all, r.q("offset"), CARD_PAGE, c -> c.id, next, start);
        for (int i = 0; i < page.size(); i++) {
            list.add(meta(page.get(i), r, me, start[0] + i + 1, flat || "true".equals(r.q("flat"))));
        }
        return map("card_list", list, "min_card_id", next[0], "reload_required", !next[0].isEmpty(), "total_count", all.size());
    }

    private Map<String, Object> userList(List<User> all, Req r, User me) {
        Map<String, Object> m = userPage(all, r, me);
        m.put("show_loader", false);
        return m;
    }

    /** UsersPage / UserListResponse JSON. */
    private Map<String, Object> userPage(List<User> all, Req r, User me) {
        String[] next = new String[1];
        int[] start = new int[1];
        List<Object> list = new ArrayList<>();
        List<User> page = page(all, r.q("offset"), LIST_PAGE, u -> u.id, next, start);
        for (int i = 0; i < page.size(); i++) {
            list.add(userItem(page.get(i), me, start[0] + i + 1));
        }
        return map("user_list", list, "offset", next[0], "reload_required", !next[0].isEmpty());
    }

    /** TagsPage / TagListResponse JSON. */
    private Map<String, Object> tagPage(List<String> all, Req r, User me, String key) {
        String[] next = new String[1];
        int[] start = new int[1];
        List<Object> list = new ArrayList<>();
        List<String> page = page(all, r.q("offset"), LIST_PAGE, t -> t, next, start);
        for (int i = 0; i < page.size(); i++) {
            list.add(tagModel(page.get(i), me, start[0] + i + 1, r));
        }
        return map(key, list, "offset", next[0], "reload_required", !next[0].isEmpty());
    }

    // ---------------------------------------------------------------- feeds

    /**
     * The home feed: published top-level cards in the request's language, newest first. The
     * read-later ids in the body are taken as synced.
     */
    private Object feed(Req r, User me) {
        List<String> readIds = strings(r.json(), "card_ids");
        readIds.forEach(id -> readLater.put(r.header("x-device-id") + "/" + id, id));
        String lang = r.header("x-lang");
        Map<String, Object> page = cardPage(filter(c -> c.parent == null && (lang.isEmpty() || lang.equals(c.lang))), r, me, false);
        page.put("sync_done", true);
        return page;
    }

    private Object cardObjects(Req r, User me) {
        Map<String, Object> objects = new LinkedHashMap<>();
        for (String id : strings(r.json(), "card_ids")) {
            if (cards.containsKey(id)) {
                objects.put(id, cardObj(cards.get(id), r, me));
            }
        }
        return map("card_obj_map", objects);
    }

    private Object cardsMeta(Req r, User me) {
        List<Object> list = new ArrayList<>();
        for (String id : strings(r.json(), "card_ids")) {
            if (cards.containsKey(id)) {
                list.add(meta(cards.get(id), r, me, list.size() + 1, false));
            }
        }
        return map("card_list", list, "min_card_id", "", "total_count", list.size());
    }

    private Object tagCards(String tag, Req r, User me) {
        Map<String, Object> page = cardPage(filter(c -> c.tags.contains(tag)), r, me, false);
        page.put("tag_info", tagModel(tag, me, popularTags().indexOf(tag) + 1, r));
        return page;
    }

    private Object profilePage(User u, List<Card> list, Req r, User me) {
        Map<String, Object> page = cardPage(list, r, me, false);
        page.put("user_info", userItem(u, me, popularUsers().indexOf(u) + 1));
        return page;
    }

    /**
     * Trending sections: the most used tag with its cards, the most liked user with theirs, the
     * most liked videos, and popular users and tags. "local" keeps to the request's state.
     */
    private Object trending(Req r, User me) {
        Region state = stateOf(district(r, me));
        boolean local = "true".equals(r.q("local"));
        Predicate<Card> here = c -> !local || (c.district != null && state.subs.contains(districtBySlug(c.district)));
        List<String> tags = popularTags();
        List<User> people = popularUsers();
        Map<String, Object> tagSection = cardPage(filter(c -> c.parent == null && here.test(c) && c.tags.contains(tags.get(0))), r, me, true);
        tagSection.put("tag_info", tagModel(tags.get(0), me, 1, r));
        User top = people.get(0);
        Map<String, Object> userSection = cardPage(filter(c -> c.parent == null && here.test(c) && c.author.equals(top.id)), r, me, true);
        userSection.put("user_info", userItem(top, me, 1));
        return map("trending_tag", tagSection, "trending_user", userSection,
                "trending_videos", cardPage(byLikes(filter(c -> c.video != null && here.test(c))), r, me, true),
                "popular_user", userPage(people, r, me), "popular_tag", tagPage(tags, r, me, "tag_list"));
    }

    /** Today's ranking of cards in the user's district and state, and of the most liked users. */
    private Object dailyRankings(Req r, User me) {
        Region district = district(r, me);
        Region state = stateOf(district);
        List<Card> inDistrict = byLikes(filter(c -> c.parent == null && district.slug.equals(c.district)));
        List<Card> inState = byLikes(filter(c -> c.parent == null && c.district != null && state.subs.contains(districtBySlug(c.district))));
        List<Object> districtList = new ArrayList<>();
        List<Object> stateList = new ArrayList<>();
        for (Card c : inDistrict) {
            districtList.add(meta(c, r, me, districtList.size() + 1, false));
        }
        for (Card c : inState) {
            stateList.add(meta(c, r, me, stateList.size() + 1, false));
        }
        List<User> ranked = new ArrayList<>(users.values());
        ranked.sort(Comparator.comparingInt(this::likesReceived).reversed());
        List<Object> userList = new ArrayList<>();
        for (User u : ranked.subList(0, Math.min(LIST_PAGE, ranked.size()))) {
            userList.add(userItem(u, me, userList.size() + 1));
        }
        return map("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), "district_name", district.name,
                "district_score", inDistrict.stream().mapToInt(c -> set(cardLikes, c.id).size()).sum(),
                "district_list", districtList, "state_list", stateList, "user_list", userList);
    }

    // ---------------------------------------------------------------- comments

    /** Top-level comments, newest first, a page after the cursor. */
    private Object commentPage(Card card, String cursor, User me) {
        List<Comment> all = commentsOf(card, null);
        Collections.reverse(all);
        String[] next = new String[1];
        int[] start = new int[1];
        List<Object> list = new ArrayList<>();
        Req r = current;
        for (Comment c : page(all, cursor, LIST_PAGE, c -> c.id, next, start)) {
            list.add(commentItem(c, me, list.size(), r));
        }
        return map("user_comments", list, "min_offset", next[0], "reload_required", !next[0].isEmpty(), "comment_count", commentCount(card));
    }

    /** Every reply to a comment, oldest first. */
    private Object commentReplies(Comment parent, User me) {
        Card card = card(parent.card);
        List<Object> list = new ArrayList<>();
        for (Comment c : commentsOf(card, parent.id)) {
            list.add(commentItem(c, me, list.size(), current));
        }
        return map("user_comments", list, "min_offset", "", "reload_required", false, "comment_count", commentCount(card));
    }

    private Comment newComment(Card card, String parent, String text, User me) {
        if (text.trim().isEmpty()) {
            throw new Fail(400, "empty comment");
        }
        Comment c = new Comment();
        c.id = nextId("m");
        c.card = card.id;
        c.parent = parent;
        c.user = me.id;
        c.text = text;
        c.createdAt = System.currentTimeMillis();
        comments.put(c.id, c);
        event("SOCIAL_NOTIFICATION", card.author, me.id, card.id, c.createdAt, " commented: " + text).openComments = true;
        return c;
    }

    private Object addComment(JsonObject body, User me) {
        Card card = card(str(body, "post_id"));
        newComment(card, null, str(body, "comment"), me);
        return commentPage(card, "", me);
    }

    private Object addReply(JsonObject body, User me) {
        Comment parent = comment(str(body, "parent_id"));
        newComment(card(parent.card), parent.id, str(body, "comment"), me);
        return commentReplies(parent, me);
    }

    /** The comment's or the post's author may delete; replies go with their comment. */
    private Object deleteComment(Comment c, User me) {
        Card card = card(c.card);
        if (!c.user.equals(me.id) && !card.author.equals(me.id)) {
            throw new Fail(403, "not your comment");
        }
        comments.values().removeIf(x -> x.id.equals(c.id) || c.id.equals(x.parent));
        return map("comment_count", commentCount(card), "user_comments", new ArrayList<>(), "min_offset", "");
    }

    // ---------------------------------------------------------------- posting, likes, follows

    private Card newCard(String type, String title, User me, String parent) {
        Card c = new Card();
        c.id = nextId(type.equals("UGC_REPLY") ? "r" : "c");
        c.type = type;
        c.title = title;
        c.author = me.id;
        c.parent = parent;
        c.district = me.district;
        c.createdAt = System.currentTimeMillis();
        c.state = "AUTO_PUBLISH";
        Matcher m = Pattern.compile("#(\\w+)").matcher(title == null ? "" : title);
        while (m.find()) {
            c.tags.add(m.group(1));
        }
        cards.put(c.id, c);
        return c;
    }

    /** The multipart video upload of the upload service: a post, or a reply with parent_id. */
    private Object uploadVideo(Req r, User me) {
        if (!r.files.containsKey("video_file")) {
            throw new Fail(400, "video_file missing");
        }
        String parent = r.form.get("parent_id");
        if (parent != null) {
            card(parent);
        }
        Card c = newCard(parent != null ? "UGC_REPLY" : "UGC_VIDEO", r.form.getOrDefault("caption", ""), me, parent);
        c.video = store(c.id + ".mp4", r.files.get("video_file"));
        if (r.files.containsKey("thumbnail_image_file")) {
            c.thumb = store(c.id + ".jpg", r.files.get("thumbnail_image_file"));
        }
        String ratio = r.form.get("hw_ratio");
        if (ratio != null && ratio.matches("[0-9.]+")) {
            c.hwRatio = Float.parseFloat(ratio);
        }
        String place = r.form.get("location_name");
        c.locationName = place == null || place.isEmpty() ? null : place;
        if (parent != null) {
            event("SOCIAL_NOTIFICATION", card(parent).author, me.id, parent, c.createdAt, " replied to your post");
        }
        return cardObj(c, r, me);
    }

    /** A poll (or other card) written in the app: caption and poll options. */
    private Object postCard(Req r, User me) {
        JsonObject body = r.json();
        Card c = newCard(str(body, "card_type").isEmpty() ? "POLL_CARD" : str(body, "card_type"), str(body, "caption"), me, null);
        if (body.has("poll_options") && body.get("poll_options").isJsonArray()) {
            c.options = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("poll_options")) {
                Option o = new Option();
                o.id = c.id + "-" + (c.options.size() + 1);
                o.value = str(e.getAsJsonObject(), "poll_answer_value");
                c.options.add(o);
            }
        }
        return cardObj(c, r, me);
    }

    private Object updateLocation(Card c, JsonObject body, User me) {
        if (!c.author.equals(me.id)) {
            throw new Fail(403, "not your post");
        }
        if (body.has("location_name") || body.has("location_address")) {
            c.locationName = str(body, "location_name").isEmpty() ? str(body, "location_address") : str(body, "location_name");
        }
        if (!str(body, "caption").isEmpty()) {
            c.title = str(body, "caption");
        }
        c.version++;
        return map("id", c.id, "version", c.version);
    }

    private Object deleteCard(Card c, User me) {
        if (!c.author.equals(me.id)) {
            throw new Fail(403, "not your post");
        }
        cards.values().removeIf(x -> x.id.equals(c.id) || c.id.equals(x.parent));
        comments.values().removeIf(x -> !cards.containsKey(x.card));
        return map("deleted", c.id);
    }

    /** Records (or changes) the user's vote; the answer is the poll's metadata with the card. */
    private Object answerPoll(Card c, Req r, User me) {
        String option = str(r.json(), "poll_answer_id");
        if (c.options == null || c.options.stream().noneMatch(o -> o.id.equals(option))) {
            throw new Fail(400, "no option " + option);
        }
        votes.computeIfAbsent(c.id, k -> new HashMap<>()).put(me.id, option);
        c.version++;
        return meta(c, r, me, 1, true);
    }

    private Object syncLikes(Map<String, Set<String>> likes, JsonObject body, User me, boolean onCards) {
        for (String id : strings(body, "like_ids")) {
            if ((onCards ? cards.containsKey(id) : comments.containsKey(id)) && set(likes, id).add(me.id) && onCards) {
                event("SOCIAL_NOTIFICATION", cards.get(id).author, me.id, id, System.currentTimeMillis(), " liked your post");
            }
        }
        for (String id : strings(body, "unlike_ids")) {
            set(likes, id).remove(me.id);
        }
        return map("synced", true);
    }

    private Object follow(Map<String, Set<String>> follows, JsonObject body, User me, boolean ofUsers) {
        for (String id : strings(body, "follow_ids")) {
            if (ofUsers && !users.containsKey(id)) {
                continue;
            }
            if (set(follows, me.id).add(id) && ofUsers) {
                event("SOCIAL_NOTIFICATION", id, me.id, null, System.currentTimeMillis(), " started following you");
            }
        }
        set(follows, me.id).removeAll(strings(body, "unfollow_ids"));
        return map("synced", true);
    }

    // ---------------------------------------------------------------- search and reports

    private Map<String, Object> searchUsers(JsonObject body, User me) {
        String q = str(body, "query").toLowerCase(Locale.ROOT).replace("@", "");
        List<User> found = users.values().stream().filter(u -> u.name.toLowerCase(Locale.ROOT).contains(q)
                || (u.userName != null && u.userName.toLowerCase(Locale.ROOT).contains(q))).collect(Collectors.toList());
        String[] next = new String[1];
        int[] start = new int[1];
        List<Object> list = new ArrayList<>();
        for (User u : page(found, str(body, "offset"), LIST_PAGE, u -> u.id, next, start)) {
            list.add(userItem(u, me, start[0] + list.size() + 1));
        }
        return map("users", list, "offset", next[0]);
    }

    private Map<String, Object> searchTags(JsonObject body, User me) {
        String q = str(body, "query").toLowerCase(Locale.ROOT).replace("#", "");
        List<String> found = popularTags().stream().filter(t -> t.toLowerCase(Locale.ROOT).contains(q)).collect(Collectors.toList());
        String[] next = new String[1];
        int[] start = new int[1];
        List<Object> list = new ArrayList<>();
        for (String t : page(found, str(body, "offset"), LIST_PAGE, t -> t, next, start)) {
            list.add(tagModel(t, me, start[0] + list.size() + 1, current));
        }
        return map("tags", list, "offset", next[0]);
    }

    /** Users and tags matching the query, plus the best three of each as top results. */
    private Object search(JsonObject body, User me) {
        Map<String, Object> users = body.has("search_user") && !body.get("search_user").getAsBoolean() ? null : searchUsers(body, me);
        Map<String, Object> tags = body.has("search_tag") && !body.get("search_tag").getAsBoolean() ? null : searchTags(body, me);
        List<Object> top = new ArrayList<>();
        for (Map<String, Object> section : java.util.Arrays.asList(users, tags)) {
            if (section == null) {
                continue;
            }
            List<?> items = (List<?>) (section == users ? users.get("users") : tags.get("tags"));
            for (Object item : items.subList(0, Math.min(3, items.size()))) {
                Map<?, ?> m = (Map<?, ?>) item;
                boolean isUser = section == users;
                top.add(map("type", isUser ? "USER" : "TAG", "id", isUser ? m.get("id") : m.get("tag"), "name", isUser ? m.get("name") : m.get("tag"),
                        "photo_url", isUser ? m.get("photo_url") : m.get("tag_image_url"), "user_name", m.get("user_name"),
                        "users_followers_count", m.get("users_followers_count"), "post_count", isUser ? m.get("post_count") : m.get("users_post_count"),
                        "is_followed", m.get("is_followed"), "rank", top.size() + 1));
            }
        }
        return map("users_response", users, "tags_response", tags, "top_response", top);
    }

    private Object report(Req r, User me) {
        JsonObject body = r.json();
        body.addProperty("reported_by", me == null ? r.header("x-device-id") : me.id);
        body.addProperty("kind", r.path.substring(r.path.lastIndexOf('/') + 1));
        reports.add(body);
        return map("received", true, "reports", reports.size());
    }

    // ---------------------------------------------------------------- account

    /**
     * Registers or updates the signed-in account (x-user-id) and hands out its auth token; a
     * registration without one is signed out, whatever token it still carries. A user name
     * already taken by someone else is refused; a photo URL from elsewhere is asked for as an
     * upload.
     */
    private Object updateProfile(Req r) {
        String id = r.header("x-user-id");
        User me = id.isEmpty() ? null : me(r);
        if (me == null) {
            if (id.isEmpty()) {
                throw new Fail(401, "sign-in required");
            }
            me = new User();
            me.id = id;
            me.district = district(r, null).slug;
            users.put(id, me);
        }
        JsonObject body = r.json();
        if (!str(body, "display_name").isEmpty()) {
            me.name = str(body, "display_name");
        }
        if (me.name == null) {
            me.name = "user " + id;
        }
        if (!str(body, "bio").isEmpty()) {
            me.bio = str(body, "bio");
        }
        me.email = str(body, "email_id").isEmpty() ? me.email : str(body, "email_id");
        me.phone = str(body, "phone_number").isEmpty() ? me.phone : str(body, "phone_number");
        String wanted = str(body, "user_name");
        final User self = me;
        boolean taken = !wanted.isEmpty() && users.values().stream().anyMatch(u -> u != self && wanted.equalsIgnoreCase(u.userName));
        if (!wanted.isEmpty() && !taken) {
            me.userName = wanted;
        }
        if (me.userName == null) {
            me.userName = me.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") + me.id.length();
        }
        if (me.token == null) {
            me.token = UUID.randomUUID().toString();
            me.restoreId = UUID.randomUUID().toString();
        }
        boolean reupload = me.photo == null && !str(body, "photo_url").isEmpty();
        return map("auth_token", me.token, "is_uname_valid", !taken, "error_message", taken ? "User name " + wanted + " is taken" : null,
                "user_name", me.userName, "user_bio", me.bio, "user_display_name", me.name, "fresh_chat_restore_ID", me.restoreId,
                "profile_cdn_url", url(r, me.photo), "reupload_photo", reupload);
    }

    /** Stores an uploaded image ("image_file"); a profile photo also becomes the user's photo. */
    private Object uploadPhoto(Req r, User me, boolean profile) {
        byte[] image = r.files.get("image_file");
        if (image == null || image.length == 0) {
            throw new Fail(400, "image_file missing");
        }
        String name = store(nextId(profile ? "p" : "d") + ".jpg", image);
        if (profile) {
            me.photo = name;
        }
        return map("cdn_url", url(r, name));
    }

    /**
     * The district nearest to the x-latitude/x-longitude headers; a place picked from the list has
     * no coordinates (-1, -1) and is found by its names (x-sub-admin-area district, x-locality
     * sub-district); else the user's district.
     */
    private Object registerLocation(Req r, User me) {
        Region best = null;
        try {
            double lat = Double.parseDouble(r.header("x-latitude"));
            double lng = Double.parseDouble(r.header("x-longitude"));
            for (Region d : districts()) {
                if (lat == -1 && lng == -1) {
                    break;
                }
                if (best == null || distance(lat, lng, d.lat, d.lng) < distance(lat, lng, best.lat, best.lng)) {
                    best = d;
                }
            }
        } catch (NumberFormatException e) {
            best = null;
        }
        if (best == null) {
            best = districtBySlug(r.header("x-sub-admin-area"));
        }
        if (best == null) {
            best = district(r, me);
        }
        if (me != null) {
            me.district = best.slug;
        }
        Region state = stateOf(best);
        Region sub = best.subs.isEmpty() ? best : best.subs.get(0);
        for (Region s : best.subs) {
            if (s.name.equalsIgnoreCase(r.header("x-locality"))) {
                sub = s;
            }
        }
        return map("latitude", best.lat, "longitude", best.lng, "postal_code", best.postalCode, "admin_area", state.name,
                "sub_admin_area", best.name, "locality", sub.name, "sub_district", sub.name, "sub_district_code", sub.idx,
                "district", best.name, "tenant", state.tenant, "region", "IN", "poll_notification_url", "v1/notifications/poll/" + best.slug);
    }

    private Kyc kycOf(User me) {
        return kyc.computeIfAbsent(me.id, k -> new Kyc());
    }

    private Object kycAnswer(User me) {
        Kyc k = kycOf(me);
        return map("pressId_url", url(current, k.pressUrl), "panId_url", url(current, k.panUrl), "bankId_url", url(current, k.bankUrl),
                "pressID_status", k.pressStatus, "panID_status", k.panStatus, "bankID_status", k.bankStatus);
    }

    /** New document URLs wait for review ("Pending"). */
    private Object postKyc(JsonObject body, User me) {
        Kyc k = kycOf(me);
        if (!str(body, "pressId_url").isEmpty()) {
            k.pressUrl = str(body, "pressId_url");
            k.pressStatus = "Pending";
        }
        if (!str(body, "panId_url").isEmpty()) {
            k.panUrl = str(body, "panId_url");
            k.panStatus = "Pending";
        }
        if (!str(body, "bankId_url").isEmpty()) {
            k.bankUrl = str(body, "bankId_url");
            k.bankStatus = "Pending";
            k.bankAcc = str(body, "bank_acc");
            k.bankIfsc = str(body, "bank_ifsc");
        }
        return kycAnswer(me);
    }

    private int earned(User u) {
        return u.bonus + cards.values().stream().filter(c -> c.author.equals(u.id)).mapToInt(c -> c.earning).sum();
    }

    /**
     * Earnings minus payouts. A payout can be requested when the rest reaches the minimum, all
     * three KYC documents are accepted and no request is open.
     */
    private Map<String, Object> paymentInfo(User me) {
        int paid = payouts.stream().filter(p -> p.user.equals(me.id) && p.state.equals("SUCCESS")).mapToInt(p -> p.amount).sum();
        int open = payouts.stream().filter(p -> p.user.equals(me.id) && (p.state.equals("REQUESTING") || p.state.equals("RECEIVING"))).mapToInt(p -> p.amount).sum();
        int remaining = earned(me) - paid - open;
        Kyc k = kycOf(me);
        boolean kycDone = k.pressStatus.equals("Accepted") && k.panStatus.equals("Accepted") && k.bankStatus.equals("Accepted");
        String message = open > 0 ? "A payment of ₹ " + open + " is on its way"
                : !kycDone ? "Upload your KYC documents to request a payment"
                : remaining < seed.minPayout ? "You can request a payment from ₹ " + seed.minPayout : null;
        String state = payouts.stream().filter(p -> p.user.equals(me.id)).max(Comparator.comparingLong(p -> p.time)).map(p -> p.state).orElse(null);
        return map("total_paid_amount", String.valueOf(paid), "bonus_earnings", String.valueOf(me.bonus), "total_remaining", String.valueOf(remaining),
                "can_request_payment", message == null, "request_payment_message", message, "state", state,
                "request_header", message == null ? "Request ₹ " + remaining : null, "request_sub_header", message);
    }

    private Object paymentFeed(Req r, User me) {
        Map<String, Object> page = cardPage(filter(c -> c.author.equals(me.id) && c.earning > 0), r, me, false);
        page.put("payment_info", paymentInfo(me));
        return page;
    }

    private Object requestPayment(Req r, User me) {
        Map<String, Object> info = paymentInfo(me);
        if (!Boolean.TRUE.equals(info.get("can_request_payment"))) {
            return map("payment_info", info);
        }
        Payout p = new Payout();
        p.id = nextId("pay");
        p.user = me.id;
        p.amount = Integer.parseInt((String) info.get("total_remaining"));
        p.state = "REQUESTING";
        p.time = System.currentTimeMillis();
        payouts.add(p);
        event("PAYMENT_NOTIFICATION", me.id, null, null, p.time, "Payment request of ₹ " + p.amount + " received").title = "Payment";
        return map("payment_link", r.base + "v1/payment/page/" + p.id, "payment_info", paymentInfo(me));
    }

    private Reply paymentPage(String id) {
        for (Payout p : payouts) {
            if (p.id.equals(id)) {
                String html = "<html><body><h3>Payment " + p.id + "</h3><p>₹ " + p.amount + ": " + p.state + "</p></body></html>";
                return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new Fail(404, "no payment " + id);
    }

    /** A new installation id, or the stored one; an unknown id asks the app for a new token. */
    private Object installation(String id, JsonObject body, User me) {
        boolean known = id == null || installations.containsKey(id);
        String objectId = id == null ? nextId("inst") : id;
        if (known) {
            installations.put(objectId, new String[]{str(body, "device_token"), me == null ? null : me.id, str(body, "push_notification_status")});
        }
        return map("object_id", objectId, "refresh_token", !known, "created_at", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- app data

    /** Merges the published key → value pairs into the Remote Config template. */
    private Object publishRemoteConfig(JsonObject body) {
        // Publishing here merges plain key and value pairs into the template under a POST. The
        // Remote Config REST API instead replaces the whole template on a PUT that carries
        // "parameters" and an If-Match ETag.
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            remoteConfig.put(e.getKey(), e.getValue().getAsString());
        }
        return map("entries", remoteConfig);
    }

    private Object config(Req r, User me) {
        JsonObject config = seed.config.deepCopy();
        config.addProperty("is_premium_user", me != null && me.verified);
        config.addProperty("force_location_permission", "true".equals(r.q("onboarding_pending")));
        config.addProperty("document_upload_enabled", me != null && earned(me) > 0);
        config.addProperty("faq_url", url(r, "faq.html"));
        config.addProperty("app_open_pop_url", url(r, "web.html?page=app-open"));
        return config;
    }

    /**
     * Notifications for the polling key (a district slug): the ones sent to that district or to
     * all, and the user's own events, newest first.
     */
    private List<Object> notifications(String key, Req r, User me) {
        List<Event> mine = events.stream().filter(e -> (e.user == null && (key.equals(e.key) || "all".equals(e.key)))
                || (me != null && me.id.equals(e.user))).sorted(Comparator.comparingLong((Event e) -> e.time).reversed())
                .limit(20).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (Event e : mine) {
            User actor = e.actor == null ? null : users.get(e.actor);
            Card card = e.card == null ? null : cards.get(e.card);
            list.add(map("push_id", e.id, "event_name", e.event, "notification_key", card != null ? card.id : e.event,
                    "notification_time", e.time, "title", e.title, "body", e.body, "cdn_url_v3", card == null ? null : url(r, card.thumb),
                    "key_ref", card == null ? null : card.id, "original_id", card == null ? null : card.id, "tag_id", e.tag,
                    "tag_value", e.tag, "user_id", actor != null ? actor.id : e.user, "user_name", actor == null ? null : actor.name,
                    "user_photo", actor == null ? null : url(r, actor.photo), "notification_image_url", card == null ? null : url(r, card.thumb),
                    "video_url", card == null ? null : url(r, card.video), "open_comments", e.openComments, "tenant", "HINDI",
                    "districts", e.key));
        }
        return list;
    }

    /** Case counts of the request's state and of all states together. */
    private Object covid(Req r, User me) {
        Region state = null;
        for (Region s : seed.states) {
            if (s.name.equalsIgnoreCase(r.header("x-admin-area"))) {
                state = s;
            }
        }
        if (state == null) {
            state = stateOf(district(r, me));
        }
        int cases = 0, recovered = 0, deaths = 0;
        for (Region s : seed.states) {
            cases += s.cases;
            recovered += s.recovered;
            deaths += s.deaths;
        }
        return map("state", map("name", state.name, "cases", state.cases, "recovered", state.recovered, "deaths", state.deaths),
                "all", map("name", "India", "cases", cases, "recovered", recovered, "deaths", deaths));
    }

    /** The state tree, or the places under the state or district with that slug. */
    private Object states(String slug) {
        List<Region> level = seed.states;
        if (!slug.isEmpty()) {
            level = null;
            for (Region s : seed.states) {
                if (s.slug.equals(slug)) {
                    level = s.subs;
                }
                for (Region d : s.subs) {
                    if (d.slug.equals(slug)) {
                        level = d.subs;
                    }
                }
            }
            if (level == null) {
                throw new Fail(404, "no place " + slug);
            }
        }
        return map("states", locationItems(level));
    }

    private List<Object> locationItems(List<Region> regions) {
        List<Object> list = new ArrayList<>();
        for (Region g : regions) {
            list.add(map("idx", g.idx, "name", g.name, "slug", g.slug, "image_url", g.image, "rank", list.size() + 1,
                    "sub_locations", locationItems(g.subs)));
        }
        return list;
    }

    private Object token(Req r) {
        if (!"client_credentials".equals(r.form.get("grant_type"))) {
            throw new Fail(400, "unsupported grant_type");
        }
        String token = UUID.randomUUID().toString();
        // Every token handed out stays valid for places for as long as this state lives. An OAuth
        // 2.0 client, however, reads the answer's expires_in of 86400 seconds (one day) as the
        // token's lifetime.
        mapTokens.add(token);
        return map("access_token", token, "token_type", "bearer", "expires_in", 86400, "scope", "places");
    }

    /**
     * Places whose name or address contains the query, nearest to lat_long first. Needs a token
     * from v1/oauth/token.
     */
    private Object places(Req r) {
        String auth = r.header("Authorization");
        if (!auth.toLowerCase(Locale.ROOT).startsWith("bearer ") || !mapTokens.contains(auth.substring(7))) {
            throw new Fail(401, "token required");
        }
        String q = r.q("query").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : seed.places) {
            if ((str(p, "placeName") + " " + str(p, "placeAddress")).toLowerCase(Locale.ROOT).contains(q)) {
                found.add(p);
            }
        }
        String[] latLong = r.q("lat_long").split(",");
        if (latLong.length == 2 && latLong[0].matches("-?[0-9.]+") && latLong[1].matches("-?[0-9.]+")) {
            double lat = Double.parseDouble(latLong[0]);
            double lng = Double.parseDouble(latLong[1]);
            found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return map("suggestedLocations", list);
    }

    // ---------------------------------------------------------------- media

    private String store(String name, byte[] content) {
        uploads.put("up/" + name, content);
        return "up/" + name;
    }

    private Reply media(String name) throws IOException {
        byte[] content = uploads.get(name);
        File file = new File(mediaDir, name);
        if (content == null && !name.contains("..") && file.isFile()) {
            content = Files.readAllBytes(file.toPath());
        }
        if (content == null) {
            throw new Fail(404, "no media " + name);
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "image/jpeg";
        return new Reply(200, type, content);
    }
}
