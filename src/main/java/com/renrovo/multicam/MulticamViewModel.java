/*
 * Drives a multicam view: it loads a playground description once in the background, picks the
 * asset that best fits the display, and builds a background image plus per-camera icons. Each
 * selection resets every camera to inactive, marks the cameras that have an association as active
 * and the selected one as current, then reloads the matching icons and the lightbeam image. The
 * composite cameras drawable is rebuilt only once every camera icon and the beam have arrived.
 * Taps map a normalized point to a camera and open its associated video. Properties are published
 * through raisePropertyChanged for binding.
 */
package com.renrovo.multicam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.HttpBitmapProvider;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.diva.tdmf.Cache;
import com.renrovo.diva.tdmf.ICache;
import com.renrovo.path.IPathComposer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MulticamViewModel extends ViewModel {
    //region private

    private final static String active      = "active";
    private final static String inactive    = "inactive";
    private static String assetDefault      = "Default";
    private static String assetActive       = "_Active";
    private static String assetInactive     = "_Inactive";
    private static String assetSelect       = "_Select";
    private static String assetLightbeam    = "_Lightbeam";

	/**
	 * Pending icon loads keyed by camera Id; replaced on every selection, so callbacks compare
	 * against it to drop results from an older selection.
	 */
	private HashMap<String, Observable<Drawable>> camerasWithObservableDrawable = new HashMap<>();
	/**
	 * Icons already loaded for the current selection, keyed by camera Id; the cameras are drawn
	 * once it holds as many entries as the pending map.
	 */
	private HashMap<String, Drawable> camerasWithDrawable = new HashMap<>();

    private MulticamPlaygroundCamerasEntry.Asset best;

    private IActionItemStore actionItemStore;
    private String maximizeAction;
    private IDisposable playgroundDataSubscription;
    private IDisposable playgroundImageSubscription;
    private IDisposable cameraImageActiveSubscription;
    private IDisposable cameraImageSelectSubscription;
    private IDisposable cameraImageBeamSubscription;
    private IDisposable cameraImageInactiveSubscription;
    private IDisposable eventsSubscription;
    private IDisposable backCommandSubscription;
    private Context context;
    private List<MulticamAssociation> associations;
    private List<MulticamPlaygroundCamerasEntry.Camera> cameras;
    /**
     * Index into cameras of the selected camera, or -1 when nothing is selected or the selected
     * camera has no association.
     */
    private int selectedCameraIndex;
    private ICommand openVideo;
    private IAnalyticsEventTracker eventTracker;
    private Drawable playgroundDrawable;
    private MulticamCameraDrawable	camerasDrawable;
    private int width;
    private int height;
    private boolean fieldExist;
    private boolean assetEmpty;
    private IPathComposer pathComposer;
    private String fieldPath;
    /**
     * Last requested camera Id; kept so a selection made before the playground has loaded is
     * applied again when the data arrives.
     */
    private String camId = "";
    private String pngEntryTarget;
    private ActionItem item;
    private boolean beamExist;
    private Drawable drawableBeam;
    private IProductLogger logger;
    private ICache cache;
    private IContentProvider<Bitmap> provider;
    private ICachingBitmap cachingBitmap;

    private MulticamResolver resolver;

    //endregion

    //region actions

    public MulticamViewModel(Context context, IActionItemStore actionItemStore, List<MulticamAssociation> associations, String maximizeAction, String fieldPath, String pngEntryTarget, IObservable<MulticamAssociation> events, IObservable<Boolean> backCommand, ICommand commandOpen, IAnalyticsEventTracker eventTracker, IPathComposer pathComposer, IProductLogger logger){
        this.actionItemStore = actionItemStore;
        this.maximizeAction = maximizeAction;
        this.fieldPath = pathComposer.compose(fieldPath);
        this.pathComposer = pathComposer;
        this.pngEntryTarget = pngEntryTarget;
        this.context = context;
        this.associations = associations;
        this.cameras = Collections.emptyList();
        this.selectedCameraIndex = -1;
        this.resolver = new MulticamResolver();
        this.openVideo = commandOpen;
        this.eventTracker = eventTracker;
        // A single cache backs the bitmap loader, so icon paths requested again on each selection
        // can be served from it.
        this.cache = new Cache(50000);
        this.provider = new HttpBitmapProvider();
        this.cachingBitmap = new CachingBitmap(provider, cache);
        this.item = this.actionItemStore.get(maximizeAction);
        this.logger = logger;

        // Carica una sola volta in background i dati del playground e aggiorna i cameras
        playgroundDataSubscription = Observables.range(0L, 1L, ThreadPoolScheduler.instance)
                .select(playgroundEntryFromPath)
                .where(playgroundValid)
                .observeOn(UiThreadScheduler.instance)
                .subscribe(new Observer<MulticamPlaygroundCamerasEntry>() {
                    // Runs on the UI thread for the single valid entry; the camera list must be
                    // filled before selectionCamera can match any Id.
                    @Override public void onNext(MulticamPlaygroundCamerasEntry obj) {
                        updatePlaygroundData(obj);
                        updateCameraData(obj);
                        selectionCamera(camId);
                        // The load happens only once, so the subscription is released as soon as
                        // the entry is handled.
                        playgroundDataSubscription = unsubscribe(playgroundDataSubscription);
                    }
                });

		// Each external association event reselects its camera and redraws the icons.
		eventsSubscription = Observables.from(events).observeOn(UiThreadScheduler.instance).subscribe(new Observer<MulticamAssociation>() {
			@Override public void onNext(MulticamAssociation obj) {
                selectionCamera(obj.camId);
			}
		});

		// A true back signal cancels the maximize action item; false is ignored.
		backCommandSubscription = Observables.from(backCommand).observeOn(UiThreadScheduler.instance)
				.subscribe(new Observer<Boolean>() {
					@Override public void onNext(final Boolean state) {
						if (state) { // se true annulla l'action item del maximize
							item.cancel();
						}
					}
				});
    }

    /**
	 * Indica se si puo' massimizzare il multicam o meno
	 * @return true si puo' massimizzare
	 */
	public boolean canMaximize() {
        return true;
	}

    /**
     * Esegue il massimize
     */
    public void doMaximize() {
        // Maximizing is done by cancelling the maximize action item fetched in the constructor.
        item.cancel();
    }

    /**
     * Verifica se si e' in grado di effettuare il Tap
     * @param args coordinate normalizzate del tap (x, y)
     * @return true se il tap e' gestibile
     */
	public boolean canTap(float[] args) {
        // A tap is accepted only with exactly two coordinates and after the cameras drawable has
        // been built.
        return args != null && args.length == 2 && camerasDrawable != null;
	}

    /**
     * Esegue il tap
     * @param args coordinate normalizzate del tap (x, y)
     */
    public void doTap(float[] args) {
        MulticamAssociation item = null;
        if (args != null && args.length == 2 && camerasDrawable != null) {
			// Coordinates are normalized, so the drawable resolves which camera, if any, sits at
			// that point.
			MulticamPlaygroundCamerasEntry.Camera cam = camerasDrawable.getCameraAtNormalPosition(args[0], args[1]);
            if (cam != null && openVideo != null) {
                // If several associations share the camera Id, the last one in the list wins.
                for (MulticamAssociation multicamAssociation : associations) {
                    if (cam.Id.equals(multicamAssociation.camId)) {
                        item = multicamAssociation;
                }
            }

            // Only cameras marked active by the last selection log the open-on-field analytics
            // event.
            if (cam.state.equals(active)) {
                // se è attiva, metti l'evento di apertura del field
                eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsMulticamEventOpenMulticamOnField("multicam.cam", item.camId, item.videoId));
            }
            // The video opens only when the command accepts the association; the maximize item is
            // cancelled either way.
            if (item != null) {
                // quando anche solo una cam è attiva il comando sarà quello di apertura del filmato assegnato a quella cam
                if (openVideo.canExecute(item)) {
                    openVideo.execute(item);
                }
                // The action item is read again from the store here rather than reusing the one
                // cached at construction.
                ActionItem actionitem = actionItemStore.get(maximizeAction);
                actionitem.cancel();
                }
            }
        }
    }

    /**
     * Ritorna l'immagine di rappresentazione del multicam abilitato
     * @return drawable
     */
	public Drawable getBigImage() {
        return playgroundDrawable;
	}

    /**
     * Ritorna l'insieme delle cameras
     * @return drawable delle cameras
     */
	public Drawable getCamerasImage() {
        return camerasDrawable;
	}

    /**
     * Ritorna la larghezza dell'asset selezionato
     * @return larghezza
     */
	public int getWidth() {
        return width;
	}
	private void setWidth(int value) {
        this.width = value;
        raisePropertyChanged("Width");
	}

    /**
     * Ritorna l'altezza dell'asset selezionato
     * @return altezza
     */
	public int getHeight() {
        return height;
	}

    private void setHeight(int value) {
        this.height = value;
        raisePropertyChanged("Height");
	}

    /**
     * Indica se l'asset corrente e' assente
     * @param value true assente, altrimenti definito
     */
    private void setAssetEmpty(boolean value) {
        this.assetEmpty = value;
        raisePropertyChanged("AssetEmpty");
    }

    /**
     * Ritorna l'informazione inerente l'asset se definito o meno
     * @return true assente, altrimenti definito
     */
    public boolean getAssetEmpty() {
        return assetEmpty;
    }

    private void setFieldExist(boolean value) {
        this.fieldExist = value;
        raisePropertyChanged("FieldExist");
    }

	public boolean getFieldExist() {
        return fieldExist;
	}

    /**
     * Rilascia le risorse
     */
    @Override public void dispose() {
        // unsubscribe returns null, so each field is cleared and calling dispose again does
        // nothing.
        playgroundDataSubscription = unsubscribe(playgroundDataSubscription);
        cameraImageActiveSubscription = unsubscribe(cameraImageActiveSubscription);
        playgroundImageSubscription = unsubscribe(playgroundImageSubscription);
        cameraImageBeamSubscription = unsubscribe(cameraImageBeamSubscription);
        cameraImageInactiveSubscription = unsubscribe(cameraImageInactiveSubscription);
        cameraImageSelectSubscription = unsubscribe(cameraImageSelectSubscription);
        eventsSubscription = unsubscribe(eventsSubscription);
        backCommandSubscription = unsubscribe(backCommandSubscription);
    }

    //endregion

    //region private
    private void updateCamerasDrawable() {
		// With no cameras there is nothing to draw, so the pending loads are left alone.
		if (cameras.size() >= 1) {
			camerasWithDrawable.clear();
            for (final Map.Entry<String, Observable<Drawable>> entry : camerasWithObservableDrawable.entrySet()) {
                entry.getValue().subscribe(new Observer<Drawable>() {
					@Override public void onNext(Drawable obj) {
						// The identity check discards a bitmap that belongs to a load since
						// replaced by a newer selection.
						if (obj != null && camerasWithObservableDrawable.get(entry.getKey()) == entry.getValue()) {
                            camerasWithDrawable.put(entry.getKey(), obj);

                            // Drawing waits for both conditions; whichever arrives last, an icon
                            // or the beam (which calls this method again), triggers drawCameras.
                            if (camerasWithDrawable.size() == camerasWithObservableDrawable.size() && beamExist) {
								drawCameras();
							}
						}
					}
				});
			}
		}
	}

	private void drawCameras() {
        // A new drawable is built each time, carrying the current selected index, icons and beam.
        camerasDrawable = new MulticamCameraDrawable(cameras, selectedCameraIndex ,camerasWithDrawable, drawableBeam);
        raisePropertyChanged("CamerasImage");
	}

	private void updatePlaygroundBigDrawable(Drawable image) {
        playgroundDrawable = image;
        raisePropertyChanged("BigImage");
    }

    /**
     * Recupera la lista di camere partendo dall'oggetto che rappresenta il file playground
     * @param camera oggetto che rappresenta il playground
     */
    private void updateCameraData(MulticamPlaygroundCamerasEntry camera) {
        // Also publishes the chosen asset's Width and Height as properties.
        best = bestEntry(camera);
        // Nel caso di asset non trovato (Target vuoto)
        // Comportamento: non visualizzare il plugin, cioè l'icona del field
        if (best.Target.equals("")){
            setFieldExist(false);
            setAssetEmpty(true);
        } else {
            this.cameras = camera.Cameras;
            createAssetOfCamera(best, cameras);
        }
    }

    private void createAssetOfCamera(MulticamPlaygroundCamerasEntry.Asset asset, List<MulticamPlaygroundCamerasEntry.Camera> cameras) {
        for (MulticamPlaygroundCamerasEntry.Camera camera : cameras) {
            // Each camera looks up "<AssetKey>_Active" and falls back to "Default_Active"; for
            // AssetKey "Cam3" the keys tried are "Cam3_Active" then "Default_Active". The other
            // three suffixes follow the same rule.
            camera.assetActive = asset.Images.get(asset.Images.containsKey(camera.AssetKey + MulticamViewModel.assetActive) ?
                    camera.AssetKey + MulticamViewModel.assetActive :
                    MulticamViewModel.assetDefault + MulticamViewModel.assetActive);
            camera.assetInactive = asset.Images.get(asset.Images.containsKey(camera.AssetKey + MulticamViewModel.assetInactive) ?
                    camera.AssetKey + MulticamViewModel.assetInactive :
                    MulticamViewModel.assetDefault + MulticamViewModel.assetInactive);
            camera.assetSelect = asset.Images.get(asset.Images.containsKey(camera.AssetKey + MulticamViewModel.assetSelect) ?
                    camera.AssetKey + MulticamViewModel.assetSelect :
                    MulticamViewModel.assetDefault + MulticamViewModel.assetSelect);
            camera.assetLightbeam = asset.Images.get(asset.Images.containsKey(camera.AssetKey + MulticamViewModel.assetLightbeam) ?
                    camera.AssetKey + MulticamViewModel.assetLightbeam :
                    MulticamViewModel.assetDefault + MulticamViewModel.assetLightbeam);
        }
    }

    /**
     * Clearing beamExist stops any drawing until the beam for the new selection has been set.
     */
    private void resetState() {
        this.beamExist = false;
        for (MulticamPlaygroundCamerasEntry.Camera camera : cameras) {
            camera.state = MulticamViewModel.inactive;
            camera.current = false;
        }
    }

    /**
     * A camera becomes current only if it is the selected one and also has an association; the
     * other associated cameras become active, and the rest stay inactive from resetState.
     */
    private void distinctActiveAndInactive(MulticamPlaygroundCamerasEntry.Camera cameraCurrent) {
        selectBeamForCamera(cameraCurrent);
        this.selectedCameraIndex = -1;

        for (MulticamAssociation multicam : associations) {
            String camId = multicam.camId;
            for (int i = 0; i < cameras.size(); i++) {
                // Because this runs once per association, a camera Id missing from associations is
                // never marked current, even when selected.
                if (cameras.get(i).Id.equals(camId) && cameraCurrent != null &&
                        cameras.get(i).Id.equals(cameraCurrent.Id)) {
                    this.selectedCameraIndex = i;
                    cameras.get(i).current = true;
                } else if (cameras.get(i).Id.equals(camId)) {
                    cameras.get(i).state = active;
                }
            }
        }
    }

    /**
     * Seleziona la camera indicata e aggiorna lo stato delle cameras
     * @param camId id della camera selezionata
     */
    private void selectionCamera(String camId) {
        MulticamPlaygroundCamerasEntry.Camera myCamera = null;
        // Stored before the lookup, so an Id that matches no camera yet is still kept for the
        // reload after the playground data arrives.
        this.camId = camId;

        for (MulticamPlaygroundCamerasEntry.Camera camera : cameras) {
            if (camera.Id.equals(camId)){
                myCamera = camera;
                break;
            }
        }
        // The order matters: states are reset, then reassigned, and only then are icons chosen
        // from those states.
        resetState();
        distinctActiveAndInactive(myCamera);
        updateInactiveActiveSelectedCamera();
    }

    /**
     * Aggiorna le icone dei cameras
     */
    private void updateInactiveActiveSelectedCamera() {
        // Clearing first means callbacks still pending from the previous selection fail their
        // identity check and are ignored.
        camerasWithObservableDrawable.clear();

        for (final MulticamPlaygroundCamerasEntry.Camera camera : cameras) {
            // The path depends on the state just set: current uses the select image, active the
            // active image, inactive the inactive image.
            Observable<Bitmap> bitmap = imageFromPath(camera);

            Observable<Drawable> drawable = bitmap.select(new Func<Bitmap, Drawable>() {
                @Override
                public Drawable invoke(Bitmap obj) {
                    return new BitmapDrawable(context.getResources(), obj);
                }
            });
            camerasWithObservableDrawable.put(camera.Id, drawable);
        }
        updateCamerasDrawable();
    }

    /**
     * Aggiorna l'immagine di background per l'immagine del multicam abilitato al field
     */
    private void updatePlaygroundData(MulticamPlaygroundCamerasEntry playground) {
        // An asset with an empty Target is treated as no usable asset and hides the field.
        MulticamPlaygroundCamerasEntry.Asset playgroundBest = bestEntry(playground);
        // Nel caso di asset non trovato (Target vuoto)
        // Comportamento: non visualizzare il plugin, cioè l'icona del field
        if (playgroundBest.Target.equals("")){
            setFieldExist(false);
            setAssetEmpty(true);
        } else {
            // The background image is read from the asset's "Bg" entry, with its path run through
            // the path composer.
            Observable<Bitmap> bitmap = imageFromPath(pathComposer.compose(playgroundBest.Images.get("Bg")));
            Observable<Drawable> drawable = bitmap.select(new Func<Bitmap, Drawable>() {
                @Override public Drawable invoke(Bitmap obj) {
                    return obj == null ? null : new BitmapDrawable(context.getResources(), obj);
                }
            });

            // A bitmap that fails to load yields null, which hides the field and marks the asset
            // as empty.
            drawable.observeOn(UiThreadScheduler.instance).subscribe(new Observer<Drawable>() {
                @Override public void onNext(Drawable obj) {
                    if (obj != null) {
                        updatePlaygroundBigDrawable(obj);
                    }
                setFieldExist(obj != null);
                setAssetEmpty(obj == null);
                }
            });
        }
    }

    /**
     * Loads the lightbeam image for the selected camera; with no camera the beam is set to null at
     * once, which still counts as available for drawing.
     */
    private void selectBeamForCamera(MulticamPlaygroundCamerasEntry.Camera camera) {
        if (camera == null) {
            setBeam(null);
            updateCamerasDrawable();
        } else {
            // The beam path is set from the asset by createAssetOfCamera.
            Observable<Bitmap> bitmap = imageFromPath(camera.assetLightbeam);
			Observable<Drawable> drawable = bitmap.select(new Func<Bitmap, Drawable>() {
				@Override public Drawable invoke(Bitmap obj) {
                    return new BitmapDrawable(context.getResources(), obj);
				}
			});
			// Once the beam is set, the icons are subscribed again so drawing can finish if they
			// are already loaded.
			drawable.observeOn(UiThreadScheduler.instance).subscribe(new Observer<Drawable>() {
				@Override public void onNext(Drawable obj) {
                    setBeam(obj);
					updateCamerasDrawable();
				}
			});
		}
	}

    private void setBeam(Drawable drawable) {
        // Availability is recorded even for a null drawable, so a selection without a camera can
        // still draw its icons.
        beamExist = true;
        drawableBeam = drawable;
    }

    /**
     * Filters out null and the Invalid and Empty markers so only a usable playground reaches the
     * UI callback.
     */
    private static final Predicate<MulticamPlaygroundCamerasEntry> playgroundValid = new Predicate<MulticamPlaygroundCamerasEntry>() {
        @Override public Boolean invoke(MulticamPlaygroundCamerasEntry obj) {
            return obj != null && obj != MulticamPlaygroundCamerasEntry.Invalid && obj != MulticamPlaygroundCamerasEntry.Empty;
		}
	};

	/**
	 * Runs on the thread pool: fetches the text at fieldPath and parses it into a playground
	 * entry.
	 */
	private Func<Long, MulticamPlaygroundCamerasEntry> playgroundEntryFromPath = new Func<Long, MulticamPlaygroundCamerasEntry>() {
		private IParser<MulticamPlaygroundCamerasEntry> parser = new MulticamPlaygroundEntryParser();
		private IContentProvider<String> provider = new HttpTextProvider();

        @Override public MulticamPlaygroundCamerasEntry invoke(Long obj) {
            MulticamPlaygroundCamerasEntry entry;
            // An empty path skips the request and returns the Empty marker, which playgroundValid
            // then filters out.
            if (fieldPath.equals("")) {
                setFieldExist(false);
                setAssetEmpty(true);
                entry = MulticamPlaygroundCamerasEntry.Empty;
            } else {
                // A failed fetch is logged and returns the Invalid marker, so nothing further is
                // loaded.
                Exceptional<String> content = provider.getContent(fieldPath);
                if (!content.hasValue()) {
                    setFieldExist(false);
                    setAssetEmpty(true);
                    logger.deliverLog(LoggingLevel.STANDARD, "Multicam: error accessing the URL '" +
                            fieldPath + "', parameter: 'configurationFieldURL', configuration section 'multicam'", "error", "Multicam");
                    entry = MulticamPlaygroundCamerasEntry.Invalid;
        		} else {
                    // A parse that yields Invalid is logged and hides the field in the same way as
                    // a failed fetch.
                    entry = parser.parse(content.value());
                    if (entry.equals(MulticamPlaygroundCamerasEntry.Invalid)) {
                        logger.deliverLog(LoggingLevel.STANDARD, "Multicam: error accessing the URL '" +
                                fieldPath + "', parameter: 'configurationFieldURL', configuration section 'multicam'", "error", "Multicam");
                        setFieldExist(false);
                        setAssetEmpty(true);
                    }
                }
        	}
        	return entry;
    	}
    };
    /**
     * Determina quale asset utilizzare in base alle dimensioni del display
     * @param obj oggetto del playground contenente tutti gli assets
     * @return asset da utilizzare
     */
    private MulticamPlaygroundCamerasEntry.Asset bestEntry(MulticamPlaygroundCamerasEntry obj) {
        // The display size in pixels is the bound the resolver fits the asset into.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The resolver keeps a matching-target asset only if it fits the display and is larger in
        // both width and height than the best found so far, so a 1280x720 screen picks 1024x576
        // over 800x450 and rejects 1920x1080.
        MulticamPlaygroundCamerasEntry.Asset best = resolver.bestEntry(obj, pngEntryTarget, width, height);
        setHeight(best.Height);
        setWidth(best.Width);
        return best;
    }

    /**
     * Always returns null so callers can dispose and clear a subscription field in one assignment.
     */
    private IDisposable unsubscribe(IDisposable subscription) {
        if (subscription != null) {
            subscription.dispose();
        }
        return null;
    }

    private Observable<Bitmap> imageFromPath(String path) {
        return Observables.asObservable(this.cachingBitmap.fromUrl(pathComposer.compose(path)));
    }

    /**
     * Chooses the camera image by state: current first, then active, then inactive; any other
     * state leaves the path empty.
     */
    private Observable<Bitmap> imageFromPath(MulticamPlaygroundCamerasEntry.Camera camera) {
        String path = "";

        if (camera.current) {
            path = camera.assetSelect;
        } else if (camera.state.equals(MulticamViewModel.active)) {
            path = camera.assetActive;
        } else if (camera.state.equals(MulticamViewModel.inactive)) {
            path = camera.assetInactive;
        }
        return Observables.asObservable(this.cachingBitmap.fromUrl(pathComposer.compose(path)));
    }
    //endregion
}
