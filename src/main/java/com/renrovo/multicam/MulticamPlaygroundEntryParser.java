/*
 * Parses JSON into a playground cameras entry with Gson, returning the shared Invalid entry
 * instead of throwing on bad input.
 */
package com.renrovo.multicam;

import com.renrovo.diva.common.IParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MulticamPlaygroundEntryParser implements IParser<MulticamPlaygroundCamerasEntry> {

    @Override
    public MulticamPlaygroundCamerasEntry parse(String json) {
        try {
            return new Gson().fromJson(json, MulticamPlaygroundCamerasEntry.class);
        } catch(JsonSyntaxException e) {
            return MulticamPlaygroundCamerasEntry.Invalid;
        } catch (RuntimeException e) {
            return MulticamPlaygroundCamerasEntry.Invalid;
        }
    }
}
