/*
 * Resolves the ad URIs for a preroll, midroll or postroll from an ad template that is downloaded
 * once on a background thread. Each lookup starts the download if it has not started, then blocks
 * on the Future. It picks the first template whose key matches the requested ad type and whose
 * typeKey matches the roll. Within that template it picks the first target matching the video's
 * live or on-demand state, falling back to a "*" target. Each of that target's items is mapped
 * through the path composer. The chosen template name and target language are kept in fields that
 * getID and getLang read back, so callers must read them right after the lookup.
 */
package com.renrovo.advertising;

import android.content.Context;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.AdvertisingSettings;
import com.renrovo.settings.ISettingsProvider;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AdvertisingIdentifierProvider implements IAdvertisingIdentifierProvider {
	
	/**
	 * Target key that matches any video state; such targets are only used when no target matches
	 * the video's own state.
	 */
	private static final String VIDEO_ANY = "*";
	private static final String VIDEO_LIVE = "LIVE";
	private static final String VIDEO_VOD = "ONDEMAND";
	private static final String TYPE_PREROLL = "PRE";
	private static final String TYPE_MIDROLL = "MID";
	private static final String TYPE_POSTROLL = "POS";

	@IInjector.Inject private Context context;
	@IInjector.Inject private ISettingsProvider settings;
	@IInjector.Inject private IProductLogger logger;
	@IInjector.Inject private IPathComposer pathComposer;
	/**
	 * Built directly with new rather than through the injector.
	 */
	public static final AdvertisingIdentifierProvider empty = new AdvertisingIdentifierProvider();

	private String advertisingUrl;
	private AdvertsingIdentifierProviderParser advertisingIdentifierProviderParser;

	/**
	 * Set only when a lookup finds a template, so a lookup that finds nothing leaves the previous
	 * template's name in place.
	 */
	private String adID;
	/**
	 * Set only when a lookup finds a target; like adID it keeps the previous value otherwise.
	 */
	private String lang;
	
	/*
	 * Ad Template mappings to their Rolls
	 */
	private Future<AdTemplate> adTemplate;

	/**
	 * Runs once injection completes; every lookup depends on the parser and URL set here.
	 */
	@IInjector.InjectCompleted
	protected void created() {
		AdvertisingSettings adTemplatesSettings = settings.pull(AdvertisingSettings.class);
		this.advertisingIdentifierProviderParser = new AdvertsingIdentifierProviderParser(logger);
		this.advertisingUrl = pathComposer.compose(adTemplatesSettings.adTemplatePath);
	}

	@Override
	public List<String> getPrerolls(final VideoData videodata) {
		// The ad type to match comes from the video's preroll field.
		return getRollsFor(videodata, videodata.preroll, TYPE_PREROLL);
	}

	/**
	 * Follows the same steps as getRollsFor, but the template key comes from the caller instead of
	 * from a VideoData field.
	 */
	@Override
	public List<String> getMidrolls(final VideoData videodata, final String templateMidrollKey) {
		beginDownloadAdvertising();
		List<String> ret;
		AdTemplate.Template template = null;
		try {
			// get() blocks until the download ends; an interrupted or failed download leaves
			// template null and the result empty.
			template = Iterables.monoFrom(adTemplate.get().templates)
					.where(templateForVideoDataAdType(templateMidrollKey))
					.where(templateForTypeKey(TYPE_MIDROLL))
					.firstOrDefault();
		} catch (InterruptedException | ExecutionException e) { }
		
		if (template == null)
			ret = Collections.emptyList();
		else {
			setID(template.name);
			// Matching targets are placed ahead of "*" targets, so for a live video with targets
			// [*, LIVE] the LIVE target wins.
			AdTemplate.Target target = Iterables.monoFrom(template.targets)
					.where(targetForVideoData(videodata))
					.concat(Iterables.monoFrom(template.targets).where(targetForAny))
					.firstOrDefault();
			if (target == null)
				ret = Collections.emptyList();
			else {
				setLang(target.language);
				ret = Iterables.monoFrom(target.items)
						.select(attributesFromTemplate)
						.toList();
				if (ret == null)
					ret = Collections.emptyList();
			}
		}
		return ret;
	}

	@Override
	public List<String> getPostrolls(final VideoData videodata) {
		return getRollsFor(videodata, videodata.postroll, TYPE_POSTROLL);
	}
	
	@Override
	public String getID() {
		return adID;
	}
	
	private void setID(String adID) {
		this.adID = adID;
	}
	
	@Override
	public String getLang() {
		return lang;
	}

	private void setLang(String lang) {
		this.lang = lang;
	}

	
	/**
	 * Shared lookup for prerolls and postrolls; advType selects the template key and typeKey the
	 * roll.
	 */
	private List<String> getRollsFor(final VideoData videodata, String advType, String typeKey) {
		beginDownloadAdvertising();
		List<String> ret;
		AdTemplate.Template template = null;
		try {
			template = Iterables.monoFrom(adTemplate.get().templates)
					.where(templateForVideoDataAdType(advType))
					.where(templateForTypeKey(typeKey))
					.firstOrDefault();
		} catch (InterruptedException | ExecutionException e) { }
		
		if (template == null)
			ret = Collections.emptyList();
		else {
			setID(template.name);
			AdTemplate.Target target = Iterables.monoFrom(template.targets)
					.where(targetForVideoData(videodata))
					.concat(Iterables.monoFrom(template.targets).where(targetForAny))
					.firstOrDefault();
			if (target == null)
				ret = Collections.emptyList();
			else {
				setLang(target.language);
				ret = Iterables.monoFrom(target.items)
						.select(attributesFromTemplate)
						.toList();
				if (ret == null)
					ret = Collections.emptyList();
			}
		}
		return ret;
	}
	
	/**
	 * Only the first call, while adTemplate is still null, starts a download; later calls reuse
	 * the same Future.
	 */
	private void beginDownloadAdvertising()
	{
		if (adTemplate == null) {
			ExecutorService ex = Executors.newFixedThreadPool(1);
			adTemplate = ex.submit(new Callable<AdTemplate>() {
				@Override
				public AdTemplate call() throws Exception {
					return doDownloadAdvertisingAsync();
				}
			});
			// shutdown lets the already submitted task finish and the single worker thread exit
			// afterwards.
			ex.shutdown();
		}
	}

	/**
	 * Runs on the worker thread and returns AdTemplate.empty without any network call when the URL
	 * is empty, or after logging when the fetch yields no value.
	 */
	private AdTemplate doDownloadAdvertisingAsync() {
		AdTemplate ret;
		if (advertisingUrl.equals("")) {
			ret = AdTemplate.empty;
		} else {
			HttpTextProvider httpTextProvider = new HttpTextProvider();
			Exceptional<String> anAdTemplate = httpTextProvider.getContent(advertisingUrl);
			logger.deliverLog(LoggingLevel.DEBUG, "Download adTemplatePath '" + advertisingUrl + "' (defined in configuration advertisement/adTemplatePath)", "error", "advertisementidentifierprovider");
			if (!anAdTemplate.hasValue()) {
				logger.deliverLog(LoggingLevel.STANDARD, "Error connecting to the" + " AD Template URL '" + advertisingUrl + "' (defined in configuration advertisement/adTemplatePath)", "error", "advertisement");
				ret = AdTemplate.empty;
			} else {
				ret = advertisingIdentifierProviderParser.parse(anAdTemplate.value());
			}
		}
		return ret;
	}
	
	/**
	 * A null template or null key never matches.
	 */
	private Predicate<AdTemplate.Template> templateForVideoDataAdType(final String videoDataAdType) {
		return new Predicate<AdTemplate.Template>() {
			@Override
			public Boolean invoke(AdTemplate.Template item) {
				return item != null && item.key != null && item.key.equals(videoDataAdType);
			}
		};
	}
	
	private Predicate<AdTemplate.Template> templateForTypeKey(final String typeKey) {
		return new Predicate<AdTemplate.Template>() {
			@Override
			public Boolean invoke(AdTemplate.Template item) {
				return item != null && item.typeKey != null && item.typeKey.equals(typeKey);
			}
		};
	}
	
	/**
	 * Turns each item's attributes string into a composed path, which becomes one entry of the
	 * returned list.
	 */
	private Func<AdTemplate.Item, String> attributesFromTemplate = new Func<AdTemplate.Item, String>() {
		@Override
		public String invoke(AdTemplate.Item item) {
			return pathComposer.compose(item.attributes);
		}
	};
	
	private Predicate<AdTemplate.Target> targetForVideoData(final VideoData videoData) {
		return new Predicate<AdTemplate.Target>() {
			// Worked out once per predicate; any asset state other than LIVE is treated as
			// ONDEMAND.
			private String videoState = videoData.assetState == VideoData.LIVE ? VIDEO_LIVE : VIDEO_VOD;
			@Override
			public Boolean invoke(AdTemplate.Target item) {
				return item != null && item.key != null && item.key.equals(videoState);
			}
		};
	}
	
	private Predicate<AdTemplate.Target> targetForAny = new Predicate<AdTemplate.Target>() {
		@Override
		public Boolean invoke(AdTemplate.Target item) {
			return item != null && item.key != null && item.key.equals(VIDEO_ANY);
		}
	};
}
