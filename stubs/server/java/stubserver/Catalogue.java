/*
 * Stand-in for the catalogue side of the app's backend: videos, series, collections, genres, artists,
 * live channels and their schedules, FAQ and company information, computed from the data files that
 * StubServer's header lists. Items are written with every key the app's VideoDetail reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import stubserver.StubServer.Req;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.ok;

final class Catalogue {

    /** The wire format of Day (programme start), in UTC. */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);

    static JsonArray videos, series, collections, genres, channels, faq;
    static JsonObject artists, featured, information, messages;
    static JsonObject geo, brightcove;
    static final Map<Integer, JsonObject> VIDEO = new HashMap<Integer, JsonObject>();
    static final Map<Integer, JsonObject> SERIES = new HashMap<Integer, JsonObject>();
    static final Map<Integer, JsonObject> ARTIST = new HashMap<Integer, JsonObject>();
    static final Map<Integer, JsonObject> ROLE = new HashMap<Integer, JsonObject>();

    private Catalogue() {
    }

    static void load() {
        videos = StubServer.load("videos.json").getAsJsonArray();
        series = StubServer.load("series.json").getAsJsonArray();
        collections = StubServer.load("collections.json").getAsJsonArray();
        genres = StubServer.load("genres.json").getAsJsonArray();
        channels = StubServer.load("channels.json").getAsJsonArray();
        faq = StubServer.load("faq.json").getAsJsonArray();
        artists = StubServer.load("artists.json").getAsJsonObject();
        featured = StubServer.load("featured.json").getAsJsonObject();
        information = StubServer.load("information.json").getAsJsonObject();
        messages = StubServer.load("messages.json").getAsJsonObject();
        geo = StubServer.load("geo.json").getAsJsonObject();
        brightcove = StubServer.load("brightcove.json").getAsJsonObject();
        index(videos, "Id", VIDEO);
        index(series, "Id", SERIES);
        index(artists.getAsJsonArray("Artists"), "ArtistId", ARTIST);
        index(artists.getAsJsonArray("Roles"), "ArtistRole", ROLE);
    }

    private static void index(JsonArray records, String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : records) {
            into.put(num(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
    }

    // ---- small helpers

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String msg(Req q, String key) {
        return messages.getAsJsonObject(q.arb() ? "ar" : "en").get(key).getAsString();
    }

    /** Empty country means no filter; a record without Countries is shown everywhere. */
    static boolean inCountry(JsonObject record, Req q) {
        String country = q.str("country");
        JsonArray allowed = record.getAsJsonArray("Countries");
        if (country.isEmpty() || allowed == null || allowed.size() == 0) {
            return true;
        }
        for (JsonElement c : allowed) {
            if (c.getAsString().equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> select(JsonArray records, Req q, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            if (inCountry(r, q) && test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean hasGenre(JsonObject record, int genreId) {
        JsonArray ids = record.getAsJsonArray("Genres");
        if (ids != null) {
            for (JsonElement g : ids) {
                if (g.getAsInt() == genreId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sorted by the title in the asked language. */
    private static JsonArray byTitle(List<JsonObject> items, Req q) {
        final String key = q.arb() ? "ArabicTitle" : "EnglishTitle";
        final Collator collator = Collator.getInstance(q.arb() ? new Locale("ar") : Locale.ENGLISH);
        items.sort((a, b) -> collator.compare(a.get(key).getAsString(), b.get(key).getAsString()));
        return array(items);
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            out.add(o);
        }
        return out;
    }

    // ---- wire objects

    /** A VideoDetail with every key the app reads; titles and texts from src (…Title or …Name). */
    private static JsonObject item(JsonObject src, int id, int videoType, Req q) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("EnglishTitle", src.has("EnglishTitle") ? str(src, "EnglishTitle") : str(src, "EnglishName"));
        o.addProperty("ArabicTitle", src.has("ArabicTitle") ? str(src, "ArabicTitle") : str(src, "ArabicName"));
        o.addProperty("EnglishDescription", str(src, "EnglishDescription"));
        o.addProperty("ArabicDescription", str(src, "ArabicDescription"));
        o.addProperty("EnglishTag", "");
        o.addProperty("ArabicTag", "");
        o.addProperty("MovieDescription", str(src, q.arb() ? "ArabicDescription" : "EnglishDescription"));
        o.add("MovieUrl", JsonNull.INSTANCE);
        o.addProperty("VideoUrl", "");
        o.addProperty("ThumbNail", str(src, "ThumbNail"));
        o.addProperty("Duration", "");
        o.addProperty("IsActive", true);
        o.addProperty("UpdateOn", "");
        o.addProperty("ArtistId", 0);
        o.addProperty("ArtistEnglishName", "");
        o.addProperty("ArtistArabicName", "");
        o.addProperty("ArtistRole", 0);
        o.addProperty("Singer", "");
        o.addProperty("SeriesName", "");
        o.addProperty("SeriesNameArb", "");
        o.addProperty("IsExistsInWatchList", false);
        o.addProperty("IsSeries", false);
        o.addProperty("Season", 0);
        o.addProperty("SeriesID", 0);
        o.addProperty("EpisodeNumber", 0);
        o.addProperty("VideoType", videoType);
        o.addProperty("NoofEpisodes", "");
        o.addProperty("NumberofSeasons", 0);
        o.add("CastAndCrew", cast(src));
        o.add("CustomeGenre", genreObjects(src));
        return o;
    }

    /** A movie, play, classic, music video or episode, as the asking user sees it. */
    static JsonObject video(JsonObject v, Req q, Set<Integer> watched) {
        int id = num(v, "Id");
        JsonObject o = item(v, id, num(v, "VideoType"), q);
        o.add("MovieUrl", v.has("MovieUrl") ? v.get("MovieUrl") : JsonNull.INSTANCE);
        o.addProperty("Duration", str(v, "Duration"));
        if (num(v, "VideoType") == 2) {
            for (JsonElement c : o.getAsJsonArray("CastAndCrew")) {
                JsonObject member = c.getAsJsonObject();
                if (num(member, "ArtistRole") == 4) {
                    o.addProperty("ArtistId", num(member, "ArtistId"));
                    o.addProperty("ArtistEnglishName", str(member, "ArtistEnglishName"));
                    o.addProperty("ArtistArabicName", str(member, "ArtistArabicName"));
                    o.addProperty("ArtistRole", 4);
                    o.addProperty("Singer", str(member, "ArtistEnglishName"));
                    break;
                }
            }
        }
        JsonObject s = SERIES.get(num(v, "SeriesID"));
        if (s != null) {
            o.addProperty("SeriesName", str(s, "EnglishTitle"));
            o.addProperty("SeriesNameArb", str(s, "ArabicTitle"));
            o.addProperty("NumberofSeasons", seasonsOf(num(s, "Id")).size());
            o.addProperty("SeriesID", num(v, "SeriesID"));
            o.addProperty("Season", num(v, "Season"));
            o.addProperty("EpisodeNumber", num(v, "EpisodeNumber"));
        }
        o.addProperty("IsExistsInWatchList", watched.contains(id));
        return o;
    }

    private static JsonObject seriesItem(JsonObject s, Req q) {
        int id = num(s, "Id");
        JsonObject o = item(s, id, 6, q);
        o.addProperty("IsSeries", true);
        o.addProperty("SeriesID", id);
        o.addProperty("SeriesName", str(s, "EnglishTitle"));
        o.addProperty("SeriesNameArb", str(s, "ArabicTitle"));
        o.addProperty("NoofEpisodes", String.valueOf(episodesOf(id).size()));
        o.addProperty("NumberofSeasons", seasonsOf(id).size());
        return o;
    }

    private static JsonObject collection(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("CollectoinId", num(c, "CollectoinId"));
        for (String key : new String[]{"EnglishName", "ArabicName", "EnglishDescription", "ArabicDescription"}) {
            o.addProperty(key, str(c, key));
        }
        o.addProperty("EnglishTag", "");
        o.addProperty("ArabicTag", "");
        o.addProperty("MovieUrl", "");
        o.addProperty("ThumbNail", str(c, "ThumbNail"));
        o.addProperty("UpdateOn", "");
        return o;
    }

    private static JsonObject collectionById(int id) {
        for (JsonElement e : collections) {
            if (num(e.getAsJsonObject(), "CollectoinId") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {"Video": id}, {"Series": id} or {"Collection": id} as an item, or null when unknown or not in the country. */
    private static JsonObject ref(JsonObject ref, Req q, Set<Integer> watched) {
        JsonObject record;
        if (ref.has("Video") && (record = VIDEO.get(num(ref, "Video"))) != null && inCountry(record, q)) {
            return video(record, q, watched);
        }
        if (ref.has("Series") && (record = SERIES.get(num(ref, "Series"))) != null && inCountry(record, q)) {
            return seriesItem(record, q);
        }
        if (ref.has("Collection") && (record = collectionById(num(ref, "Collection"))) != null) {
            return item(record, num(record, "CollectoinId"), 5, q);
        }
        return null;
    }

    /** The items of a list of refs, in its order, leaving out those that ref gives no item for. */
    private static JsonArray refs(JsonArray list, Req q) {
        Set<Integer> watched = Accounts.watched(q);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject item = ref(e.getAsJsonObject(), q, watched);
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    private static JsonArray cast(JsonObject record) {
        JsonArray out = new JsonArray();
        JsonArray members = record.getAsJsonArray("Cast");
        if (members == null) {
            return out;
        }
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            JsonObject artist = ARTIST.get(num(m, "ArtistId"));
            JsonObject role = ROLE.get(num(m, "ArtistRole"));
            JsonObject o = new JsonObject();
            o.addProperty("ArtistId", num(m, "ArtistId"));
            o.addProperty("ArtistRole", num(m, "ArtistRole"));
            o.addProperty("ArtistEnglishName", artist == null ? "" : str(artist, "EnglishName"));
            o.addProperty("ArtistArabicName", artist == null ? "" : str(artist, "ArabicName"));
            o.addProperty("EnglishRoleName", role == null ? "" : str(role, "EnglishRoleName"));
            o.addProperty("ArabicRoleName", role == null ? "" : str(role, "ArabicRoleName"));
            o.addProperty("ArabicDescription", "");
            out.add(o);
        }
        return out;
    }

    private static JsonArray genreObjects(JsonObject record) {
        JsonArray out = new JsonArray();
        for (JsonElement g : genres) {
            if (hasGenre(record, num(g.getAsJsonObject(), "GenereId"))) {
                out.add(g);
            }
        }
        return out;
    }

    /** The genres that at least one of the records has, in the order of genres.json. */
    private static JsonArray genresUsed(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonElement g : genres) {
            for (JsonObject r : records) {
                if (hasGenre(r, num(g.getAsJsonObject(), "GenereId"))) {
                    out.add(g);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonArray videoItems(List<JsonObject> records, Req q) {
        Set<Integer> watched = Accounts.watched(q);
        JsonArray out = new JsonArray();
        for (JsonObject v : records) {
            out.add(video(v, q, watched));
        }
        return out;
    }

    private static List<JsonObject> videoItemList(List<JsonObject> records, Req q) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : videoItems(records, q)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> seriesItems(List<JsonObject> records, Req q) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : records) {
            out.add(seriesItem(s, q));
        }
        return out;
    }

    private static List<JsonObject> featuredVideos(String list, Req q, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement id : featured.getAsJsonArray(list)) {
            JsonObject v = VIDEO.get(id.getAsInt());
            if (v != null && inCountry(v, q) && test.test(v)) {
                out.add(v);
            }
        }
        return out;
    }

    private static Predicate<JsonObject> kind(int videoType) {
        return v -> num(v, "VideoType") == videoType;
    }

    private static Predicate<JsonObject> category(Req q) {
        int isPlay = q.num("isplay");
        return v -> num(v, "VideoType") == 1 && num(v, "IsPlay") == isPlay;
    }

    /** The episodes of a series, by season and episode number. */
    private static List<JsonObject> episodesOf(int seriesId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : videos) {
            if (num(e.getAsJsonObject(), "VideoType") == 3 && num(e.getAsJsonObject(), "SeriesID") == seriesId) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> num(a, "Season") != num(b, "Season") ? num(a, "Season") - num(b, "Season")
                : num(a, "EpisodeNumber") - num(b, "EpisodeNumber"));
        return out;
    }

    /** Season number -> its episode numbers, ascending. */
    private static TreeMap<Integer, List<Integer>> seasonsOf(int seriesId) {
        TreeMap<Integer, List<Integer>> seasons = new TreeMap<Integer, List<Integer>>();
        for (JsonObject e : episodesOf(seriesId)) {
            seasons.computeIfAbsent(num(e, "Season"), k -> new ArrayList<Integer>()).add(num(e, "EpisodeNumber"));
        }
        return seasons;
    }

    // ---- endpoints: static texts

    static JsonElement companyInformation(Req q) {
        return ok(information.get(q.arb() ? "ar" : "en"));
    }

    static JsonElement faq(Req q) {
        return ok(faq);
    }

    // ---- endpoints: movies, plays, classics, music, search, collections

    static JsonElement home(Req q) {
        return ok(refs(featured.getAsJsonArray("Home"), q));
    }

    static JsonElement featuredMovies(Req q) {
        return ok(videoItems(featuredVideos("Movies", q, category(q)), q));
    }

    static JsonElement allMovies(Req q) {
        return ok(byTitle(videoItemList(select(videos, q, category(q)), q), q));
    }

    static JsonElement movieGenres(Req q) {
        return ok(genresUsed(select(videos, q, category(q))));
    }

    static JsonElement moviesByGenre(Req q) {
        int genre = q.num("genereid");
        return ok(byTitle(videoItemList(select(videos, q, category(q).and(v -> hasGenre(v, genre))), q), q));
    }

    static JsonElement videoById(Req q) {
        JsonObject v = VIDEO.get(q.num("movieid"));
        if (v == null) {
            return envelope(1, msg(q, "noVideo"), null);
        }
        return ok(video(v, q, Accounts.watched(q)));
    }

    static JsonElement featuredMusic(Req q) {
        return ok(videoItems(featuredVideos("Music", q, kind(2)), q));
    }

    static JsonElement allMusic(Req q) {
        return ok(byTitle(videoItemList(select(videos, q, kind(2)), q), q));
    }

    static JsonElement musicGenres(Req q) {
        return ok(genresUsed(select(videos, q, kind(2))));
    }

    static JsonElement musicByGenre(Req q) {
        int genre = q.num("genereid");
        return ok(byTitle(videoItemList(select(videos, q, kind(2).and(v -> hasGenre(v, genre))), q), q));
    }

    static JsonElement singers(Req q) {
        JsonArray out = new JsonArray();
        Set<Integer> singing = new HashSet<Integer>();
        for (JsonObject v : select(videos, q, kind(2))) {
            for (JsonElement c : cast(v)) {
                if (num(c.getAsJsonObject(), "ArtistRole") == 4) {
                    singing.add(num(c.getAsJsonObject(), "ArtistId"));
                }
            }
        }
        for (JsonElement e : artists.getAsJsonArray("Artists")) {
            JsonObject a = e.getAsJsonObject();
            if (singing.contains(num(a, "ArtistId"))) {
                out.add(a);
            }
        }
        return ok(out);
    }

    static JsonElement byArtist(Req q) {
        int artist = q.num("artistid");
        return ok(videoItems(select(videos, q, v -> {
            for (JsonElement c : cast(v)) {
                if (num(c.getAsJsonObject(), "ArtistId") == artist) {
                    return true;
                }
            }
            return false;
        }), q));
    }

    /** Title-prefix search in the asked language over movies, plays, classics, music and series. */
    static JsonElement search(Req q) {
        final String prefix = q.str("moviestartstring").toLowerCase(Locale.ROOT);
        if (prefix.isEmpty()) {
            return ok(new JsonArray());
        }
        final String key = q.arb() ? "ArabicTitle" : "EnglishTitle";
        Predicate<JsonObject> match = r -> str(r, key).toLowerCase(Locale.ROOT).startsWith(prefix);
        List<JsonObject> hits = videoItemList(select(videos, q, kind(1).or(kind(2)).and(match)), q);
        hits.addAll(seriesItems(select(series, q, match), q));
        return ok(byTitle(hits, q));
    }

    /** Collections of one section ("movies", "plays"), or all of them for null. */
    static JsonElement collections(String section) {
        JsonArray out = new JsonArray();
        for (JsonElement e : collections) {
            if (section == null || section.equals(str(e.getAsJsonObject(), "Section"))) {
                out.add(collection(e.getAsJsonObject()));
            }
        }
        return ok(out);
    }

    static JsonElement collectionMembers(Req q) {
        JsonObject c = collectionById(q.num("collectionid"));
        return ok(c == null ? new JsonArray() : refs(c.getAsJsonArray("Members"), q));
    }

    // ---- endpoints: series

    static JsonElement allSeries(Req q) {
        return ok(byTitle(seriesItems(select(series, q, s -> true), q), q));
    }

    static JsonElement seriesGenres(Req q) {
        return ok(genresUsed(select(series, q, s -> true)));
    }

    static JsonElement seriesByGenre(Req q) {
        int genre = q.num("genereid");
        return ok(byTitle(seriesItems(select(series, q, s -> hasGenre(s, genre)), q), q));
    }

    static JsonElement seriesById(Req q) {
        JsonObject s = SERIES.get(q.num("seriesid"));
        if (s == null) {
            return envelope(1, msg(q, "noSeries"), null);
        }
        return ok(seriesItem(s, q));
    }

    static JsonElement seasons(Req q) {
        int seriesId = q.num("seriesid");
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, List<Integer>> season : seasonsOf(seriesId).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("SeriesID", seriesId);
            o.addProperty("SeasonNumber", season.getKey());
            o.addProperty("NoofEpisodes", season.getValue().size());
            JsonArray numbers = new JsonArray();
            for (Integer n : season.getValue()) {
                numbers.add(n);
            }
            o.add("EpisodesNumber", numbers);
            out.add(o);
        }
        return ok(out);
    }

    /** A season's episodes; all of them when seasonId is absent, 0 or -1. */
    static JsonElement episodes(Req q) {
        int season = q.num("seasonid");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : episodesOf(q.num("seriesid"))) {
            if (season <= 0 || num(e, "Season") == season) {
                out.add(e);
            }
        }
        return ok(videoItems(out, q));
    }

    static JsonElement featuredEpisodes(Req q) {
        return ok(videoItems(featuredVideos("Episodes", q, kind(3)), q));
    }

    // ---- endpoints: live channels

    static JsonElement channels(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : select(channels, q, c -> true)) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", num(ch, "Id"));
            for (String key : new String[]{"EnglishTitle", "ArabicTitle", "EnglishDescription", "ArabicDescription",
                    "LogoUrl", "VideoUrl", "CreatedOn"}) {
                o.addProperty(key, str(ch, key));
            }
            out.add(o);
        }
        return ok(out);
    }

    /**
     * A channel's programmes laid end to end from midnight UTC and repeated: the one on air now comes
     * first, then those that start in the next 24 hours.
     */
    private static List<JsonObject> schedule(JsonObject ch) {
        long now = Instant.now().getEpochSecond();
        JsonArray programmes = ch.getAsJsonArray("Programmes");
        long cycle = 0;
        for (JsonElement p : programmes) {
            cycle += num(p.getAsJsonObject(), "Minutes") * 60L;
        }
        long t = now - Math.floorMod(now, 86400L);
        t += (now - t) / cycle * cycle;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; t < now + 86400L; i++) {
            JsonObject p = programmes.get(i % programmes.size()).getAsJsonObject();
            long end = t + num(p, "Minutes") * 60L;
            if (end > now) {
                out.add(slot(ch, p, t, end));
            }
            t = end;
        }
        return out;
    }

    /** One schedule entry, in a shape that reads both as the app's ChannelVideo and as its VideoDetail. */
    private static JsonObject slot(JsonObject ch, JsonObject p, long start, long end) {
        JsonObject v = VIDEO.get(num(p, "MovieId"));
        JsonObject o = new JsonObject();
        o.addProperty("ID", num(p, "ID"));
        o.addProperty("Id", num(p, "ID"));
        o.addProperty("EnglishTitle", str(p, "EnglishTitle"));
        o.addProperty("ArabicTitle", str(p, "ArabicTitle"));
        o.addProperty("EnglishDescription", "");
        o.addProperty("ArabicDescription", "");
        o.addProperty("ThumbNail", v == null ? str(ch, "LogoUrl") : str(v, "ThumbNail"));
        o.addProperty("MovieName", str(p, "EnglishTitle"));
        o.addProperty("MovieNameArb", str(p, "ArabicTitle"));
        o.addProperty("ChannelName", str(ch, "EnglishTitle"));
        o.addProperty("ChannelNameEng", str(ch, "EnglishTitle"));
        o.addProperty("ChannelNameArb", str(ch, "ArabicTitle"));
        o.addProperty("Day", DAY.format(Instant.ofEpochSecond(start)));
        o.addProperty("StartTime", CLOCK.format(Instant.ofEpochSecond(start)));
        o.addProperty("EndTime", CLOCK.format(Instant.ofEpochSecond(end)));
        o.addProperty("Duration", String.valueOf(num(p, "Minutes")));
        o.addProperty("ChannelLogoUrl", str(ch, "LogoUrl"));
        o.addProperty("ChannelUrl", str(ch, "VideoUrl"));
        o.addProperty("MovieId", v == null ? "" : String.valueOf(num(v, "Id")));
        o.addProperty("MovieUrl", v == null || str(v, "MovieUrl").isEmpty() ? str(ch, "VideoUrl") : str(v, "MovieUrl"));
        o.addProperty("SeriesName", "");
        o.addProperty("SeriesNameArb", "");
        o.addProperty("IsSeries", false);
        o.addProperty("IsExistsInWatchList", false);
        o.add("CastAndCrew", new JsonArray());
        return o;
    }

    private static JsonArray byStart(List<JsonObject> slots) {
        slots.sort((a, b) -> a.get("Day").getAsString().compareTo(b.get("Day").getAsString()));
        return array(slots);
    }

    private static boolean titleContains(JsonObject slot, String key) {
        return str(slot, "EnglishTitle").toLowerCase(Locale.ROOT).contains(key)
                || str(slot, "ArabicTitle").contains(key);
    }

    private static JsonObject channelNamed(String name, Req q) {
        for (JsonObject ch : select(channels, q, c -> true)) {
            if (str(ch, "EnglishTitle").equalsIgnoreCase(name) || str(ch, "ArabicTitle").equals(name)) {
                return ch;
            }
        }
        return null;
    }

    /** What is on air now, one programme per channel; with a keyword, only those whose title contains it. */
    static JsonElement liveNow(Req q) {
        String key = q.str("searchkeyword").toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ch : select(channels, q, c -> true)) {
            JsonObject onAir = schedule(ch).get(0);
            if (titleContains(onAir, key)) {
                out.add(onAir);
            }
        }
        return ok(array(out));
    }

    /**
     * Without a keyword: what is on now and next on each channel. With one: the next showing of every
     * programme whose title contains it.
     */
    static JsonElement liveFeatured(Req q) {
        String key = q.str("searchkeyword").toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ch : select(channels, q, c -> true)) {
            List<JsonObject> slots = schedule(ch);
            if (key.isEmpty()) {
                out.addAll(slots.subList(0, Math.min(2, slots.size())));
                continue;
            }
            Set<Integer> seen = new HashSet<Integer>();
            for (JsonObject slot : slots) {
                if (titleContains(slot, key) && seen.add(num(slot, "ID"))) {
                    out.add(slot);
                }
            }
        }
        return ok(byStart(out));
    }

    /** A channel's programme on air now and those coming up; Response null for an unknown channel. */
    static JsonElement channelSchedule(Req q) {
        JsonObject ch = channelNamed(q.str("channelname"), q);
        if (ch == null) {
            return ok(null);
        }
        List<JsonObject> slots = schedule(ch);
        JsonObject o = new JsonObject();
        o.add("LiveChannel", slots.get(0));
        o.add("UpcomingChannels", array(slots.subList(1, slots.size())));
        o.addProperty("ChannelLogoUrl", str(ch, "LogoUrl"));
        return ok(o);
    }

    /** The schedules of the channels whose name contains the key. */
    static JsonElement channelSearch(Req q) {
        String key = q.str("channelname").toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ch : select(channels, q, c -> true)) {
            if (str(ch, "EnglishTitle").toLowerCase(Locale.ROOT).contains(key) || str(ch, "ArabicTitle").contains(key)) {
                out.addAll(schedule(ch));
            }
        }
        return ok(byStart(out));
    }
}
