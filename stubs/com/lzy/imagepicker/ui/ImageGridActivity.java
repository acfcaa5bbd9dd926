// Stand-in for lzy ImagePicker 0.6.x (com.lzy.imagepicker.ui.ImageGridActivity), which is not served: picking needs a person and a gallery, so this opens nothing and finishes at once, cancelled, with no picture (it never answers ImagePicker.RESULT_CODE_ITEMS).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;

public class ImageGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
