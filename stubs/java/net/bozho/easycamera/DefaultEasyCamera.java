// Stand-in for the EasyCamera library's default camera (EasyCamera is not served), over
// android.hardware.Camera.
package net.bozho.easycamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Wraps one android.hardware.Camera, opened when constructed. Each method forwards to it, and
 * close releases it, so later calls on this object will fail.
 */
public class DefaultEasyCamera implements EasyCamera {
    private final int id;
    private final Camera camera;

    private DefaultEasyCamera(int id) {
        this.id = id;
        this.camera = Camera.open(id);
    }

    /** Opens camera 0; throws RuntimeException when it cannot be opened. */
    public static EasyCamera open() {
        return new DefaultEasyCamera(0);
    }

    @Override
    public void alignCameraAndDisplayOrientation(WindowManager windowManager) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360 // front: mirrored
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }

    @Override
    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    @Override
    public void startPreview(SurfaceTexture texture) throws IOException {
        camera.setPreviewTexture(texture);
        camera.startPreview();
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    @Override
    public void close() {
        camera.release();
    }
}
