// Stand-in for TakePhoto's TakePhotoImpl (org.devio.takephoto.app): does the work through the
// system's camera, gallery and crop screens, and crops and compresses in process.
package org.devio.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CAPTURE = 1001;
    private static final int RC_GALLERY = 1002;
    private static final int RC_CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private TakePhotoOptions takePhotoOptions;
    private CropOptions cropOptions;
    /** The file the cropped picture goes to, and the camera's own file. */
    private Uri outPutUri;
    private File captureFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            String capture = savedInstanceState.getString("captureFile");
            captureFile = capture != null ? new File(capture) : null;
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takePhotoOptions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putString("captureFile", captureFile != null ? captureFile.getPath() : null);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("takePhotoOptions", takePhotoOptions);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        captureFile = new File(activity.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, providerUri(captureFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, RC_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY && requestCode != RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == RC_CROP) {
            process(outPutUri, false);
            return;
        }
        Uri source = requestCode == RC_CAPTURE ? Uri.fromFile(captureFile) : data != null ? data.getData() : null;
        if (source == null) {
            listener.takeFail(null, "No picture was returned");
        } else if (cropOptions.isWithOwnCrop()) {
            // With the library's own crop, the user chooses the area on a crop screen; here the
            // centred region is cut without asking.
            process(source, true);
        } else {
            Uri cropSource = requestCode == RC_CAPTURE ? providerUri(captureFile) : source;
            Intent intent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(cropSource, "image/*")
                    .putExtra("crop", "true")
                    .putExtra("aspectX", cropOptions.getAspectX())
                    .putExtra("aspectY", cropOptions.getAspectY())
                    .putExtra("outputX", cropOptions.getOutputX())
                    .putExtra("outputY", cropOptions.getOutputY())
                    .putExtra("return-data", false)
                    .putExtra(MediaStore.EXTRA_OUTPUT, providerUri(new File(outPutUri.getPath())))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, RC_CROP);
        }
    }

    /**
     * Reads source, turns it upright if asked, crops it if asked, and writes it compressed to
     * outPutUri's file, then reports that file. It runs once the dialog, if any, is up.
     */
    private void process(final Uri source, final boolean crop) {
        final ProgressDialog dialog = compressConfig != null && showCompressDialog
                ? ProgressDialog.show(activity, null, "Compressing the picture...") : null;
        // Decoding, cropping and compressing all run on the main thread here, where the library
        // compresses on a worker thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Bitmap bitmap = decode(source, crop ? Math.max(cropOptions.getOutputX(), cropOptions.getOutputY())
                        : compressConfig != null ? compressConfig.getMaxPixel() : Integer.MAX_VALUE);
                if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
                    bitmap = rotate(bitmap, orientation(source));
                }
                if (crop) {
                    bitmap = crop(bitmap);
                }
                File out = new File(outPutUri.getPath());
                write(bitmap, out);
                TImage image = new TImage(out.getPath());
                if (compressConfig != null) {
                    // Compressed as written: the one file is also the compressed picture.
                    image.setCompressPath(out.getPath());
                }
                listener.takeSuccess(new TResult(image));
            } catch (IOException e) {
                listener.takeFail(null, "The picture could not be read or saved");
            } finally {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** Decodes at the largest power-of-two reduction that keeps the shorter side at least minSide. */
    private Bitmap decode(Uri source, int minSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int shorter = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (shorter / (options.inSampleSize * 2) >= minSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        return bitmap;
    }

    private int orientation(Uri source) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }

    private Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Cuts the largest centred part with the crop's aspect ratio and scales it to the output size. */
    private Bitmap crop(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = Math.min(w, h * cropOptions.getAspectX() / cropOptions.getAspectY());
        int ch = cw * cropOptions.getAspectY() / cropOptions.getAspectX();
        Matrix matrix = new Matrix();
        matrix.postScale(cropOptions.getOutputX() / (float) cw, cropOptions.getOutputY() / (float) ch);
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch, matrix, true);
    }

    /** Writes a JPEG; with compression on, at most maxPixel on the longer side and maxSize bytes. */
    private void write(Bitmap bitmap, File out) throws IOException {
        int quality = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (compressConfig != null) {
            float scale = compressConfig.getMaxPixel() / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
    }

    /** A content Uri for file, through the app's file provider, to hand to another app. */
    private Uri providerUri(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
