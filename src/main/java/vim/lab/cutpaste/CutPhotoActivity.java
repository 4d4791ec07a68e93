/*
 * Hosts a PhotoStretchView inside the rl_cut container, with a back button that closes the screen.
 */
package vim.lab.cutpaste;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import vim.lab.PhotoStretchClass.PhotoStretchView;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class CutPhotoActivity extends Activity {
	PhotoStretchView cutView;
	RelativeLayout cutLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created before the layout exists, but added to the screen only after setContentView
		// makes rl_cut available.
		cutView = new PhotoStretchView(this);
        setContentView(R.layout.activity_cutphoto);
        cutLayout = findViewById(R.id.rl_cut);
        cutLayout.addView(cutView);
        
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
