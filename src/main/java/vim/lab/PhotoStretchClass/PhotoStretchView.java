package vim.lab.PhotoStretchClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import vim.lab.cutpaste.SelectToolsActivity;
import vim.lab.util.AppUtils;

/**
 * Shows the picked photo; a finger traces a line around a part, and when it lifts the line is
 * closed and the part inside is saved as a PNG, transparent outside the line.
 */
public class PhotoStretchView extends View {
    /**
     * Read once, when the view is made. The photo is drawn unscaled at 0,0, so touch coordinates
     * are photo pixels.
     */
    private final Bitmap photo = SelectToolsActivity.sharedBitmap;
    private final Path tracePath = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoStretchView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.YELLOW);
    }

    private void cutOut() {
        // The part inside the closed line, within the photo; a trace that encloses nothing
        // leaves it empty.
        Region region = new Region();
        // setPath returns false when the region is empty, as with a tap, and then nothing is
        // saved. Clipping to the photo keeps the part within its pixels.
        if (!region.setPath(tracePath, new Region(0, 0, photo.getWidth(), photo.getHeight()))) {
            return;
        }
        Rect bounds = region.getBounds();
        // The part is only as big as the line's bounds within the photo. For example, a diamond
        // from x 20 to 180 gives a part about 160 px wide.
        Bitmap part = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(part);
        // Shifts photo coordinates so that the bounds' corner lands at the part's 0,0.
        canvas.translate(-bounds.left, -bounds.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint fills the path opaquely, and that fill is the mask the next draw
        // keeps.
        canvas.drawPath(tracePath, paint);
        // Keeps the photo only where the line's inside was filled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, 0, 0, paint);
        // Named by the time in milliseconds, so two cuts within the same millisecond would share a
        // name.
        AppUtils.saveBitmap(part, System.currentTimeMillis() + ".png", getContext());
        Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(photo, 0, 0, null);
        canvas.drawPath(tracePath, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unmasked action: events for a second finger carry a pointer index and match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracePath.reset();
                tracePath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                tracePath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                tracePath.close();
                cutOut();
                // Cleared after saving so that the finished line is no longer drawn over the
                // photo.
                tracePath.reset();
                break;
        }
        invalidate();
        return true;
    }
}
