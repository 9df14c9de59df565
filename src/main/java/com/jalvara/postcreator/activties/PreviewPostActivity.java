package com.jalvara.postcreator.activties;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalvara.postcreator.R;
import com.jalvara.postcreator.Utils.Utility;

/**
 * Shows the capture of the post that the editor took for its preview.
 */
public class PreviewPostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capture is static, so the editor must set it before starting this screen.
        setContentView(R.layout.previewpost_activity);
        ImageView imgPreview = findViewById(R.id.imgPreview);
        // A null capture leaves the image empty.
        imgPreview.setImageBitmap(Utility.myBitmap);
    }
}
