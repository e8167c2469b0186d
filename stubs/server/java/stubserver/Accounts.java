/*
 * Stand-in for the account side of the app's backend: sign-up (e-mail, or Facebook and Google without
 * a password), login with access tokens, forgotten password, logout, and per user the watchlist, the
 * last viewed video and feedback. Starts from users.json; changes live in memory while the JVM runs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Req;

import static stubserver.Catalogue.msg;
import static stubserver.Catalogue.num;
import static stubserver.Catalogue.str;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.ok;

/**
 * Every entry point is static synchronized on this class, so the user list, the token maps and the
 * feedback array change one request at a time. Users from users.json are only found after load has
 * run. Replies go through envelope, with 0 for success and 1 for a refusal, and msg picks the text
 * for the request.
 */
final class Accounts {

    /**
     * Users are kept as mutable JSON objects; each lookup scans this list in order, so with
     * duplicate e-mails the first match wins.
     */
    private static final List<JsonObject> USERS = new ArrayList<JsonObject>();
    /** Access token -> user id, and the device each token was given to. */
    private static final Map<String, Integer> TOKENS = new HashMap<String, Integer>();
    /**
     * Keyed by the same tokens as TOKENS; details adds to both and logout removes from both, so
     * that logout can find every token of a device.
     */
    private static final Map<String, String> TOKEN_DEVICE = new HashMap<String, String>();
    private static final JsonArray FEEDBACK = new JsonArray();

    private Accounts() {
    }

    /**
     * Appends rather than replaces, so a second call would add every user from the file again.
     */
    static synchronized void load() {
        for (JsonElement e : StubServer.load("users.json").getAsJsonArray()) {
            USERS.add(e.getAsJsonObject());
        }
    }

    // ---- users

    private static JsonObject byEmail(String email) {
        for (JsonObject u : USERS) {
            // The match ignores case, so a lookup for "A@x" finds a user stored as "a@x".
            if (str(u, "Email").equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject byFacebookId(String id) {
        for (JsonObject u : USERS) {
            // The match is exact; the only social id that saveUser reads is facebookid, so every
            // password-less sign-up with an id is found here.
            if (str(u, "FacebookId").equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject byId(int id) {
        for (JsonObject u : USERS) {
            if (num(u, "UserID") == id) {
                return u;
            }
        }
        return null;
    }

    /** The asking user: the one the AuthToken header was given to, else the userId sent, if known. */
    private static JsonObject user(Req q) {
        Integer id = TOKENS.get(q.header("AuthToken"));
        // The token wins: with a known AuthToken the userid sent is ignored. Without one, a
        // positive userid is used, so userid 3 and no header resolve to user 3; a userid of 0 or
        // less gives null.
        return id != null ? byId(id) : q.num("userid") > 0 ? byId(q.num("userid")) : null;
    }

    /** The ids in the asking user's watchlist (empty for nobody). */
    static synchronized Set<Integer> watched(Req q) {
        Set<Integer> ids = new HashSet<Integer>();
        JsonObject u = user(q);
        if (u != null) {
            for (JsonElement id : u.getAsJsonArray("WatchList")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /**
     * The e-mail is lower-cased into the hashed text, so a sign-up as "A@x" and a login as "a@x"
     * hash alike. "%064x" pads to 64 hex digits, so a digest that starts with zero bytes still
     * equals the stored string.
     */
    private static String hash(String email, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((email.toLowerCase(Locale.ROOT) + ":" + password).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject details(JsonObject u, String device) {
        // Each call makes a fresh token and keeps the old ones, so every login adds a token and
        // earlier ones stay valid until logout.
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, num(u, "UserID"));
        TOKEN_DEVICE.put(token, device);
        JsonObject o = new JsonObject();
        o.addProperty("UserID", num(u, "UserID"));
        o.addProperty("AccessToken", token);
        for (String key : new String[]{"Email", "FirstName", "LastName", "DateOfBirth"}) {
            o.addProperty(key, str(u, key));
        }
        o.addProperty("Gender", num(u, "Gender"));
        o.add("FacebookId", u.get("FacebookId"));
        o.addProperty("LoginSourceType", num(u, "LoginSourceType"));
        return o;
    }

    private static JsonObject newUser(String email, int loginSource) {
        // The new id is one more than the largest existing one: ids 4 and 7 give 8, and an empty
        // list gives 1.
        int id = 0;
        for (JsonObject u : USERS) {
            id = Math.max(id, num(u, "UserID"));
        }
        JsonObject u = new JsonObject();
        u.addProperty("UserID", id + 1);
        u.addProperty("Email", email);
        u.add("FacebookId", null);
        // Callers pass 1 for a password sign-up and 2 for a sign-up without a password.
        u.addProperty("LoginSourceType", loginSource);
        u.add("WatchList", new JsonArray());
        u.addProperty("LastViewed", 0);
        USERS.add(u);
        return u;
    }

    /** Copies the profile fields that the request carries (not blank) into the user. */
    private static void profile(JsonObject u, Req q) {
        for (String key : new String[]{"FirstName", "LastName", "DateOfBirth"}) {
            // A blank value is written only when the user lacks the field, so a new user always
            // gets all three keys, while a blank request leaves an existing name as it was. Gender
            // changes only for a positive value.
            if (!q.str(key.toLowerCase(Locale.ROOT)).isEmpty() || !u.has(key)) {
                u.addProperty(key, q.str(key.toLowerCase(Locale.ROOT)));
            }
        }
        if (q.num("gender") > 0) {
            u.addProperty("Gender", q.num("gender"));
        }
    }

    static synchronized JsonElement login(Req q) {
        JsonObject u = byEmail(q.str("email"));
        // A user without PasswordHash, made by a password-less sign-up, can never log in here; an
        // unknown e-mail and a wrong password get the same reply.
        if (u == null || !u.has("PasswordHash") || !hash(q.str("email"), q.str("password")).equals(str(u, "PasswordHash"))) {
            return envelope(1, msg(q, "loginFailed"), null);
        }
        return envelope(0, msg(q, "loginOk"), details(u, q.str("deviceid")));
    }

    /** Sign-up with a password; without one (Facebook, Google) it finds or creates the user and logs in. */
    static synchronized JsonElement saveUser(Req q) {
        String email = q.str("email");
        // The text "null", in any case, counts as no e-mail.
        boolean emailUsable = !email.isEmpty() && !"null".equalsIgnoreCase(email);
        // Whether the request has a password decides between a plain sign-up and the
        // find-or-create path below.
        if (q.has("password")) {
            if (!emailUsable) {
                return envelope(1, msg(q, "socialFailed"), null);
            }
            if (byEmail(email) != null) {
                return envelope(1, msg(q, "emailTaken"), null);
            }
            JsonObject u = newUser(email, 1);
            u.addProperty("PasswordHash", hash(email, q.str("password")));
            profile(u, q);
            return envelope(0, msg(q, "registered"), details(u, q.str("deviceid")));
        }
        String socialId = q.str("facebookid");
        // The social id is tried first, then the e-mail, so a password-less sign-up whose e-mail
        // matches a password user joins that user and sets its FacebookId. A new user needs an
        // e-mail or a social id; without an e-mail it is stored with an empty one.
        JsonObject u = socialId.isEmpty() ? null : byFacebookId(socialId);
        if (u == null && emailUsable) {
            u = byEmail(email);
        }
        if (u == null) {
            if (!emailUsable && socialId.isEmpty()) {
                return envelope(1, msg(q, "socialFailed"), null);
            }
            u = newUser(emailUsable ? email : "", 2);
        }
        if (!socialId.isEmpty()) {
            u.addProperty("FacebookId", socialId);
        }
        profile(u, q);
        // The friends list is copied from the body exactly as sent.
        if (q.body.has("FacebookFriends")) {
            u.add("FacebookFriends", q.body.get("FacebookFriends"));
        }
        return envelope(0, msg(q, "socialOk"), details(u, q.str("deviceid")));
    }

    static synchronized JsonElement forgotPassword(Req q) {
        if (byEmail(q.str("email")) == null) {
            return envelope(1, msg(q, "unknownEmail"), null);
        }
        // Only checks that the e-mail is known and puts it into the message; nothing else happens.
        return envelope(0, String.format(msg(q, "resetSent"), q.str("email")), null);
    }

    /** Drops the token in the AuthToken header and every token given to the same device. */
    static synchronized JsonElement logout(Req q) {
        // With a non-empty deviceid, every token recorded for that device goes, whichever user it
        // belongs to. The reply is success even when nothing was removed.
        String token = q.header("AuthToken");
        String device = q.str("deviceid");
        for (Iterator<Map.Entry<String, String>> it = TOKEN_DEVICE.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getKey().equals(token) || (!device.isEmpty() && device.equals(e.getValue()))) {
                TOKENS.remove(e.getKey());
                it.remove();
            }
        }
        return envelope(0, msg(q, "loggedOut"), null);
    }

    static synchronized JsonElement feedback(Req q) {
        JsonObject u = user(q);
        // Empty fields are checked before the user, so empty feedback from nobody gets
        // feedbackEmpty rather than feedbackNoUser.
        if (q.str("subject").isEmpty() || q.str("content").isEmpty()) {
            return envelope(1, msg(q, "feedbackEmpty"), null);
        }
        if (u == null) {
            return envelope(1, msg(q, "feedbackNoUser"), null);
        }
        JsonObject f = new JsonObject();
        f.addProperty("UserId", num(u, "UserID"));
        f.addProperty("Subject", q.str("subject"));
        f.addProperty("Content", q.str("content"));
        f.addProperty("Time", Catalogue.DAY.format(Instant.now()));
        FEEDBACK.add(f);
        return envelope(0, msg(q, "feedbackThanks"), null);
    }

    // ---- watchlist and last viewed

    private static void remove(JsonArray ids, int id) {
        // Removes every occurrence of the id, not just the first.
        for (Iterator<JsonElement> it = ids.iterator(); it.hasNext(); ) {
            if (it.next().getAsInt() == id) {
                it.remove();
            }
        }
    }

    static synchronized JsonElement watchlistSave(Req q) {
        JsonObject u = user(q);
        int id = q.num("movieid");
        if (u == null) {
            return envelope(1, msg(q, "noUser"), null);
        }
        if (!Catalogue.VIDEO.containsKey(id)) {
            return envelope(1, msg(q, "noVideo"), null);
        }
        JsonArray list = u.getAsJsonArray("WatchList");
        // Removing before prepending moves an id already present to the front instead of
        // duplicating it: saving 9 into [5, 9, 2] gives [9, 5, 2].
        remove(list, id);
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(id);
        newestFirst.addAll(list);
        u.add("WatchList", newestFirst);
        return envelope(0, msg(q, "watchlistAdded"), null);
    }

    static synchronized JsonElement watchlistDelete(Req q) {
        JsonObject u = user(q);
        if (u == null) {
            return envelope(1, msg(q, "noUser"), null);
        }
        // An id that is not in the list, or not a video at all, still gets a success reply.
        remove(u.getAsJsonArray("WatchList"), q.num("movieid"));
        return envelope(0, msg(q, "watchlistRemoved"), null);
    }

    /** The asking user's watchlist, newest first; empty for nobody. */
    static synchronized JsonElement watchlist(Req q) {
        JsonArray out = new JsonArray();
        JsonObject u = user(q);
        if (u != null) {
            // Ids whose video is missing from VIDEO are skipped in the reply but stay in the
            // stored list.
            Set<Integer> watched = watched(q);
            for (JsonElement id : u.getAsJsonArray("WatchList")) {
                JsonObject v = Catalogue.VIDEO.get(id.getAsInt());
                if (v != null) {
                    out.add(Catalogue.video(v, q, watched));
                }
            }
        }
        return ok(out);
    }

    /** Records the video as the user's last viewed; a viewer who is not signed in is not recorded. */
    static synchronized JsonElement saveRecent(Req q) {
        JsonObject u = user(q);
        int id = q.num("movieid");
        // The video is checked before the user, so an unknown id is refused even for nobody, while
        // a known one for nobody gets ok(null).
        if (!Catalogue.VIDEO.containsKey(id)) {
            return envelope(1, msg(q, "noVideo"), null);
        }
        if (u == null) {
            return ok(null);
        }
        u.addProperty("LastViewed", id);
        return envelope(0, msg(q, "recentSaved"), null);
    }

    static synchronized JsonElement lastViewed(Req q) {
        JsonObject u = user(q);
        // newUser sets LastViewed to 0, so a user who has viewed nothing gets null data unless
        // VIDEO has a video with id 0.
        JsonObject v = u == null ? null : Catalogue.VIDEO.get(num(u, "LastViewed"));
        return ok(v == null ? null : Catalogue.video(v, q, watched(q)));
    }
}
