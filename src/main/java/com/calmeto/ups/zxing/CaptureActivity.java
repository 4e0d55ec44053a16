package com.calmeto.ups.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.custom.CustomToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Scans a PN from a QR or bar code with the back camera. Extras in: "title" (int, the caller's
 * title code: RegistActivity.REQUEST_SCAN_TITLE 10 for the registration PN, 18 for adding a
 * collector), "add_colletor" (boolean: the PN may also be typed in on the next screen) and
 * "class" (the caller's class name). Result: RESULT_OK with the decoded text under "code"; the
 * manual-entry button gives RESULT_OK with no data; back gives RESULT_CANCELED.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ADD_COLLECTOR = "add_colletor";
    private static final String EXTRA_CODE = "code";
    /**
     * RegistActivity's title code: the PN scan of the registration form.
     */
    private static final int TITLE_REGIST_PN = 10;

    private SurfaceHolder surfaceHolder;
    private boolean hasSurface = false;
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected int initLayout() {
        return R.layout.capture_activity;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        int title = bundle == null ? 0 : bundle.getInt(EXTRA_TITLE);
        boolean addCollector = bundle != null && bundle.getBoolean(EXTRA_ADD_COLLECTOR);

        TextView titleTv = findViewById(R.id.capture_title_tv);
        titleTv.setText(title == TITLE_REGIST_PN ? R.string.capture_title_scan_pn : R.string.capture_title_add_collector);
        findViewById(R.id.capture_back_tv).setOnClickListener(v -> finish());

        // Adding a collector can go on without a scan: the PN is then typed in on the add screen.
        View manualBtn = findViewById(R.id.capture_manual_btn);
        manualBtn.setVisibility(addCollector ? View.VISIBLE : View.GONE);
        manualBtn.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        SurfaceView surfaceView = findViewById(R.id.capture_preview_sv);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        if (camera == null) {
            // No back camera, or it is in use or refused.
            CustomToast.longToast(mContext, R.string.permission_camera_no_open);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(getDisplayOrientation());
        // Armed now; frames arrive once the preview runs.
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    /**
     * The back camera's sensor is mounted landscape (90°), so the preview turns against the
     * screen's rotation.
     */
    private int getDisplayOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return (90 - degrees + 360) % 360;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Decodes one NV21 preview frame (its first width×height bytes are the luminance plane). A
     * code found ends the screen with it; otherwise the next frame is requested.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CODE, code);
            setResult(RESULT_OK, intent);
            finish();
        } else if (this.camera != null) {
            this.camera.setOneShotPreviewCallback(this);
        }
    }

    private String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
