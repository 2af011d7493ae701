/*
 * A view model for the wizard overlay that connects the wizard manager to the view. Each
 * wizard-open emission sets the URL to the configured page or to about:blank and raises "UrlData".
 * Each back emission closes the wizard. It holds three visibility flags for error, loading and the
 * web view container, and raises a property change for each under its name. doDismiss closes or
 * opens the wizard depending on whether the overlay is visible.
 */
package com.renrovo.wizard;

import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;

public class WizardViewModel extends ViewModel {

	private IProductLogger logger;
    private IWizardManager wizardManager;
    private ActionItem helpAction;
    private boolean visibilityError;
    private boolean visibilityLoading;
    private boolean visibilityWebViewContainer;
    private String url;
	private IObservable<Boolean> back;
    private IDisposable contentSubscription;
    private IScreenManager screen;

	public WizardViewModel(final IWizardManager wizardManager, final String url, IScreenManager screen, IObservable<Boolean> back, IProductLogger logger) {
        // Starts empty. The constructor's url parameter, captured by the observer below, only
        // takes effect when the wizard-open subject emits true.
        this.url = "";
        this.screen = screen;
		this.logger = logger;
        this.wizardManager = wizardManager;

        Observables.from(wizardManager.getSubjectWizardOpen()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean obj) {
                // True loads the configured page; false loads about:blank, which replaces the
                // current page.
                if (obj)
                    setUrlData(url);
                else
                    setUrlData("about:blank");
            }
        });

        // Any back value, true or false, closes the wizard.
        Observables.from(back).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean obj) {
                wizardManager.close();
            }
        });
		// The container starts visible, and the setter raises its change event immediately.
		this.setVisibilityErrorWebViewContainer(true);
	}

    private void setUrlData(String url) {
        this.url = url;
        raisePropertyChanged("UrlData");
    }

    public boolean isVisibilityError() {
        return this.visibilityError;
    }

    public void setVisibilityError(boolean value) {
        // Acts only on a change and keeps the container opposite to the error flag; for example,
        // setVisibilityError(true) raises "VisibilityErrorWebViewContainer" (false) and then
        // "VisibilityError".
        if ((this.visibilityError != value)) {
            this.setVisibilityErrorWebViewContainer(!value);
            this.visibilityError = value;
            this.raisePropertyChanged("VisibilityError");
        }

    }

    public boolean isVisibilityLoading() {
        return this.visibilityLoading;
    }

    public void setVisibilityLoading(boolean value) {
        // Raises the change only when the value actually changes.
        if ((this.visibilityLoading != value)) {
            this.visibilityLoading = value;
            this.raisePropertyChanged("VisibilityLoading");
        }
    }

    public boolean isVisibilityErrorWebViewContainer() {
        return this.visibilityWebViewContainer;
    }

    /**
     * Unlike the other setters, this raises the event even when the value is unchanged.
     */
    public void setVisibilityErrorWebViewContainer(boolean value) {
        this.visibilityWebViewContainer = value;
        raisePropertyChanged("VisibilityErrorWebViewContainer");
    }

    public String getUrlData(){
        return this.url;
    }


    public boolean canDismiss() {
        return true;
    }

    public void doDismiss() {
        // The name must match ModuleWizard.overlay_name. If the overlay is visible the wizard
        // closes, otherwise it is opened with false.
        if (screen.overlayVisible("wizard.overlay")) {
            wizardManager.close();
        } else {
            wizardManager.open(false);
        }
    }

    public boolean canDisableClick() {
        return false;
    }

    public void doDisableClick() {}
}
