package com.renrovo.diva.presentation;

import android.app.DialogFragment;

import java.io.Serializable;

public class ChromecastFragment extends DialogFragment implements Serializable {
    //fragment shown as a dialog in order to display Chromecast options
}
