/*
 * Starts Diva with a score push collection holding one match item and waits for the team labels
 * the title bar should show. Both tests feed the same item and differ only in the second start
 * argument, which decides whether full names or acronyms are expected.
 */
package com.renrovo.diva.title;

import android.app.Application;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/** Behind the signature check: in match mode the title bar shows the teams (their acronyms on a smartphone) of the score push collection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreBarTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    /**
     * One score item, with a home team scoring 2 and an away team scoring 1. The away team's
     * acronym equals its name in capitals, so the same wait for it serves both tests.
     */
    private static final String SCORE = "{\"Id\": \"s1\","
            + " \"HomeTeam\": {\"Id\": \"1\", \"Name\": \"Ajax\", \"AcronymName\": \"AJA\", \"Score\": 2},"
            + " \"AwayTeam\": {\"Id\": \"2\", \"Name\": \"Psv\", \"AcronymName\": \"PSV\", \"Score\": 1}}";

    @Test
    public void titleBarShowsTheTeams() throws Exception {
        Diva diva = run.start(3, true, true, run.push("score", "scoreCollectionName", SCORE));
        assertNotNull(RunningDiva.waitFor(diva, "AJAX"));
        assertNotNull(RunningDiva.waitFor(diva, "PSV"));
    }

    @Test
    public void smartphoneTitleBarShowsTheAcronyms() throws Exception {
        Diva diva = run.start(3, false, true, run.push("score", "scoreCollectionName", SCORE));
        assertNotNull(RunningDiva.waitFor(diva, "AJA"));
        assertNotNull(RunningDiva.waitFor(diva, "PSV"));
    }
}
