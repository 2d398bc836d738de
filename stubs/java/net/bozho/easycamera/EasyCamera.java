// Stand-in for the EasyCamera library's camera interface (EasyCamera is not served).
package net.bozho.easycamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.WindowManager;

import java.io.IOException;

public interface EasyCamera {
    void alignCameraAndDisplayOrientation(WindowManager windowManager);

    Camera.Parameters getParameters();

    void setParameters(Camera.Parameters parameters);

    void startPreview(SurfaceTexture texture) throws IOException;

    void autoFocus(Camera.AutoFocusCallback callback);

    void close();
}
