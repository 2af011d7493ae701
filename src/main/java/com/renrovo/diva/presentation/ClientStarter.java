/*
 * Starts the DivaLauncher activity. It looks up the named configuration and puts its URL and
 * master key, the video id, mode, deep links, five cs values and the error message into the
 * intent. The activity starts without a transition animation. Also exposes the configuration
 * names, or null when they cannot be loaded.
 */
package com.renrovo.diva.presentation;

import android.content.Context;
import android.content.Intent;

import com.renrovo.core.DivaBaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ClientStarter {

    public static void startDivaPlayer(
            Context context,
            String configurationKey,
            String videoId,
            boolean matchMode,
            String relativeDeepLink,
            String absoluteDeepLink,
            String errorMessage,
            String cs1, String cs2, String cs3, String cs4, String cs5)
                    throws FileNotFoundException, IOException, IllegalArgumentException {



        Intent intent = new Intent(context, DivaLauncher.class);

	try
	{
		// An unknown key throws IllegalArgumentException and a load failure throws IOException;
		// both propagate unchanged before any activity starts.
		ClientConfiguration.ConfigurationPair confPair = ClientConfiguration.getInstance().getConfigurationFor(configurationKey);
		intent.putExtra(DivaLauncher.EXTRA_URL_CONFIGURATION, confPair.settingsURL);
		intent.putExtra(DivaLauncher.EXTRA_MASTER_KEY, confPair.masterKey);
	} catch (IllegalArgumentException iae)
	{
	    throw iae;
	} catch(FileNotFoundException fnfe)
	{
	    throw fnfe;
	} catch(IOException ioe)
	{
	    throw ioe;
	}

        intent.putExtra(DivaLauncher.EXTRA_VIDEO_ID, videoId);
        intent.putExtra(DivaLauncher.EXTRA_MODE_MATCH, matchMode);
        // Non-numeric values become 0 through safeInt: "90" gives 90, "1m30" gives 0.
        if (relativeDeepLink != null && !relativeDeepLink.equals(""))
            intent.putExtra(Diva.EXTRA_DEEPLINK_RELATIVE, safeInt(relativeDeepLink));

        if (absoluteDeepLink != null && !absoluteDeepLink.equals(""))
            intent.putExtra(DivaBaseActivity.EXTRA_DEEPLINK_ABSOLUTE, absoluteDeepLink.toUpperCase());

        intent.putExtra(DivaLauncher.EXTRA_CS1, cs1);
        intent.putExtra(DivaLauncher.EXTRA_CS2, cs2);
        intent.putExtra(DivaLauncher.EXTRA_CS3, cs3);
        intent.putExtra(DivaLauncher.EXTRA_CS4, cs4);
        intent.putExtra(DivaLauncher.EXTRA_CS5, cs5);
        intent.putExtra(DivaLauncher.EXTRA_ERROR_MESSAGE, errorMessage);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 

        context.startActivity(intent);
    }

    public static String[] getConfigurationKeys()
    {
        String[] ss = null;
        try {
            ss = ClientConfiguration.getInstance().getConfigurationKeys();
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        }

        // Null, not an empty array, when the configuration cannot be read.
        return ss;
    }

    private static int safeInt(String value)
    {
        int i = 0;

        try {
            i = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return i;
    }

}
