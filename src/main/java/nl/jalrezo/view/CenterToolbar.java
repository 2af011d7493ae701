/*
 * Centers either a text title or a fixed image in the toolbar, showing only one at a time, and
 * paints a bitmap anchored to the bottom-right corner behind the children. The constructor decodes
 * the bitmap, adds both centered views and picks the visible one from the styled title attribute;
 * setTitle later switches between them. onSizeChanged computes the bitmap offset that onDraw uses,
 * and onMeasure zeroes the bottom padding before each measure pass.
 */
package nl.jalrezo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import nl.jalrezo.R;

/**
 * Toolbar that aligns title with center.
 */
public class CenterToolbar extends Toolbar {
    private Bitmap mMeshBitmap;
    /**
     * Set in onSizeChanged; they go negative when the bitmap is larger than the view, which clips
     * its top or left edge.
     */
    float mMeshTop, mMeshLeft;
    private ImageView mImageView;
    private TextView mTitleView;

    public CenterToolbar(Context context) {
        this(context, null);
    }

    public CenterToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CenterToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // ViewGroups skip onDraw by default, so without this the bitmap would never be painted.
        setWillNotDraw(false);
        mMeshBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.asset_navbar_raster);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenterToolbar);
        // Index 0 is the first attribute of the CenterToolbar styleable; it is null when unset,
        // which leaves the image shown instead of a title.
        final String title = a.getString(0);
        a.recycle();

        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.fox_menu);
        addView(mImageView, makeCenterParams(mImageView));

        // Inflated with a null root, so the view has no layout params and makeCenterParams creates
        // default ones.
        mTitleView = (TextView) inflate(context, R.layout.view_toolbar_title, null);
        mTitleView.setText(title);
        addView(mTitleView, makeCenterParams(mTitleView));

        if (title == null) {
            mTitleView.setVisibility(GONE);
        } else {
            mImageView.setVisibility(GONE);
        }
    }

    /**
     * Reuses the view's params if they are already Toolbar params, converts foreign ones, or makes
     * defaults, then sets center gravity so Toolbar lays the child out in the middle.
     */
    private Toolbar.LayoutParams makeCenterParams(View v) {
        LayoutParams lp;
        final ViewGroup.LayoutParams vlp = v.getLayoutParams();

        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            lp = generateLayoutParams(vlp);
        } else {
            lp = (Toolbar.LayoutParams) vlp;
        }

        lp.gravity = Gravity.CENTER;
        return lp;
    }

    @Override
    public void setTitle(final int resId) {
        // Routes resource titles through the String overload so the title/image switch applies to
        // them too.
        setTitle(getContext().getString(resId));
    }

    /**
     * Sets the title of the toolbar.
     * If title is not null, image is set gone and vice versa.
     */
    public void setTitle(final String title) {
        if (title != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(VISIBLE);
            mImageView.setVisibility(GONE);
        } else {
            mTitleView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
        }
    }

    // Position the mesh graphic in the bottom right corner of the viewgroup
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 56px-tall toolbar and a 40px-tall bitmap give a top of 16, so the bitmap's
        // bottom edge meets the view's bottom.
        mMeshTop = h - mMeshBitmap.getHeight();
        mMeshLeft = w - mMeshBitmap.getWidth();
    }

    // Make sure bottom padding is zero
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure on every pass, so any bottom padding from XML or a style
        // never affects the measured height.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Draw the mesh graphic in the bottom right corner of the toolbar
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mMeshBitmap, mMeshLeft, mMeshTop, null);
    }


    /**
     * Returns the first ImageButton child in child order, or null when there is none.
     */
    public View getNavButtonView() {
        View nav = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageButton) {
                nav = getChildAt(i);
                return nav;
            }
        }
        return null;
    }
}
