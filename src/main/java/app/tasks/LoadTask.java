/*
 * Downloads an M3U playlist over HTTP and turns each entry into a channel, movie or episode model,
 * which it builds as a JSON object and converts with Gson. doInBackground pairs each #EXTINF line
 * with the next URL line and passes the pair to addEntry, which sorts it by URL path. Episodes are
 * grouped into series by a name taken from the title, and seriesByName makes sure each name gets
 * only one SeriesModel. Non-empty group titles are collected into one sorted set for each kind.
 */
package app.tasks;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads an M3U playlist and parses its entries: a URL path with /movie/ is a movie, with
 * /series/ a series episode, anything else a live channel. The group titles of each kind are kept
 * for its categories.
 */
public final class LoadTask extends Task {
    /**
     * Matches key="value" pairs. addEntry lower-cases the keys, so TVG-LOGO and tvg-logo are
     * stored under the same key.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    /** "Show S01 E02": the series name, then season and episode numbers. */
    private static final Pattern EPISODE = Pattern.compile("^(.*?)[\\s._-]*[Ss](\\d{1,3})\\s*[Ee](\\d{1,4})");

    public final String url;
    public final List<EPGChannel> channels = new ArrayList<>();
    public final List<MovieModel> movies = new ArrayList<>();
    public final List<SeriesModel> series = new ArrayList<>();
    public final List<EpisodeModel> episodes = new ArrayList<>();
    public final TreeSet<String> liveCategories = new TreeSet<>();
    public final TreeSet<String> vodCategories = new TreeSet<>();
    public final TreeSet<String> seriesCategories = new TreeSet<>();
    /**
     * Maps a derived series name to its only SeriesModel. That model's series_id is its 1-based
     * place in series.
     */
    private final Map<String, SeriesModel> seriesByName = new HashMap<>();
    private final Gson gson = new Gson();

    public LoadTask(String url) {
        this.url = url;
    }

    @Override
    public void doInBackground() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String line = reader.readLine();
            // The first line must start with #EXTM3U once the byte-order mark and surrounding
            // whitespace are removed. Otherwise the IOException makes Task report onError.
            if (line == null || !line.replace("\uFEFF", "").trim().startsWith("#EXTM3U")) {
                throw new IOException("not an M3U playlist");
            }
            String info = null;
            while ((line = reader.readLine()) != null) {
                // Cancellation is checked once per line. The exception ends the read, the finally
                // block still disconnects, and Task.run then reports nothing because
                // cancelRequested is set.
                if (cancelRequested) {
                    throw new InterruptedException();
                }
                line = line.trim();
                // A newer #EXTINF replaces one still waiting for a URL. A URL line with no #EXTINF
                // before it is skipped, and so is any second URL after one entry.
                if (line.startsWith("#EXTINF")) {
                    info = line;
                } else if (!line.isEmpty() && !line.startsWith("#") && info != null) {
                    addEntry(info, line);
                    info = null;
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** One #EXTINF line (tvg-id, tvg-name, tvg-logo, group-title, then the name after the comma) and its URL. */
    private void addEntry(String info, String streamUrl) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(info);
        while (matcher.find()) {
            attributes.put(matcher.group(1).toLowerCase(), matcher.group(2));
        }
        // The comma search starts at the last quote, so commas inside attribute values do not
        // split the name. For example, in group-title="A, B",News the name is "News". With no
        // quotes, the search starts at 0.
        int comma = info.indexOf(',', Math.max(info.lastIndexOf('"'), 0));
        String name = comma < 0 ? "" : info.substring(comma + 1).trim();
        if (name.isEmpty()) {
            name = attributes.containsKey("tvg-name") ? attributes.get("tvg-name") : streamUrl;
        }
        String group = attributes.containsKey("group-title") ? attributes.get("group-title") : "";
        String logo = attributes.containsKey("tvg-logo") ? attributes.get("tvg-logo") : "";
        // For ".../movie/u/p/123.mkv", file is "123.mkv", streamId is "123" and extension is
        // "mkv". A segment with no dot gives the whole segment as the id and an empty extension.
        String file = streamUrl.substring(streamUrl.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        String streamId = dot < 0 ? file : file.substring(0, dot);
        String extension = dot < 0 ? "" : file.substring(dot + 1);

        JsonObject item = new JsonObject();
        item.addProperty("category_name", group);
        // The /movie/ test comes first, so a URL containing both /movie/ and /series/ is stored as
        // a movie.
        if (streamUrl.contains("/movie/")) {
            // num is a 1-based counter kept separately for each kind.
            item.addProperty("num", movies.size() + 1);
            item.addProperty("name", name);
            item.addProperty("stream_id", streamId);
            item.addProperty("stream_icon", logo);
            item.addProperty("container_extension", extension);
            item.addProperty("url", streamUrl);
            movies.add(gson.fromJson(item, MovieModel.class));
            addCategory(vodCategories, group);
        } else if (streamUrl.contains("/series/")) {
            Matcher episode = EPISODE.matcher(name);
            // A title such as "S01E02" alone matches, but its name group is empty. The whole title
            // then becomes the series name, in Season 1. parseInt drops leading zeros, so "S03"
            // gives "Season 3".
            boolean numbered = episode.find() && !episode.group(1).trim().isEmpty();
            String seriesName = numbered ? episode.group(1).trim() : name;
            String seasonName = "Season " + (numbered ? Integer.parseInt(episode.group(2)) : 1);
            // The first episode of a series sets its cover and category. Later episodes of that
            // series with another group-title add no series category.
            if (!seriesByName.containsKey(seriesName)) {
                JsonObject show = new JsonObject();
                show.addProperty("num", series.size() + 1);
                show.addProperty("name", seriesName);
                show.addProperty("series_id", String.valueOf(series.size() + 1));
                show.addProperty("cover", logo);
                show.addProperty("category_name", group);
                SeriesModel model = gson.fromJson(show, SeriesModel.class);
                seriesByName.put(seriesName, model);
                series.add(model);
                addCategory(seriesCategories, group);
            }
            item.addProperty("id", streamId);
            item.addProperty("title", name);
            item.addProperty("container_extension", extension);
            item.addProperty("url", streamUrl);
            item.addProperty("series_name", seriesName);
            item.addProperty("season_name", seasonName);
            episodes.add(gson.fromJson(item, EpisodeModel.class));
        } else {
            item.addProperty("num", channels.size() + 1);
            item.addProperty("name", name);
            item.addProperty("stream_id", streamId);
            item.addProperty("stream_icon", logo);
            item.addProperty("epg_channel_id", attributes.containsKey("tvg-id") ? attributes.get("tvg-id") : "");
            item.addProperty("url", streamUrl);
            channels.add(gson.fromJson(item, EPGChannel.class));
            addCategory(liveCategories, group);
        }
    }

    /**
     * Empty group titles are left out. The TreeSet keeps the categories sorted and ignores
     * duplicates.
     */
    private static void addCategory(TreeSet<String> categories, String group) {
        if (!group.isEmpty()) {
            categories.add(group);
        }
    }
}
