/*
 * Builds an injector with ModuleHtml's bindings and parses one command string. Each command is
 * flattened into name, track id, location and animation, so the order and fields read can be
 * compared.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.ioc.TypeName;
import com.renrovo.overlays.data.HtmlCommand;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The commands an HTML overlay sends, read by the parsers that ModuleHtml provides. */
public class HtmlCommandsTest {
    @Test
    public void commandsAreReadInOrderUpToTheFirstUnknownOne() {
        Injector injector = new Injector(NullLogger.instance);
        injector.bind(ILogger.class).to(NullLogger.instance).asSingleton();
        ModuleHtml.PROVIDES(injector);
        IParser<List<HtmlCommand>> parser = injector.getInstance(new TypeName<IParser<List<HtmlCommand>>>() {});

        List<String> read = new ArrayList<String>();
        // nav2's third argument, 'top', appears in none of the four fields. link needs no
        // semicolon before it and takes double quotes. CLOSE_ALL() reads as CloseAll despite the
        // space before its semicolon. bogus() ends the reading, so the final close() is dropped.
        for (HtmlCommand c : parser.parse("nav('stats'); nav2('lineup', 'left', 'top', 'fade') link(\"/match/8\");close();CLOSE_ALL() ; bogus(); close()"))
            read.add(c.name + "|" + c.trackId + "|" + c.location + "|" + c.animation);
        assertEquals("[Nav|stats||, Nav2|lineup|left|fade, Link||/match/8|, Close|||, CloseAll|||]", read.toString());
    }
}
