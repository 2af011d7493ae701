/*
 * Backs an HTML overlay view. Each HtmlItem from the items stream is downloaded, passed through
 * the content formatter and published as UrlData, ContentWidth and ContentHeight property changes
 * on the UI thread; when an item gives no content, the overlay is closed instead. Navigation URLs
 * reach canNavigate and doNavigate, which strip them to a command string and hand it to the
 * command interpreter under this overlay's name. dispose ends the items subscription.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.overlays.data.HtmlItem;
import com.renrovo.overlays.data.OverlayEntry;

import java.net.URI;

public class HtmlViewModel extends ViewModel {

	private boolean loading;
	private int contentHeight;
	private int contentWidth;
	private String[] urlData;
	private boolean overlayWidthLargerThanScreen;
	private IOverlayNavigationManager navigationManager;
	
	private IHtmlCommandInterpreter commandHandler;
	private DisplayMetrics displayMetrics;
	private IHtmlContentFormatter contentFormatter;
	private IContentProvider<String> contentProvider;
	private String overlayName;
	private IObservable<HtmlItem> items;
	private IDisposable itemsSubscription;
	private Context context;

	public HtmlViewModel(
			Context context,
			IOverlayNavigationManager navigationManager, 
			IHtmlCommandInterpreter commandHandler, 
			IHtmlContentFormatter contentFormatter,
			IContentProvider<String> contentProvider, 
			IObservable<HtmlItem> items, 
			String overlayName,
			OverlayEntry.PngEntry overlayEntry) {
		super();
		this.context = context;
		this.commandHandler = commandHandler;
		this.items = items;
		this.urlData = new String[0];
		this.contentFormatter = contentFormatter;
		this.contentProvider = contentProvider;
		this.overlayName = overlayName;
		this.navigationManager = navigationManager;

		this.displayMetrics = context.getResources().getDisplayMetrics();

		// The initial size comes from the overlay entry as it is, without the dp-to-pixel
		// conversion applied to later items.
		if (overlayEntry != null) {
			this.setContentWidth(overlayEntry.Width);
			Log.e("OVERLAY", "Initial Width: " + overlayEntry.Width);
			this.setContentHeight(overlayEntry.Height);
		}
		
		// Download and formatting run inside select, before observeOn, so they happen on the
		// thread that emits the item; only onNext runs on the UI thread, where the properties are
		// raised.
		itemsSubscription = Observables
				.from(this.items)
				.select(contentDataFromUrl)
				.observeOn(UiThreadScheduler.instance)
				.subscribe(
						new Observer<ContentData>() {
							@Override
							public void onNext(ContentData contentData) {
								// null means the item had no URI or gave no content, so the
								// overlay is closed rather than showing an empty page.
								if (contentData == null) {
									HtmlViewModel.this.navigationManager.close(HtmlViewModel.this.overlayName);
								} else {
									// Five elements in loadDataWithBaseURL order, which
									// HtmlOverlayWebView.setUrlData selects by array length; the
									// item's URI is the base URL, so relative links resolve
									// against it.
									String[] urlData = {
											contentData.url, // baseUrl
											contentData.data, // data
											"text/html", // mimeType
											"UTF-8", // encoding
											"" // historyUrl
									};
									HtmlViewModel.this.setContentHeight(getValueInPixel(contentData.height));
									HtmlViewModel.this.setContentWidth(getValueInPixel(contentData.width));
									HtmlViewModel.this.setUrlData(urlData);
								}
							}

							@Override
							public void onError(Exception exc) {
								super.onError(exc);
								Log.e("DBG", "onError exc: " + exc);
							}
						});
	}

	public boolean canNavigate(String arg) {
		return true;
	}

	public void doNavigate(String arg) {
		doCommandsFromNavigationUri(arg);
	}

	/**
	 * Unlike the size setters, this raises a change even when the same array is set again.
	 */
	private void setUrlData(String[] value) {

		urlData = value;
		this.raisePropertyChanged("UrlData");
	}

	public String[] getUrlData() {
		return urlData;
	}

	private void setLoading(boolean value) {

		if(value != loading) {

			loading = value;
			this.raisePropertyChanged("Loading");
		}
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Only a changed value raises ContentWidth, so repeated items of the same size send no
	 * notification.
	 */
	private void setContentWidth(int value) {
		if (value != contentWidth) {
			contentWidth = value;
			this.raisePropertyChanged("ContentWidth");
		}
	}

	public int getContentWidth() {
		return contentWidth;
	}

	private void setContentHeight(int value) {
		if (value != contentHeight) {
			contentHeight = value;
			this.raisePropertyChanged("ContentHeight");
		}
	}

	public int getContentHeight(){
		return contentHeight;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (itemsSubscription != null) {
			itemsSubscription.dispose();
			itemsSubscription = null;
		}
		
		items = null;
	}

	/**
	 * Treats the value as density-independent pixels; for example, 100 at density 2.0 gives 200.
	 */
	private int getValueInPixel(int value) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
	}

	private void doCommandsFromNavigationUri(String url) {

		String toParse = extractCommandStringFromUri(url);

		Log.e("OVERLAY", "url: " + toParse);
		commandHandler.doCommands(overlayName, toParse);
	}

	private String extractCommandStringFromUri(String url) {
		try {
			URI uri = URI.create(url);
			url = uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getPath();
		} catch(Exception err) {
			// not a valid URI: use the raw string
		}
		int start = url.indexOf("/");
		start =  start >= 0 ? start + 1 : 0;
		return url.substring(start);
	}
	
	/**
	 * A failed fetch is logged and becomes an empty string, which contentDataFromUrl turns into
	 * null and so into closing the overlay.
	 */
	private String downloadHtmlPageData(String url) {
		final String result;

		Exceptional<String> contentResult = contentProvider.getContent(url);
		if (!contentResult.hasValue()) {
			logger.error("failed getting content from '" + url + "', exception: " + contentResult.exception());
			result = "";
		} else {
			result = contentResult.value();
		}

		return result;
	}

	private String formatHtmlPageData(String htmlPageData) {
		return contentFormatter.format(htmlPageData);
	}

	private static class ContentData {
		public final String url;
		public final String data;
		public final int width;
		public final int height;

		public ContentData(String url, String data, int width, int height) {
			this.url = url;
			this.data = data;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * An empty URI skips the download; an empty or null result after formatting gives null.
	 */
	private Func<HtmlItem, ContentData> contentDataFromUrl = new Func<HtmlItem, ContentData>() {
		@Override
		public ContentData invoke(HtmlItem input) {
			String data =  "";
			if(!input.Uri.equals("")) {
				data = downloadHtmlPageData(input.Uri);
				data = formatHtmlPageData(data);
			}
			return data != null && !data.equals("") ? new ContentData(input.Uri, data, input.width, input.height) : null;
		}
	};
}
