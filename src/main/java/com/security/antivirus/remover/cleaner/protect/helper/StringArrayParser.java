/*
 * Collects the trimmed text of each item element in an XML stream, in document order, ignoring
 * every other element and how deeply items are nested.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the text of every item element of a string-array list, such as blacklist_apps.xml.
 */
public class StringArrayParser {

    public List<String> parseStrings(InputStream in) throws XmlPullParserException, IOException {
        List<String> strings = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                // nextText reads up to the item's end tag, so an item holding a child element
                // throws XmlPullParserException; trim drops indentation around the text.
                strings.add(parser.nextText().trim());
            }
        }
        return strings;
    }
}
