/*
 * Reads the bitmap held in the application's collageBitmap and writes it as a quality-100 JPEG,
 * named by the current time in milliseconds, into the My Work folder. It then shows the picture,
 * and the back button only finishes the screen.
 */
package vim.lab.cutpaste;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

/**
 * Saves the picture made on the collage or paste screen as a JPEG in the My Work folder and
 * shows it.
 */
public class FinalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_final);
		Bitmap picture = ((CutPastePhotoApp) getApplication()).collageBitmap;
		File file = new File(MyWorkActivity.getSaveDirectory(this),
				System.currentTimeMillis() + ".jpg");
		// The stream is closed either way; a failed write is only logged, with no toast, and the
		// picture is still shown.
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
			Toast.makeText(this, "Saved to My Work", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e("FinalActivity", "saving " + file, e);
		}
		((ImageView) findViewById(R.id.img_final)).setImageBitmap(picture);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
