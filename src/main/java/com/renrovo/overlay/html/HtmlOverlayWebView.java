/*
 * A WebView for HTML overlays that passes page start, page finish, load errors and link navigation
 * on to four replaceable ICommands, and loads content described by a string array. setupClient,
 * run from each constructor, installs a WebViewClient whose callbacks read the command fields at
 * call time, so commands set later still take effect. Width changes also switch the overview and
 * wide-viewport settings according to the screen width.
 */
package com.renrovo.overlay.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrovo.diva.binding.interfaces.ICommand;

public class HtmlOverlayWebView extends WebView {

	/**
	 * These are never null: each setter maps null to ICommand.empty, so the client callbacks call
	 * them without checks.
	 */
	private ICommand 
		failed = ICommand.empty,
		pageFinish = ICommand.empty,
		pageStart = ICommand.empty,
		navigate = ICommand.empty;
	
	
	/**
	 * Field initializers run after the WebView super constructor and before the constructor body,
	 * so webSettings is set by the time setupClient uses it.
	 */
	private WebSettings webSettings = getSettings();
	private Context context;
	
	public HtmlOverlayWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setupClient();
	}

	public HtmlOverlayWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setupClient();
	}

	public HtmlOverlayWebView(Context context){
		
		super(context);
		this.context = context;
		this.setupClient();
	}
	
	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
	}
	
	public ICommand getFailed() {
		return failed;
	}

	public void setFailed(ICommand value) {
		
		if(value == null)
			failed = ICommand.empty;
		else
			failed = value;			
	}	
	
	public ICommand getPageFinish() {
		
		return pageFinish;
	}

	public void setPageFinish(ICommand value) {
		
		if(value == null)
			pageFinish = ICommand.empty;
		else
			pageFinish = value;			
	}
	
	public ICommand getPageStart() {
		return pageStart;
	}

	public void setPageStart(ICommand value) {
		
		if(value == null)
			pageStart = ICommand.empty;
		else
			pageStart = value;		
	}
	
	public ICommand getNavigate() {
		return navigate;
	}

	public void setNavigate(ICommand value) {
		
		if(value == null)
			navigate = ICommand.empty;
		else
			navigate = value;		
	}
	
	private String[] currentUrlData;
	
	/**
	 * The array length picks the load method. One or two elements load data[0] as a URL; three go
	 * to loadData as data, mime type and encoding; five go to loadDataWithBaseURL in its parameter
	 * order, which is the layout HtmlViewModel builds. Any other length, including null treated as
	 * empty, loads nothing but is still stored for getUrlData.
	 */
	public void setUrlData(String[] data)
	{
		if (data == null)
			data = new String[0];
		
		currentUrlData = data;
		
		switch (data.length) {
		case 1:
			this.loadUrl(data[0]);
			break;
		case 3:
			this.loadData(data[0], data[1], data[2]);
			break;
		case 5:
			this.loadDataWithBaseURL (data[0], data[1], data[2], data[3], data[4]);
			break;
		case 2:
			this.loadUrl(data[0]);
			break;
		}
		
	}
	
	public String[] getUrlData()
	{
		return currentUrlData;
	}
	
	/**
	 * When the requested width exceeds the screen width in pixels, overview mode and the wide
	 * viewport are turned on so the page is laid out wide and scaled to fit. For example, 1500 on
	 * a 1080-pixel screen enables both, and 800 disables them. The view needs existing layout
	 * params.
	 */
	public void setWidth(int value)
	{
		if (value != this.getWidth()) {
			Log.e("WEBOVERLAY", "width: " + context.getResources().getDisplayMetrics().widthPixels + " height: " + context.getResources().getDisplayMetrics().heightPixels );
			if(value > context.getResources().getDisplayMetrics().widthPixels) {
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setUseWideViewPort(true);
			}
			else {
				webSettings.setLoadWithOverviewMode(false);
				webSettings.setUseWideViewPort(false);
			} 
			ViewGroup.LayoutParams p = getLayoutParams();
			p.width = value;
			this.setLayoutParams(p);
		}
	}

	public void setHeight(int value)
	{
		if (value != this.getHeight()) {
			ViewGroup.LayoutParams p = getLayoutParams();
			p.height = value;
			this.setLayoutParams(p);
		}
	}
	
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setupClient() {

		currentUrlData = new String[0];
		
		WebViewClient webClient = new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				if(pageFinish.canExecute(url))
					pageFinish.execute(url);
				
				
				// The transparent background is reapplied on every page event.
				HtmlOverlayWebView.this.setBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				if(failed.canExecute(failingUrl))
					failed.execute(failingUrl);
			}	
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				if(pageStart.canExecute(url))
					pageStart.execute(url);
				
				
				HtmlOverlayWebView.this.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// Returning true stops the WebView from loading the URL itself, so each link goes only
			// to the navigate command.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if(navigate.canExecute(url))
					navigate.execute(url);
				
				
				HtmlOverlayWebView.this.setBackgroundColor(Color.TRANSPARENT);
				
				return true;
			}
		};
				
		// JavaScript is on for page scripts, while automatic windows, file access, zoom controls
		// and the database are off; display zoom controls exist only from Honeycomb on, hence the
		// version check.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
	    webSettings.setAllowFileAccess(false);
	    
	    webSettings.setBuiltInZoomControls(false);
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    	webSettings.setDisplayZoomControls(false);
	    }
	    webSettings.setDatabaseEnabled(false);
	    webSettings.setLightTouchEnabled(false);

	    this.setWebViewClient(webClient);
	    this.setBackgroundColor(Color.TRANSPARENT);
	}
}
