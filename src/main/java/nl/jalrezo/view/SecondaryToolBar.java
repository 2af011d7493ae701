/*
 * Paints a bitmap resource, unscaled, at the top right of a frame layout, before the normal
 * drawing so it sits underneath.
 */
package nl.jalrezo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import nl.jalrezo.R;

public class SecondaryToolBar extends FrameLayout {

    float mMeshLeft;
    Bitmap mMeshBitmap;

    public SecondaryToolBar(Context context) {
        this(context, null);
    }

    public SecondaryToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondaryToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw unless this is cleared, so without it the bitmap would never
        // appear.
        setWillNotDraw(false);
        mMeshBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.asset_navbar_raster_lower);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Right-aligns the bitmap: a 1080 px view with a 300 px bitmap gives a left edge of 780.
        mMeshLeft = w - mMeshBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mMeshBitmap, mMeshLeft, 0, null);
        super.onDraw(canvas);
    }

}
