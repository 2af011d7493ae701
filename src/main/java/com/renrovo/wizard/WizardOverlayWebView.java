/*
 * A WebView that shows the wizard page and reports its state through a property-changed subject.
 * Each URL set through setUrlData or setClearCache clears cache and history and starts a load,
 * emitting "Loading" with the loading flag true. When the page finishes, a page whose title is a
 * fixed not-found text sets the error flag, hides the view and logs. The flag is then cleared and
 * "Loading" is emitted again so that observers re-read getLoading.
 */
package com.renrovo.wizard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrovo.diva.common.INotifyPropertyChanged;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Subject;

public class WizardOverlayWebView extends WebView implements INotifyPropertyChanged {
    /**
     * Field initializers run after the WebView constructor and before each constructor body, so
     * setupClient already sees the settings object.
     */
    private WebSettings webSettings = getSettings();
    private ISubject<String> propertyChanged;
    private String urlData;
    private boolean disposed;
    private boolean error;
    private boolean loading;
    private Context context;
    private IProductLogger divaLogger;
    public WizardOverlayWebView(Context context) {
        super(context);
        this.context = context;
        setupClient();
    }

    public WizardOverlayWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupClient();
    }

    /**
     * The constructor used by the ModuleWizard view resolver, and the only one that sets
     * divaLogger.
     */
    public WizardOverlayWebView(Context context, AttributeSet attrs, IProductLogger divaLogger) {
        super(context, attrs);
        this.context = context;
        this.divaLogger = divaLogger;
        setupClient();
    }

    @Override
    public IObservable<String> onPropertyChanged() {
        // Created on first request, so every caller shares one subject. After dispose a later call
        // creates a new one.
        if (propertyChanged == null)
            propertyChanged = new Subject<String>();
        return propertyChanged;
    }

    @Override
    public void dispose() {
        // Disposing a second time does nothing.
        if(!disposed) {
            disposed = true;
            if (this.propertyChanged != null)
                this.propertyChanged.dispose();
            this.propertyChanged = null;
        }
    }

    /**
     * Stores the URL for getUrlData and starts loading it. setClearCache does exactly the same.
     */
    public void setUrlData(String data){
        this.urlData = data;
        loadData(data);

    }

    public void setClearCache(String data){
        this.urlData = data;
        loadData(data);
    }

    public boolean getError(){
        return error;
    }

    public boolean getLoading(){
        return loading;
    }

    public String getUrlData(){
        return this.urlData;
    }

    private void loadData(String data){

        // Set before the event is emitted, so an observer that reads getLoading sees true.
        loading = true;
        propertyChanged.onNext("Loading");
        // Passing true also removes cached files on disk, so every load fetches the page again.
        clearCache(true);
        this.clearHistory();
        this.loadUrl(data);
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    private void setupClient() {
        // JavaScript is enabled for every page this view loads. The transparent background lets
        // the overlay beneath show through.
        webSettings.setJavaScriptEnabled(true);
        this.setBackgroundColor(Color.TRANSPARENT);

        this.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                //manage documents not found
                if(view.getTitle()!=null){
                    // Only this exact title counts as an error; any other title, including other
                    // error pages, is treated as a normal load.
                    if(view.getTitle().equals("404 - File or directory not found.")){
                        error = true;
                        if (propertyChanged != null)
                            propertyChanged.onNext("Error");
                        view.setVisibility(View.GONE);
                        divaLogger.deliverLog(LoggingLevel.STANDARD, "Settings file: Error loading the discovery wizard html URL url '" +
                                url + "', using the error image instead (Configuration section: discoveryWizard, parameter in items: htmlWizardUrl)", "error", "discoverywizard");
                    }
                }
                // Runs for every finished page, so observers receive "Loading" with getLoading now
                // false.
                loading = false;
                if (propertyChanged != null)
                    propertyChanged.onNext("Loading");
                super.onPageFinished(view, url);

            }
        });
    }

}
