/*
 * Loads a list of videos from a feed URL each time a matching menu action arrives, and exposes the
 * list to bound views. The constructor picks a parser from the format string and subscribes to the
 * overlay status manager's subject. Each action named "leftmenu.videolist." plus the id runs
 * downloadVideos on the thread pool and hands the result to setVideos on the poll scheduler.
 * setVideos then raises the Videos and EmptyListVisibility property changes, and dispose releases
 * both subscriptions.
 */
package com.renrovo.diva.tdmfvideolist.viewmodels;

import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IScheduler;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.diva.tdmfvideolist.dataretrievers.VideoParserMRSS;
import com.renrovo.diva.tdmfvideolist.dataretrievers.VideoParserTdmf;
import com.renrovo.diva.tdmfvideolist.models.Video;
import com.renrovo.diva.tdmfvideolist.models.Videos;
import com.renrovo.path.IPathComposer;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class VideoListViewModel extends ViewModel {

	
	private List<Video> videoList;
	private boolean emptyListVisibility;
	private String contentNotAvailableCaption;
	private IDisposable videoSubscription;
	private IDisposable singleSubscription;
	private String url;
	private IParser<Videos> parser;
	private IScheduler pollScheduler;
	private ICommand videoSelectedCommand;
	private IProductLogger logger;
	
	
	
 	public VideoListViewModel(String url, IPathComposer pathComposer,
			IScheduler pollScheduler, String imageTag, String sizeIdentifier,
			String clientIdentifier, String format, ICommand videoSelectedCommand, IProductLogger logger, IOverlayStatusManager overlayStatusManager,
			IVocabulary vocabularyInternal, final int id) {
		super();
		this.url = url;
		// Starts true so the empty-state caption shows before the first download finishes;
		// setEmptyListVisibility raises an event only when the value actually changes.
		emptyListVisibility = true;
		this.pollScheduler = pollScheduler;
		this.videoSelectedCommand = videoSelectedCommand;
		this.logger = logger;
		setContentNotAvailableCaption(vocabularyInternal.getWord("diva_novideoavailable"));
		
		// The comparison ignores case, so "TDMF" also selects the Tdmf parser; any other value
		// selects the MRSS parser.
		if (format.equalsIgnoreCase("tdmf"))
			this.parser = new VideoParserTdmf(imageTag, sizeIdentifier);
		else
			this.parser = new VideoParserMRSS(logger, clientIdentifier, pathComposer);
		
		
		videoSubscription = Observables.from(overlayStatusManager.getSubject()).subscribe(new Observer<ActionItem>() {

			@Override
			public void onNext(ActionItem obj) {
				// The id is captured from the constructor argument, so with id 3 only actions
				// named "leftmenu.videolist.3" trigger a download.
				if (obj.getName().equals("leftmenu.videolist." + id)) {
					// The download runs on ThreadPoolScheduler.instance, but observeOn delivers
					// the result on pollScheduler, so setVideos and its property events run there;
					// each activation overwrites the handle kept in singleSubscription.
					singleSubscription = Observables.range(0L, 1L, ThreadPoolScheduler.instance) //emit a single item so the download runs each time this menu entry is activated
							.select(downloadVideos())
							.observeOn(VideoListViewModel.this.pollScheduler)
							.subscribe(new Observer<Videos>(){

								@Override
								public void onNext(Videos obj) {
									setVideos(obj.getListVideo());									
								}
					});	
				}
			}
			
		});

	}
 	

	/**
	 * The Long input is ignored. An empty url, a failed fetch, or an IllegalArgumentException from
	 * the parser each yield Videos.empty, and all but the empty url also log. Any other exception
	 * from parse is not caught here.
	 */
	private Func<Long,Videos> downloadVideos(){
		return new Func<Long,Videos>(){

			@Override
			public Videos invoke(Long obj) {
				
				Videos vvv;
				
				if (url.equals(""))
				{
					vvv = Videos.empty;
				}
				else
				{
					HttpTextProvider provider = new HttpTextProvider();
					Exceptional<String> eajson  = provider.getContentUsingReadAll(url);
					String json;				

					if (!eajson.hasValue())
					{
						logger.deliverLog(LoggingLevel.STANDARD, "videoLists: error accessing or parsing the URL '"+url+"', parameter: 'feedUrl', configuration section: 'videoLists'.", "error", "videolist");
						vvv = Videos.empty;
					}
					else
					{
						json = eajson.value();
						try
						{
							vvv = parser.parse(json);
							// A parser result equal to Videos.empty is still returned, but it is
							// logged because the feed may have been unreadable.
							if(vvv.equals(Videos.empty))
								logger.deliverLog(LoggingLevel.STANDARD, "Error accessing or parsing the video list URL: '" + url + "' or empty video list", "error", "videolist");
						}
						catch(IllegalArgumentException exception)
						{
							logger.deliverLog(LoggingLevel.STANDARD, "Error accessing or parsing the video list URL: '" + url + "'", "error", "videolist");
							vvv = Videos.empty;
						}
					}
				}	
				
				
				return vvv;
			}
			
		};
	}
	
	/**
	 * "Videos" is raised on every call, even for the same list; a null or zero-length list makes
	 * EmptyListVisibility true.
	 */
	private void setVideos(List<Video> vlist) {
		this.videoList = vlist;
		this.raisePropertyChanged("Videos");
		setEmptyListVisibility(this.videoList == null || this.videoList.size()<1);
	}

	
	public List<Video> getVideos() {
		return this.videoList;
	}
	
	/**
	 * Every item is reported as openable.
	 */
	public boolean canOpenVideo(Video clickeItem) {
		return true;
	}

	/**
	 * The command receives the video's id, not the Video itself; with no command the click does
	 * nothing.
	 */
	public void doOpenVideo(Video clickedItem) {
		if(videoSelectedCommand!=null && videoSelectedCommand.canExecute(clickedItem.getId()))
			videoSelectedCommand.execute(clickedItem.getId());
	}
	
	public boolean getEmptyListVisibility() {
		return emptyListVisibility;
	}

	private void setEmptyListVisibility(boolean emptyListVisibility) {
		if(this.emptyListVisibility != emptyListVisibility){
			this.emptyListVisibility = emptyListVisibility;
			this.raisePropertyChanged("EmptyListVisibility");
		}
	}

	public String getContentNotAvailableCaption() {
		return contentNotAvailableCaption;
	}

	private void setContentNotAvailableCaption(String contentNotAvailableCaption) {
		if(this.contentNotAvailableCaption != contentNotAvailableCaption){
			this.contentNotAvailableCaption = contentNotAvailableCaption;
			this.raisePropertyChanged("ContentNotAvailableCaption");		
		}
	}
	
	/**
	 * Each handle is null-checked because singleSubscription exists only after the first
	 * activation; both are nulled so a second dispose skips them.
	 */
	@Override
	public void dispose(){
		super.dispose();

		if(singleSubscription != null)
			singleSubscription.dispose();
		
		if(videoSubscription != null)
			videoSubscription.dispose();
		
		videoSubscription = null; 
		singleSubscription = null;
	}
}
