package com.renrovo.core;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

/** Reads the seconds of a time service answer such as "<utc>1700000000</utc>". */
public class TimeServiceParser {
    public long getTimeSecondsFromXml(String xml) {
        return Long.parseLong(Jsoup.parse(xml, "", Parser.xmlParser()).text().trim());
    }
}
