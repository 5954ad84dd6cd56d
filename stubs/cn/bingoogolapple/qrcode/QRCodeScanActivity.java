// Stand-in for the QR scanner screen cn.bingoogolapple.qrcode.QRCodeScanActivity (a BGA-QRCode
// based library that no registry serves). The camera is a device: this stand-in's camera "sees" the
// text in the Java system property standin.camera.qr (a tester sets it; unset or empty = no QR code
// in view). While the screen is open and the camera permission is granted it looks every 300 ms;
// once a code is in view it returns RESULT_OK with the text in the extra "CaptureIsbn".
// Back returns RESULT_CANCELED.
package cn.bingoogolapple.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

public class QRCodeScanActivity extends Activity {

    /** The system property that holds the text of the QR code in front of the camera. */
    public static final String CAMERA_PROPERTY = "standin.camera.qr";
    private static final long SCAN_INTERVAL_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            String text = checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    ? System.getProperty(CAMERA_PROPERTY) : null;
            if (text != null && !text.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra("CaptureIsbn", text));
                finish();
            } else {
                handler.postDelayed(this, SCAN_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewfinderView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(scan);
        super.onPause();
    }

    /** A dark camera view with a white square where the code goes. */
    private static class ViewfinderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ViewfinderView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(20, 20, 20));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
