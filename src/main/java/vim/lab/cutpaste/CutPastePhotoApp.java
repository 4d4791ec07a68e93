/*
 * Enables multidex at startup and holds bitmaps handed between activities, such as the collage
 * from CreateCollageActivity.
 */
package vim.lab.cutpaste;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

public class CutPastePhotoApp extends Application {
	public Bitmap sourceBitmap = null;
	public Bitmap collageBitmap = null;
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	
}
