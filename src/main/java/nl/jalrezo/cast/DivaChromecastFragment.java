/*
 * Shows a route chooser once the hosting activity exists. When a device is picked for the video
 * that is current in VideoRouter, it sends the close request and starts casting near the elapsed
 * time from the arguments. Dismissing the chooser and selecting a device each remove the temporary
 * consumer, and dismissal also closes this fragment.
 */
package nl.jalrezo.cast;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.renrovo.diva.presentation.ChromecastFragment;
import com.renrovo.diva.presentation.DivaChromecast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import nl.jalrezo.cast.dialog.FoxMediaRouteChooserDialogFragmentFallback;
import nl.jalrezo.util.VideoRouter;

public class DivaChromecastFragment extends ChromecastFragment {

    private static final String TAG = "DivaChromecastFragment";
    /**
     * Kept in a field so the chooser's onDismiss can unregister it.
     */
    private VideoCastConsumerImpl mConsumer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FoxMediaRouteChooserDialogFragmentFallback popup = new FoxMediaRouteChooserDialogFragmentFallback() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                // closed without a selection too (Cancel, back): the consumer goes with the chooser
                VideoCastManager.getInstance().removeVideoCastConsumer(mConsumer);
                DivaChromecastFragment.this.dismiss();
            }
        };
        Log.i(TAG, "onCreate showing dialog");
        popup.setRouteSelector(VideoCastManager.getInstance().getMediaRouteSelector());
        popup.show(getActivity().getFragmentManager(), "CAST");
        final Context context = getActivity().getApplicationContext();
        VideoCastManager.getInstance().addVideoCastConsumer(mConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onDeviceSelected(CastDevice castDevice) {
                // Only a non-null device counts; the consumer unregisters itself at once, so one
                // selection starts at most one cast.
                if (castDevice != null) {
                    VideoCastManager.getInstance().removeVideoCastConsumer(this);
                    String divaVideoIdFromBundle = getArguments().getString("diva.cast.videoid");
                    // The video id from the arguments must match either the default or the
                    // enhanced id of the current video; otherwise nothing is cast.
                    if (VideoRouter.getCurrentVideoIntent().getDefaultVideoId().equals(divaVideoIdFromBundle)
                            || VideoRouter.getCurrentVideoIntent().getEnhancedVideoId().equals(divaVideoIdFromBundle)) {
                        context.sendBroadcast(DivaChromecast.getCloseDivaRequestIntent());
                        // Example: 30 s elapsed gives 30000 - 1000 = 29000 ms; 0 s gives -1000,
                        // which Math.max clamps to 0. The null listener keeps any start listener
                        // set earlier.
                        long elapsedTimeInSeconds = getArguments().getLong("diva.cast.elapsed.time");
                        CastFacade.getInstance()
                                .startCastVideo(
                                        VideoRouter.getCurrentVideoIntent(),
                                        null,
                                        Math.max(((int) (elapsedTimeInSeconds * 1000)) - 1000, 0)
                                        // resume one second before the elapsed time
                                );
                    }
                }
            }
        });
    }
}
