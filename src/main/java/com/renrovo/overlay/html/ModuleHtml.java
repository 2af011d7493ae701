/*
 * Registers the HTML overlay parts with the injector and makes layouts use HtmlOverlayWebView.
 * PROVIDES binds five single-command parsers under IHtmlCommandParser, which HtmlCommandsParser
 * receives as its injected list. It also binds the combined parser, content formatter, overlay
 * factory and command interpreter, all as singletons. init then adds a view resolver to the
 * injected view binder.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.interactive.IViewResolver;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.ioc.TypeName;
import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public class ModuleHtml implements IModule {
	@IInjector.Inject
	private IViewBinder viewBinder;

	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {

		injector.bind(IHtmlCommandParser.class).to(HtmlCommandNavParser.class).asSingleton();
		injector.bind(IHtmlCommandParser.class).to(HtmlCommandNav2Parser.class).asSingleton();
		injector.bind(IHtmlCommandParser.class).to(HtmlCommandCloseParser.class).asSingleton();
		injector.bind(IHtmlCommandParser.class).to(HtmlCommandCloseAllParser.class).asSingleton();
		injector.bind(IHtmlCommandParser.class).to(HtmlCommandLinkParser.class).asSingleton();

		// The anonymous TypeName subclass carries the generic type IParser<List<HtmlCommand>>, which a
		// class literal cannot express.
		injector.bind(new TypeName<IParser<List<HtmlCommand>>>(){}).to(HtmlCommandsParser.class).asSingleton();
		injector.bind(IHtmlContentFormatter.class).to(HtmlContentFormatter.class).asSingleton();

		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayHtmlFactory.class).asSingleton();
		injector.bind(IHtmlCommandInterpreter.class).to(HtmlCommandInterpreter.class).asSingleton();
	}


	@Override
	public void init() {

		viewBinder.registerViewResolver(new IViewResolver() {
			@Override
			public void setLogger(ILogger logger) {

			}

			@Override
			public View createView(String name, Context context, AttributeSet attr) {
				// Any view name ending in "WebView", including a plain WebView tag, gets an
				// HtmlOverlayWebView built with the layout attributes; other names return null.
				return name.endsWith("WebView") ? new HtmlOverlayWebView(context, attr) : null;
			}
		});
	}

	@Override
	public void initUI() {

	}

	@Override
	public void dispose() {

	}

}
