/*
 * Pulls vulnerability entries out of an XML stream, filtering by SDK level as it reads.
 * parseRanges walks every parser event once and returns the matching title and description pairs
 * in document order.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.util.Xml;

import com.security.antivirus.remover.cleaner.protect.database.VulnerabilityItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the vulnerability elements of vulnerabilities.xml and keeps those whose minSdk..maxSdk
 * range holds the given SDK level.
 */
public class ResourceArrayParser {

    public List<VulnerabilityItem> parseRanges(InputStream in, int sdk) throws XmlPullParserException, IOException {
        List<VulnerabilityItem> items = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser work it out from the stream.
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Both bounds are inclusive: with minSdk 16 and maxSdk 19, levels 16 through 19 match.
            // The bounds are parsed only for vulnerability tags; a missing or non-numeric bound
            // makes Integer.parseInt throw, which ends the whole parse.
            if (event == XmlPullParser.START_TAG && parser.getName().equals("vulnerability")
                    && Integer.parseInt(parser.getAttributeValue(null, "minSdk")) <= sdk
                    && sdk <= Integer.parseInt(parser.getAttributeValue(null, "maxSdk"))) {
                items.add(new VulnerabilityItem(parser.getAttributeValue(null, "title"),
                        parser.getAttributeValue(null, "description")));
            }
        }
        // Empty when no entry matches the given level.
        return items;
    }
}
