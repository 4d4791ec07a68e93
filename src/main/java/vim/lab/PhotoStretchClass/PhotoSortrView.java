/*
 * Keeps a list of images in drawing order and lets touch rearrange them. addImage appends one
 * centred in the view, and onDraw paints the list first to last, so later items cover earlier
 * ones. A down picks the topmost item under the finger and moves it to the end of the list. After
 * that, one finger shifts that item's centre by the finger's travel, and two fingers multiply its
 * scale by how much the finger gap grew. The fields dragged, lastX, lastY and lastSpan carry the
 * gesture from one touch event to the next.
 */
package vim.lab.PhotoStretchClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the images added to it; one finger drags the topmost image under it to the top, two
 * fingers pinch it larger or smaller.
 */
public class PhotoSortrView extends View {
    /**
     * Order is drawing order: the last item is drawn on top, and the hit test walks from the end.
     */
    private final ArrayList<Item> items = new ArrayList<>();
    /**
     * Null when the last down hit no item; moves are then ignored until the next down.
     */
    private Item dragged;
    private float lastX;
    private float lastY;
    private float lastSpan;

    /**
     * Centre and scale are in view pixels. contains tests the unrotated box of the intrinsic size
     * times scale around the centre: a 40 px square at scale 2 centred on x = 100 covers x from 60
     * to 140.
     */
    private static class Item {
        Drawable drawable;
        float centerX;
        float centerY;
        float scale;

        boolean contains(float x, float y) {
            return Math.abs(x - centerX) * 2 <= drawable.getIntrinsicWidth() * scale
                    && Math.abs(y - centerY) * 2 <= drawable.getIntrinsicHeight() * scale;
        }
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the image in the middle, scaled down to fit the view.
     */
    public void addImage(Context context, Drawable drawable) {
        Item item = new Item();
        item.drawable = drawable;
        item.centerX = getWidth() / 2f;
        item.centerY = getHeight() / 2f;
        // Shrinks only, never enlarges: a 1600 x 400 image in an 800 x 600 view gets min(1, 0.5,
        // 1.5) = 0.5, and a 200 px one keeps 1. The view must be laid out first, or a width of 0
        // gives scale 0.
        item.scale = Math.min(1f, Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight()));
        items.add(item);
        invalidate();
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Item item : items) {
            int halfWidth = item.drawable.getIntrinsicWidth() / 2;
            int halfHeight = item.drawable.getIntrinsicHeight() / 2;
            canvas.save();
            canvas.translate(item.centerX, item.centerY);
            canvas.scale(item.scale, item.scale);
            item.drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            item.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The loop stops at the first hit, so removing the item and re-adding it at the
                // end, which puts it on top, cannot upset the index walk.
                for (int i = items.size() - 1; i >= 0 && dragged == null; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        dragged = items.remove(i);
                        items.add(dragged);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // A zero gap would make the ratio infinite or NaN, so the scale is left alone
                    // then.
                    if (lastSpan > 0) {
                        dragged.scale *= span / lastSpan;
                    }
                    lastSpan = span;
                } else {
                    dragged.centerX += event.getX() - lastX;
                    dragged.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        return true;
    }
}
