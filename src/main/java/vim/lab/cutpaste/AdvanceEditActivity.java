/*
 * Lets the user erase parts of a photo and paint them back, then saves the result. onCreate reads
 * a path array, a name array and an index from the intent, and decodes that image into
 * sourceBitmap. It then adds a DrawingView sized to that image; the view edits canvasBitmap and
 * keeps a short list of snapshots for undo and redo. Touch strokes draw straight into canvasBitmap
 * with the shared paint, which the toolbar switches between clearing pixels and restoring them
 * from sourceBitmap. Toolbar clicks set tool and run applyTool, either at once or after an
 * interstitial ad is dismissed.
 */
package vim.lab.cutpaste;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import vim.lab.util.AdConfig;
import vim.lab.util.AppUtils;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class AdvanceEditActivity extends Activity implements View.OnClickListener{
	SeekBar brushSizeBar;
	
	Bitmap sourceBitmap;
	Bitmap canvasBitmap;
	Bitmap originalBitmap;
	
	String[] filePaths;
	String[] fileNames;
	int position;
	DrawingView drawView;
	RelativeLayout rootLayout;
	
    /**
     * Counts tool and back clicks; a click whose count is a multiple of 3 shows a loaded ad
     * instead of acting at once.
     */
    int clickCount = 0;
	
	/**
	 * Stroke width in pixels and the diameter of the brush outline; starts at 30 until the seek
	 * bar moves.
	 */
	int brushSize = 30;
	String label = "";
	/**
	 * Read by applyTool, including when it runs later from the ad callback, so it has to be set
	 * before the ad is shown.
	 */
	int tool = 0;
	private InterstitialAd interstitialAd;
	/*
	 * tools : 
	 * 0: brush size
	 * 1: undo
	 * 2: redo
	 * 3: pensil
	 * 4: eraser
	 * 5: save apply
	 * */
	
	private void loadInterstitialAd() {
        // Create the interstitial.
		AdConfig adConfig = AdConfig.getInstance(this);
		// With no network or ads disabled, interstitialAd stays null and every click runs its tool
		// directly.
		if(AppUtils.isNetworkAvailable(this)&&adConfig.isAdEnabled()) {
			interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));
			interstitialAd.loadAd();
			try{
			    interstitialAd.setAdListener(new InterstitialAdListener() {
		
		            @Override
		            public void onInterstitialDismissed(Ad ad) {
		            	// run the pending tool action, then load the next ad
		            	applyTool();
		                interstitialAd.loadAd();
		            }
		
		            @Override
		            public void onInterstitialDisplayed(Ad ad) {
		            }
		
		            @Override
		            public void onLoggingImpression(Ad ad) {
		            }
		
		            @Override
		            public void onAdClicked(Ad ad) {
		            }
		
		            @Override
		            public void onAdLoaded(Ad ad) {
		            }
		
		            @Override
		            public void onError(Ad ad, AdError adError) {
		            }
			    });
			}
			catch(Exception e){
				Log.e("Ads",e.getMessage());
			}
				}
    }
	
	/**
	 * Acts on the tool field rather than a parameter, so the same call works from onClick and from
	 * the ad callback; values outside 0 to 5 do nothing.
	 */
	private void applyTool() {
		if(tool == 0) {
			if(findViewById(R.id.include_brush_size).getVisibility()==View.GONE)
				findViewById(R.id.include_brush_size).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.include_brush_size).setVisibility(View.GONE);
				
		}
		else if(tool==1) {
			drawView.undo();
		}
		else if(tool==2) {
			drawView.redo();
		}
		else if(tool==3) {
			// Restore mode: with no transfer mode and a shader over sourceBitmap, a stroke paints
			// the source image's own pixels back over the canvas. Beyond the bitmap's edges the
			// shader mirrors horizontally and repeats the edge pixels vertically.
			paint.setXfermode(null);
			paint.setColorFilter(null);
			BitmapShader restoreShader = new BitmapShader(sourceBitmap, Shader.TileMode.MIRROR,Shader.TileMode.CLAMP);
		    paint.setStyle(Paint.Style.STROKE);
			paint.setShader(restoreShader);
			paint.setMaskFilter(null);	
		}
		else if(tool==4) {
			// Erase mode, the same setup onCreate starts with: CLEAR makes stroked pixels
			// transparent, and the blur of radius 15 softens the cut's edge.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setColorFilter(null);
			paint.setShader(null);
			paint.setMaskFilter(new BlurMaskFilter(15,BlurMaskFilter.Blur.NORMAL));
		}
		else if(tool==5) {
			// Saves the edited canvasBitmap, not sourceBitmap, under the file name it was opened
			// with, then closes the editor.
			AppUtils.saveBitmap(canvasBitmap, fileNames[position], this);
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Each tool button first increments clickCount. If the count is a multiple of 3 and an ad
		// is loaded, the ad is shown and the tool waits for onInterstitialDismissed. Example:
		// clicks 1 and 2 apply at once, click 3 shows the ad, and click 4 applies at once.
		switch(view.getId()) {
            case R.id.img_brush_size:
				clickCount++;
            	this.tool = 0;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3) ==0)
					interstitialAd.show();
				else
            		this.applyTool();
            	break;
            case R.id.img_undo:
				clickCount++;
            	this.tool = 1;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3) ==0)
					interstitialAd.show();
				else
					this.applyTool();
            	break;
            case R.id.img_redo:
            	clickCount++;
            	this.tool = 2;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3) ==0)
					interstitialAd.show();
				else
					this.applyTool();
            	break;
            case R.id.img_pencil:
            	clickCount++;
            	this.tool = 3;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3) ==0)
					interstitialAd.show();
				else
					this.applyTool();
            	break;
            case R.id.img_eraser:
            	clickCount++;
            	this.tool = 4;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3) ==0)
					interstitialAd.show();
				else
					this.applyTool();
            	break;
            case R.id.img_done:
				clickCount++;
            	this.tool = 5;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3) ==0)
					interstitialAd.show();
				else
					this.applyTool();
            	break;
            case R.id.btn_back:
				// Back also advances the count, which shifts the click that next lands on a
				// multiple of 3.
				clickCount++;
            	finish();
            	break;
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advance_edit);
		
		drawView = new DrawingView(this);
		rootLayout = findViewById(R.id.rl_main);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
	              (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		// Screen height less a fifth, e.g. 2000 − 400 = 1600 pixels; onMeasure still reports the
		// bitmap's own size.
		layoutParams.height = AppUtils.getScreenHeight(this)-AppUtils.getScreenHeight(this)/5;
		drawView.setLayoutParams(layoutParams);
		rootLayout.addView(drawView);
	
		brushSizeBar = findViewById(R.id.seekbar_brush_size);
		
		findViewById(R.id.img_brush_size).setOnClickListener(this);
		findViewById(R.id.img_undo).setOnClickListener(this);
		findViewById(R.id.img_redo).setOnClickListener(this);
		findViewById(R.id.img_pencil).setOnClickListener(this);
		findViewById(R.id.img_eraser).setOnClickListener(this);
		findViewById(R.id.img_done).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		Intent intent = getIntent();
		// position indexes both the filepath and filename arrays, and getExtras() must be
		// non-null, so the caller has to supply all three extras.
		position = intent.getExtras().getInt("position");
		filePaths = intent.getStringArrayExtra("filepath");
		fileNames = intent.getStringArrayExtra("filename");
		originalBitmap = BitmapFactory.decodeFile(filePaths[position]);
		// Mutable ARGB_8888 copy; its size sets the view and every canvasBitmap, and the restore
		// shader samples it.
		sourceBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		// The shared brush starts in erase mode; applyTool later swaps its transfer mode, shader
		// and blur, and the seek bar sets its width.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(brushSize);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setMaskFilter(new BlurMaskFilter(15,BlurMaskFilter.Blur.NORMAL));
		
		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Width follows the seek bar.
				brushSize =  brushSizeBar.getProgress();
				paint.setStrokeWidth(brushSize);
			}
		};
		brushSizeBar.setOnSeekBarChangeListener(listener);
		this.loadInterstitialAd();
	}
	
	/**
	 * These live on the activity, not the view, so paint changes made by applyTool take effect on
	 * the next segment DrawingView draws.
	 */
	private Path strokePath;
	private Paint paint;
    private float lastX;
    private float lastY;
    
	/**
	 * Shows canvasBitmap and edits it in place from touch. onSizeChanged has to run before any
	 * touch, undo or redo, because it creates canvasBitmap and canvas and takes the first
	 * snapshot.
	 */
	public class DrawingView extends View {
		Context context;
		Canvas canvas;
		private Paint strokePaint;
	    private Path overlayPath;
	    /**
	     * history holds copies of canvasBitmap. historyIndex marks the one shown now and
	     * latestIndex the newest one redo can reach; both are -1 before the first snapshot.
	     */
	    private ArrayList<Bitmap> history = new ArrayList<Bitmap>();
	    int historyIndex = -1;
	    int historyLimit = 5;// maximum number of kept snapshots
	    int latestIndex = -1;
	    public DrawingView(Context context) {
	        super(context);
	        this.context = context;
	        strokePath = new Path();
	        strokePaint = new Paint();
	        overlayPath = new Path();

	        strokePaint.setAntiAlias(true);
	        strokePaint.setColor(Color.BLACK);
	        strokePaint.setStyle(Paint.Style.STROKE);
	        strokePaint.setStrokeJoin(Paint.Join.MITER);
	        strokePaint.setStrokeWidth(4f);
	    }

	    /**
	     * Segments were already painted into canvasBitmap during the moves, so clearing the paths
	     * loses nothing and the snapshot holds the finished stroke.
	     */
	    private void finishStroke() {
	        overlayPath.reset();
	        strokePath.reset();
	        pushHistory();
	    }

	    private void startStroke(float x, float y) {
	        strokePath.reset();
	        strokePath.moveTo(x, y);
	        lastX = x;
	        lastY = y;
	    }
	    
	    /**
	     * Below the limit, the copy goes right after the current snapshot and everything after it
	     * is dropped, so a stroke made after undo discards the redo branch. At index 4 the oldest
	     * is shifted out: entries 1 to 4 become 0 to 3 and the new copy lands at 4, keeping five.
	     */
	    private void pushHistory() {
	    	if (historyIndex < historyLimit - 1) {
	            historyIndex++;
	            history.add(historyIndex, canvasBitmap.copy(Bitmap.Config.ARGB_8888, true));
	            latestIndex = historyIndex;
	            for(int i = history.size() - 1; i > historyIndex; i--)
	                history.remove(i);
	        }
	        else {
	            ArrayList<Bitmap> newHistory = new ArrayList<>();
	            int index = 0;
	            for(int i = 1; i < historyLimit; i++) {
	                newHistory.add(index, history.get(i));
	                index++;
	            }
	            history.clear();
	            history = newHistory;
	            history.add(historyIndex, canvasBitmap.copy(Bitmap.Config.ARGB_8888, true));
	            latestIndex = historyIndex;
	        }
	    }

	    /**
	     * While both axes move less than 4 pixels the point is skipped and lastX/lastY stay put,
	     * so small moves add up. Example: from (10,10) to (20,14), a curve goes to the midpoint
	     * (15,12), then a line to (20,14), painted into canvasBitmap. The path then restarts at
	     * the new point so each segment is drawn once.
	     */
	    private void continueStroke(float x, float y) {
	        float dx = Math.abs(x - lastX);
	        float dy = Math.abs(y - lastY);
	        if (dx >= 4 || dy >= 4) {
	            strokePath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
	            lastX = x;
	            lastY = y;
	            strokePath.lineTo(lastX, lastY);
	            canvas.drawPath(strokePath, paint);
	            strokePath.reset();
	            strokePath.moveTo(lastX, lastY);
	            overlayPath.reset();
	            // Radius brushSize / 2 uses integer division, so 30 gives 15 and 31 also gives 15.
	            overlayPath.addCircle(lastX, lastY, brushSize / 2, Path.Direction.CW);
	        }
	    }

	    /**
	     * Steps back one snapshot and repaints it into a new bitmap the size of sourceBitmap. At
	     * index 0 the decrement is reverted, so the first snapshot is as far back as undo goes.
	     */
	    private void undo() {
	        historyIndex--;
	        if (historyIndex > -1) {
	           
	           	canvasBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
	        			sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        	canvas = new Canvas(canvasBitmap);
	            Bitmap snapshot = history.get(historyIndex).copy(Bitmap.Config.ARGB_8888, true);
	            Matrix matrix = new Matrix();
	            canvas.drawBitmap(snapshot,matrix,null);
	            strokePath.reset();           
	            invalidate();
	        }
	        else {
	            historyIndex++;
	        }
	    }
	    
	    /**
	     * Moves forward only up to latestIndex; past it the increment is reverted and the image is
	     * unchanged.
	     */
	    private void redo() {
	        historyIndex++;
	        if (historyIndex <= latestIndex) {
	        	canvasBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
	        			sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        	canvas = new Canvas(canvasBitmap);
	            Bitmap snapshot = history.get(historyIndex).copy(Bitmap.Config.ARGB_8888, true);
	            Matrix matrix = new Matrix();
	            canvas.drawBitmap(snapshot,matrix,null);
	            strokePath.reset();
	            invalidate();
	        }
	        else {
	            historyIndex--;
	        }
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        
	        Matrix matrix = new Matrix();
	        canvas.drawBitmap(canvasBitmap,matrix,null);
	        canvas.drawPath(strokePath, paint);
	        canvas.drawPath(overlayPath, strokePaint);
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // Sizes the view to the source bitmap whatever the measure specs ask.
	        setMeasuredDimension(sourceBitmap.getWidth(), sourceBitmap.getHeight());
	    }

	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	        
	        // A size change redraws the canvas from the source image and drops any edits; the
	        // unedited image is the first snapshot, so undo can reach it.
	        canvasBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
	        			sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        canvas = new Canvas(canvasBitmap);
	        Matrix matrix = new Matrix();
	        canvas.drawBitmap(sourceBitmap, matrix, null);
	        pushHistory();
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        float x = event.getX();
	        float y = event.getY();
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	                startStroke(x, y);
	                invalidate();
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
		            continueStroke(x, y);
		            invalidate();
	                break;
	            }
	            case MotionEvent.ACTION_UP: {
	                finishStroke();
	                invalidate();
	                break;
	            }
	            
	        }
	        return true;
	    }
	}
}
