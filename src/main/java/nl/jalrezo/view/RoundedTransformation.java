/*
 * A Picasso transformation that copies the image into a new ARGB bitmap of the same size. Only a
 * rounded rectangle, inset by the margin on every side, is painted with the image. The corners and
 * the margin stay transparent. The key holds both numbers, so the cache treats each radius and
 * margin pair as a different result.
 */
package nl.jalrezo.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A Picasso transformation that rounds the corners of the image by the radius, inset by the
 * margin.
 */
public class RoundedTransformation implements Transformation {

    private final int mRadius;
    private final int mMargin;

    public RoundedTransformation(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels at their own coordinates, so the rounded shape shows
        // the image unscaled.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // With radius 10 and margin 2 on a 100 by 100 image, the shape covers 2 to 98 on both
        // axes, with corners of radius 10.
        new Canvas(output).drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin,
                source.getHeight() - mMargin), mRadius, mRadius, paint);
        if (source != output) {
            // Picasso requires the source to be recycled when a new bitmap is returned in its
            // place.
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so it must change with every parameter that changes the
        // output.
        return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
