/*
 * Displays the drawable through an image matrix built in two layers. First a fit centres the whole
 * image in the view, then a zoom-and-pan matrix in view coordinates, which touch gestures edit, is
 * applied. updateMatrix rebuilds the product after each size change and each move, and zoom tracks
 * the scale held in zoomMatrix so the pinch can be clamped. After every event the parent is told
 * whether it may intercept the gesture.
 */
package vim.lab.PhotoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its image fitted to the view; two fingers zoom it, one finger pans it while zoomed, and
 * while it is not zoomed the parent (the pager) keeps its swipes.
 */
public class TouchImageView extends ImageView {
    private final Matrix zoomMatrix = new Matrix();
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX the image matrix set in updateMatrix would not be used for drawing.
        setScaleType(ScaleType.MATRIX);
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(
                new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // The zoom applies after the fit, so pans and pinch centres are in view pixels.
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Zoom stays between the fitted size and five times it.
                    float newZoom = Math.max(1f, Math.min(5f, zoom * span / lastSpan));
                    // Scaling by the ratio about the fingers' midpoint keeps the point between
                    // them in place: going from 2 to 3 the factor is 1.5.
                    zoomMatrix.postScale(newZoom / zoom, newZoom / zoom,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zoom = newZoom;
                    lastSpan = span;
                    if (zoom == 1f) {
                        // Back at the fitted size any pan left over is dropped, so the image
                        // returns to its centred place.
                        zoomMatrix.reset();
                    }
                } else if (zoom > 1f) {
                    // One finger pans only while zoomed; at zoom 1 it leaves the matrix unchanged.
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                updateMatrix();
                break;
        }
        // While zoomed (or pinching) the pager must not take the gesture for a swipe.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        return true;
    }
}
