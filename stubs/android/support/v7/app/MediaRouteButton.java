// Stand-in for mediarouter-v7's MediaRouteButton (not served): a view holding its route selector; a tap opens a plain chooser
// of the cast stand-in's devices (a tap on one selects it), or, while a session is connected, offers to stop casting.
// In place of the library's icon it draws the word "Cast", white on the toolbar, yellow while a device is selected.
package android.support.v7.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.util.List;

public class MediaRouteButton extends View {
    private MediaRouteSelector selector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /** An action button's size, 48dp square, as the real button has. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(VideoCastManager.getInstance().isConnected() || VideoCastManager.getInstance().isConnecting() ? Color.YELLOW : Color.WHITE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Cast", getWidth() / 2f, (getHeight() + paint.getTextSize()) / 2f, paint);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    /** The route chooser, or while a session is connected its device with Stop casting (no device selected ends it). */
    public boolean showDialog() {
        final VideoCastManager cast = VideoCastManager.getInstance();
        Context activity = getContext();
        // on the activity, as the real button's dialog fragment is, not in the toolbar's theme
        while (!(activity instanceof Activity)) activity = ((ContextWrapper) activity).getBaseContext();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        if (cast.isConnected()) {
            dialog.setTitle(cast.getDeviceName()).setPositiveButton("Stop casting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    cast.onDeviceSelected(null);
                    invalidate();
                }
            });
        } else {
            final List<CastDevice> devices = cast.getDevices();
            String[] names = new String[devices.size()];
            for (int i = 0; i < names.length; i++) names[i] = devices.get(i).getFriendlyName();
            dialog.setTitle("Cast to").setMessage(devices.isEmpty() ? "No devices found" : null)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            cast.onDeviceSelected(devices.get(which));
                            invalidate();
                        }
                    });
        }
        dialog.setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
