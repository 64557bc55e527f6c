/*
 * Shows a drawable scaled to fit and centred through the image matrix, with a fixed crop frame
 * centred on it, and cuts that frame out of the bitmap when asked. updateLayout alone recomputes
 * the matrix, imageRect and frameRect; setters that change geometry call it, while colour and
 * stroke setters only invalidate. onDraw only reads the two rects, and getCroppedBitmap applies
 * the same frameSize rule to the full-size rotated bitmap, so the cut matches the frame on screen.
 */
package com.calrofen.groupon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/**
 * 图片裁剪控件: 图片居中显示, 裁剪框按比例居中, 可旋转
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_1_1(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum ShowMode {
        SHOW_ALWAYS, NOT_SHOW
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    private CropMode cropMode = CropMode.RATIO_1_1;
    private float initialFrameScale = 1.0F;
    private int overlayColor = 0xBB000000;
    private int frameColor = Color.WHITE;
    private int handleColor = Color.WHITE;
    /**
     * Both are in pixels: init sets 1dp and 7dp, and the dp setters rescale by density.
     */
    private float frameStrokeWeight;
    private float handleSize;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private float density;

    /**
     * Clockwise rotation of the image in degrees: 0, 90, 180 or 270.
     */
    private int angle = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Rewritten in place by updateLayout and read by onDraw: imageRect holds the shown image's
     * bounds in view pixels, and frameRect holds the crop frame inside it.
     */
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the field initialisers, so updateLayout sees real objects here; the MATRIX scale
     * type makes ImageView draw through the matrix set in updateLayout instead of fitting the
     * image itself.
     */
    private void init() {
        density = getResources().getDisplayMetrics().density;
        frameStrokeWeight = density;
        handleSize = 7 * density;
        setScaleType(ScaleType.MATRIX);
        updateLayout();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        updateLayout();
    }

    /**
     * Frame size as a fraction of the largest frame of the crop ratio that fits the image.
     */
    public void setInitialFrameScale(float scale) {
        // Clamped to [0.01, 1]: 1.5 becomes 1 and 0 becomes 0.01, so the frame never grows past
        // the image or collapses to nothing.
        initialFrameScale = Math.max(0.01F, Math.min(1.0F, scale));
        updateLayout();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int weightDp) {
        frameStrokeWeight = weightDp * density;
        invalidate();
    }

    public void setHandleSizeInDp(int sizeDp) {
        handleSize = sizeDp * density;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        // Stays within 0..270: from 270, a 90 step gives 360 % 360 = 0.
        angle = (angle + degrees.value) % 360;
        updateLayout();
    }

    /**
     * A new bitmap with the part of the (rotated) image inside the frame, or null when no image is
     * shown. The caller owns and may recycle it.
     */
    public Bitmap getCroppedBitmap() {
        Drawable d = getImageLayer();
        Bitmap source = getBitmap(d);
        boolean ownSource = false;
        // A drawable with no bitmap is drawn into a new bitmap at its intrinsic size; that copy
        // belongs to this method, which ownSource records.
        if (source == null) {
            source = renderDrawable(d);
            ownSource = true;
        }
        if (source == null) {
            return null;
        }

        Bitmap rotated = source;
        // createBitmap shifts the rotated result back to 0,0 and swaps width and height for 90 and
        // 270.
        if (angle != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(angle);
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
        }

        // Uses the bitmap's own pixels, not the on-screen size. Example: a 400x300 bitmap at 1:1
        // with scale 0.5 gives a 150x150 frame at x 125, y 75.
        float[] size = frameSize(rotated.getWidth(), rotated.getHeight());
        int w = Math.max(1, Math.min(rotated.getWidth(), Math.round(size[0])));
        int h = Math.max(1, Math.min(rotated.getHeight(), Math.round(size[1])));
        int x = (rotated.getWidth() - w) / 2;
        int y = (rotated.getHeight() - h) / 2;
        Bitmap cropped = Bitmap.createBitmap(rotated, x, y, w, h);

        // createBitmap may hand back its source; the displayed bitmap must never reach the caller.
        if (cropped == source && !ownSource) {
            cropped = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        // The rotated bitmap is freed unless createBitmap handed it back as the crop.
        if (rotated != source && rotated != cropped) {
            rotated.recycle();
        }
        // Only the rendered copy is freed here; the displayed bitmap is never recycled.
        if (ownSource && source != cropped) {
            source.recycle();
        }
        return cropped;
    }

    /**
     * Drops the view's reference to the image. The bitmap itself is not recycled, since the image
     * loader owns it.
     */
    public void releseBitmap() {
        setImageDrawable(null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new image, null included, resets the frame; null empties both rects.
        updateLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On first inflation the width is still 0 and the rects are empty, so the first real size
        // is what makes the frame appear.
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameRect.isEmpty()) {
            return;
        }

        // overlay outside the frame, inside the image
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        // Top and bottom bands span the image width and side bands only the frame height, so no
        // area is painted twice and the dimming stays even.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, paint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameStrokeWeight);
        canvas.drawRect(frameRect, paint);

        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            // Guides are 1dp thick whatever the frame stroke, and split the frame into thirds: in
            // a 300px frame they lie 100px in from each side.
            paint.setStrokeWidth(density);
            float w3 = frameRect.width() / 3;
            float h3 = frameRect.height() / 3;
            canvas.drawLine(frameRect.left + w3, frameRect.top, frameRect.left + w3, frameRect.bottom, paint);
            canvas.drawLine(frameRect.right - w3, frameRect.top, frameRect.right - w3, frameRect.bottom, paint);
            canvas.drawLine(frameRect.left, frameRect.top + h3, frameRect.right, frameRect.top + h3, paint);
            canvas.drawLine(frameRect.left, frameRect.bottom - h3, frameRect.right, frameRect.bottom - h3, paint);
        }

        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            // handleSize is the radius, and each circle is centred on a corner, so half of it lies
            // outside the frame.
            canvas.drawCircle(frameRect.left, frameRect.top, handleSize, paint);
            canvas.drawCircle(frameRect.right, frameRect.top, handleSize, paint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, handleSize, paint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, handleSize, paint);
        }
    }

    /**
     * Fits the rotated image into the view (centred) and centres the frame on it.
     */
    private void updateLayout() {
        // ImageView's constructor may set a drawable before the fields here exist.
        if (frameRect == null) {
            return;
        }
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // A missing drawable, an unmeasured view or a drawable without intrinsic size, such as a
        // plain colour, empties both rects, so onDraw draws no frame.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            imageRect.setEmpty();
            frameRect.setEmpty();
            invalidate();
            return;
        }

        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // For 90 and 270 the shown width is the drawable's height. Example: a 400x300 image in a
        // 300x300 area at 90 gives rw 300, rh 400 and scale min(1, 0.75) = 0.75, shown at 225x300.
        float rw = angle % 180 == 0 ? dw : dh;
        float rh = angle % 180 == 0 ? dh : dw;
        float scale = Math.min(vw / rw, vh / rh);
        float cx = getPaddingLeft() + vw / 2.0F;
        float cy = getPaddingTop() + vh / 2.0F;

        // Post calls apply in the order written: centre the drawable on the origin, rotate about
        // its centre, scale, then move it to the padded view centre, so the image stays centred at
        // any angle.
        matrix.reset();
        matrix.postTranslate(-dw / 2.0F, -dh / 2.0F);
        matrix.postRotate(angle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(cx, cy);
        setImageMatrix(matrix);

        float iw = rw * scale;
        float ih = rh * scale;
        imageRect.set(cx - iw / 2, cy - ih / 2, cx + iw / 2, cy + ih / 2);
        float[] size = frameSize(iw, ih);
        frameRect.set(cx - size[0] / 2, cy - size[1] / 2, cx + size[0] / 2, cy + size[1] / 2);
        invalidate();
    }

    /**
     * Largest size of the crop ratio inside width x height, times the initial frame scale.
     */
    private float[] frameSize(float width, float height) {
        float fw;
        float fh;
        // Compares the ratios by cross-multiplying instead of dividing; when the area is wider
        // than the ratio, height limits the frame. Example: 225x300 at 1:1 is not wider, so the
        // frame is 225x225.
        if (width * cropMode.ratioY > height * cropMode.ratioX) {
            fh = height;
            fw = height * cropMode.ratioX / cropMode.ratioY;
        } else {
            fw = width;
            fh = width * cropMode.ratioY / cropMode.ratioX;
        }
        return new float[]{fw * initialFrameScale, fh * initialFrameScale};
    }

    /**
     * The drawable that holds the image; a cross-fade keeps it as the top layer.
     */
    private Drawable getImageLayer() {
        Drawable d = getDrawable();
        // Also descends into nested layer drawables, taking the last layer each time; an empty
        // LayerDrawable is returned as it is.
        while (d instanceof LayerDrawable && ((LayerDrawable) d).getNumberOfLayers() > 0) {
            LayerDrawable layers = (LayerDrawable) d;
            d = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        return d;
    }

    private Bitmap getBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // GlideBitmapDrawable is not a BitmapDrawable, so it needs its own check.
        if (d instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) d).getBitmap();
        }
        return null;
    }

    private Bitmap renderDrawable(Drawable d) {
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // The bounds are saved and restored because the view draws with them; rendering at 0,0
        // must not shift the image on screen.
        Rect bounds = d.copyBounds();
        d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        d.draw(new Canvas(bitmap));
        d.setBounds(bounds);
        return bitmap;
    }
}
