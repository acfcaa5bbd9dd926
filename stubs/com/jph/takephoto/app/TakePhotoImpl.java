// Stand-in for TakePhoto 4.x (com.jph.takephoto.app.TakePhotoImpl), which is not served: starts the camera (ACTION_IMAGE_CAPTURE into the file) or the gallery (ACTION_PICK of images) for a result, then puts the picture in the asked-for file (a crop with no one to frame it keeps the whole picture), compresses it when asked (scaled to maxPixel, JPEG quality lowered until it fits maxSize) and reports success, failure or cancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    static final int RC_PICK_PICTURE_FROM_CAPTURE_CROP = 1002;
    static final int RC_PICK_PICTURE_FROM_CAPTURE = 1003;
    static final int RC_PICK_PICTURE_FROM_GALLERY_CROP = 1007;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    /** Where the camera writes before the crop. */
    private Uri tempUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            tempUri = savedInstanceState.getParcelable("tempUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
            showCompressDialog = savedInstanceState.getBoolean("showCompressDialog");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("tempUri", tempUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putBoolean("showCompressDialog", showCompressDialog);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        // The flag is only stored and saved with the instance state; the library shows a progress
        // dialog while compressing when it is true, but this stub shows none.
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, RC_PICK_PICTURE_FROM_GALLERY_CROP);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        this.cropOptions = null;
        start(captureIntent(outPutUri), RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        File temp = new File(activity.getCacheDir(), "takephoto_cache/capture_" + System.currentTimeMillis() + ".jpg");
        File parent = temp.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        this.tempUri = Uri.fromFile(temp);
        start(captureIntent(tempUri), RC_PICK_PICTURE_FROM_CAPTURE_CROP);
    }

    private static Intent captureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            listener.takeFail(null, "没有可用的相机或相册：" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE && requestCode != RC_PICK_PICTURE_FROM_CAPTURE_CROP
                && requestCode != RC_PICK_PICTURE_FROM_GALLERY_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            switch (requestCode) {
                case RC_PICK_PICTURE_FROM_CAPTURE:
                    handle(TImage.of(pathOf(outPutUri), TImage.FromType.CAMERA));
                    break;
                case RC_PICK_PICTURE_FROM_CAPTURE_CROP:
                    copy(tempUri, outPutUri);
                    handleCropped(TImage.of(pathOf(outPutUri), TImage.FromType.CAMERA));
                    break;
                default:
                    if (data == null || data.getData() == null) {
                        listener.takeFail(null, "没有获取到图片");
                        return;
                    }
                    copy(data.getData(), outPutUri);
                    handleCropped(TImage.of(pathOf(outPutUri), TImage.FromType.OTHER));
                    break;
            }
        } catch (IOException | RuntimeException e) {
            listener.takeFail(null, "获取图片失败：" + e.getMessage());
        }
    }

    private void handleCropped(TImage image) {
        // The image is marked cropped although it was only copied, and CropOptions, including
        // withOwnCrop, are ignored here; the library instead opens its own cropper or the system
        // crop screen.
        image.setCropped(true);
        handle(image);
    }

    private void handle(TImage image) {
        File original = new File(image.getOriginalPath());
        if (!original.isFile() || original.length() == 0) {
            listener.takeFail(TResult.of(image), "图片不存在：" + image.getOriginalPath());
            return;
        }
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(image));
            return;
        }
        try {
            image.setCompressPath(compress(original, compressConfig).getAbsolutePath());
            image.setCompressed(true);
            listener.takeSuccess(TResult.of(image));
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(image), "图片压缩失败：" + e.getMessage());
        }
    }

    private static String pathOf(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            throw new IllegalStateException("no output file");
        }
        return uri.getPath();
    }

    private void copy(Uri from, Uri to) throws IOException {
        File target = new File(pathOf(to));
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = "file".equals(from.getScheme()) ? new FileInputStream(from.getPath())
                : activity.getContentResolver().openInputStream(from);
        if (in == null) {
            throw new IOException("can't read " + from);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private File compress(File original, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getAbsolutePath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (config.isEnablePixelCompress()) {
            while (longest / (options.inSampleSize * 2) >= config.getMaxPixel()) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("can't decode " + original);
        }
        if (config.isEnablePixelCompress() && Math.max(bitmap.getWidth(), bitmap.getHeight()) > config.getMaxPixel()) {
            float scale = (float) config.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.isEnableQualityCompress() && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File dir = new File(activity.getCacheDir(), "takephoto_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "compress_" + original.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }
}
