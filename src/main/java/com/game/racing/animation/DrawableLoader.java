/*
 * Parses an Android animation-list XML resource into a Frames record and caches it by resource id
 * in a static map. Each item element adds one name and one duration in document order, and the
 * animation-list element sets oneshot. The parser is always closed, and any failure while parsing
 * comes out as a RuntimeException wrapping the cause. getDrawable only reads the cache, so it
 * returns what the latest loadDrawable for that id built.
 */
package com.game.racing.animation;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

/**
 * Reads animation-list drawables into frames, kept by resource id. A frame's name is the entry
 * name of its drawable, which is also the name of its atlas region.
 */
public class DrawableLoader {
    /** Frame names, durations in seconds, and the list's oneshot flag. */
    public static class Frames {
        public String[] names;
        public float[] durations;
        public boolean oneshot;
    }

    private static final String NS = "http://schemas.android.com/apk/res/android";
    /**
     * Static and shared by every caller; loading an id again replaces its entry.
     */
    private static HashMap<Integer, Frames> drawables = new HashMap<Integer, Frames>();

    public static Frames loadDrawable(int id, Context context)
    {
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(id);
        Frames frames = new Frames();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Float> durations = new ArrayList<Float>();
        try {
            // Walks parser events until END_DOCUMENT and skips everything but start tags, so depth
            // is ignored and any item element counts, wherever it sits.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG)
                    continue;
                if ("animation-list".equals(parser.getName()))
                    frames.oneshot = parser.getAttributeBooleanValue(NS, "oneshot", false);
                else if ("item".equals(parser.getName())) {
                    // An item without a drawable attribute passes id 0, whose entry-name lookup
                    // throws; the catch below rethrows that as a RuntimeException.
                    names.add(res.getResourceEntryName(parser.getAttributeResourceValue(NS, "drawable", 0)));
                    // At least 1 ms, so a frame always takes some time.
                    durations.add(Math.max(1, parser.getAttributeIntValue(NS, "duration", 0)) / 1000f);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            parser.close();
        }
        // The lists become arrays only after a parse that did not throw, so a failed load puts
        // nothing in the cache.
        frames.names = names.toArray(new String[names.size()]);
        frames.durations = new float[durations.size()];
        for (int i = 0; i < frames.durations.length; i++)
            frames.durations[i] = durations.get(i);
        drawables.put(id, frames);
        return frames;
    }

    /** Null until loadDrawable has read this id. */
    public static Frames getDrawable(int id)
    {
        return drawables.get(id);
    }
}
