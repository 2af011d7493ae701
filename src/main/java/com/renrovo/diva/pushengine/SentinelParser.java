/*
 * Reads a sentinel document with Gson, reports failures through the logger, and returns a Sentinel
 * in place of null.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SentinelParser implements IParser<Sentinel> {

    private ILogger logger = NullLogger.instance;
    private Gson gson;

    public SentinelParser() {
        this.gson = new Gson();
    }

    public SentinelParser(ILogger logger) {
        this();
        this.logger = logger.getLogger(this);
    }

    @Override
    public Sentinel parse(String content) {
        logger.verbose("Parsing content for Sentinel");
        Sentinel result = new Sentinel();
        try {
            result = this.gson.fromJson(content, Sentinel.class);
        } catch (JsonSyntaxException e) {
            logger.warning("Parse failed with error " + e);
        }

        // Gson returns null for empty content; that case gets the shared Invalid instance, with
        // progressive 0, an empty guid and active set to true.
        if (result == null) {
            logger.error("parse failed, invalid content");
            result = Sentinel.Invalid;
        } else logger.verbose("Parse successful");

        return result;
    }
}
