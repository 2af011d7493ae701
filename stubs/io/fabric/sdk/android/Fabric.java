// Stand-in for Fabric (not served): starts the kits it is given, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized void with(Context context, Kit... newKits) {
        for (Kit kit : newKits) {
            kits.add(kit);
            kit.onStart(context.getApplicationContext());
        }
    }
}
