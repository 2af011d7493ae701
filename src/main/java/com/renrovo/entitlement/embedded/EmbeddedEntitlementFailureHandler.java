/*
 * Turns an entitlement failure into a player reset and an error dialog. The dialog texts come from
 * the vocabulary: a shared title and button word, plus a message word chosen by the failure's
 * return code. In modal or multicam configuration a plain dialog is shown whatever the action is.
 * Otherwise an empty action or "01" shows a plain dialog. "02" and "03" add a button that
 * dismisses the dialog and closes through the life cycle manager with a bundle describing the
 * failure, and any other action is only logged as an error.
 */
package com.renrovo.entitlement.embedded;

import android.os.Bundle;

import com.renrovo.core.interfaces.IAlertManager;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Action;
import com.renrovo.failure.interfaces.IFailureHandler;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import org.joda.time.Instant;

public class EmbeddedEntitlementFailureHandler implements IFailureHandler<EmbeddedEntitlementFailure> {
    public static int RESULT_ENTITLEMENT_FAILED = 1234;

    /**
     * Keys of the bundle passed to closeWithBroadcast, holding the failure's return code as an int
     * and its video id and action parameters as strings.
     */
    public static String RESULT_ENTITLEMENT_FAILED_ERROR_CODE = "DIVA.ENTITLEMENT.FAILED.ERROR.CODE";
    public static String RESULT_ENTITLEMENT_FAILED_VIDEO_ID = "DIVA.ENTITLEMENT.FAILED.VIDEO.ID";
    public static String RESULT_ENTITLEMENT_FAILED_ARGUMENTS = "DIVA.ENTITLEMENT.FAILED.ARGUMENTS";

    @IInjector.Inject
    private ILifeCycleManager mediator;

    @IInjector.Inject
    private IDivaPlayerControl<Instant> divaPlayer;

    @IInjector.Inject
    private IFailureManager failureManager;

    @IInjector.Inject
    private ILogger logger;

    @IInjector.Inject
    private ModuleEmbeddedEntitlementConfig config;

    @IInjector.Inject
    private IVocabulary vocabulary;

    @IInjector.Inject
    private ModuleDivaConfig divaConfig;

    @IInjector.Inject
    private IAlertManager alertManager;

    @Override
    public void onFailure(final EmbeddedEntitlementFailure failure) {
        // The player is reset before any dialog is built, so the reset also happens when no dialog
        // is shown for the action.
        logger.warning("entitlement check failed, resetting player for future video playback");

        // reset the player
        divaPlayer.reset();

        // look up the texts for the return code
        Def def = definitionFor(failure.returnCode);
        if (def == null) {
            // cannot display any error message
            logger.error("cannot display error message, no mapping for return code '"+failure.returnCode+"' was found");
            return ;
        }

        // check if we're in modal or multicam. Regardless the action or return code configuration, we'll show a generic error message
        if (divaConfig.modal || divaConfig.multicam) {
            // The modal and multicam checks take precedence over the action, so in those modes
            // there is no button and no close broadcast.
            alertManager.build()
                    .setTitle(def.titleResCaption)
                    .setMessage(def.messageResCaption)
                    .create()
                    .show();
        }

        // no action or action "01": just show the message
        else if (failure.action.equals("") || failure.action.equals("01")) {
            // No action button is added here, so these actions never trigger a close broadcast.
            alertManager.build()
                    .setTitle(def.titleResCaption)
                    .setMessage(def.messageResCaption)
                    .create()
                    .show();
        }
        else if (failure.action.equals("02")) {
            // The button's callback runs only when the user presses it; until then nothing is
            // closed.
            alertManager.build()
                    .setTitle(def.titleResCaption)
                    .setMessage(def.messageResCaption)
                    .setActionButton(def.buttonTextCaption, new Action<IAlertManager.IAlert>() {
                        @Override
                        public void invoke(IAlertManager.IAlert alert) {
                            // dismiss the dialog
                            alert.dismiss();

                            // create result bundle
                            Bundle resultBundle = new Bundle();

                            // set up the error code
                            resultBundle.putInt(RESULT_ENTITLEMENT_FAILED_ERROR_CODE, failure.returnCode);
                            // actionParameters is passed through as the string carried by the
                            // failure.
                            resultBundle.putString(RESULT_ENTITLEMENT_FAILED_VIDEO_ID, failure.videoId);
                            resultBundle.putString(RESULT_ENTITLEMENT_FAILED_ARGUMENTS, failure.actionParameters);

                            // set the propagate close to true
                            resultBundle.putBoolean("PropagateClose", true);

                            // close with the bundle
                            mediator.closeWithBroadcast(resultBundle);
                        }
                    })
                    .create()
                    .show();
        }
        else if (failure.action.equals("03")) {
            // Builds the same dialog and close bundle as action "02", so the two actions behave
            // identically.
            alertManager.build()
                    .setTitle(def.titleResCaption)
                    .setMessage(def.messageResCaption)
                    .setActionButton(def.buttonTextCaption, new Action<IAlertManager.IAlert>() {
                        @Override
                        public void invoke(IAlertManager.IAlert alert) {
                            // dismiss the dialog
                            alert.dismiss();

                            // create result bundle
                            Bundle resultBundle = new Bundle();

                            // set up the error code
                            resultBundle.putInt(RESULT_ENTITLEMENT_FAILED_ERROR_CODE, failure.returnCode);
                            resultBundle.putString(RESULT_ENTITLEMENT_FAILED_VIDEO_ID, failure.videoId);
                            resultBundle.putString(RESULT_ENTITLEMENT_FAILED_ARGUMENTS, failure.actionParameters);

                            // set the propagate close to true
                            resultBundle.putBoolean("PropagateClose", true);

                            // close with the bundle
                            mediator.closeWithBroadcast(resultBundle);
                        }
                    })
                    .create()
                    .show();
        }
        else {
            // Unknown actions show no dialog, although the player has already been reset above.
            logger.error("cannot display error message, no mapping for action '"+failure.action+"' was found");
        }
    }

    /**
     * Builds a new Def on every failure, with no caching. Example: return code 403 reads the
     * vocabulary word entitlementCode_403 for the message.
     */
    private Def definitionFor(final int code) {
        final Def def = new Def();

        // the title is not much dependent on the error code
        def.titleResCaption = vocabulary.getWord("diva_error_title");

        // the same for the ok button
        def.buttonTextCaption = vocabulary.getWord("diva_error_button_ok");

        // the message is the vocabulary word named "entitlementCode_" + code
        def.messageResCaption = vocabulary.getWord("entitlementCode_" + code);

        return def;
    }

    /**
     * Plain holder for the three looked-up texts, filled in by definitionFor.
     */
    public static class Def {
        public String titleResCaption;
        public String buttonTextCaption;
        public String messageResCaption;
    }
}
