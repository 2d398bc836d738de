/*
 * Runs WenZhengFragment under Robolectric inside a bare FragmentActivity and checks what it shows
 * and which activities its taps start, through the shadows of the camera and the activity. The
 * first test is one ordered sequence on a single fragment: the tip row appears, the preview starts
 * once the TextureView's surface arrives, and the call button is tapped before sign-in, inside and
 * after its three-second window and after the surface is gone. The other two rows are tapped last.
 * The second test installs HeldCamera so the camera the fragment opened can still be checked after
 * the fragment has dropped it.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.weltelix.kangzhiuser.homepage.activity.AskQuestionsActivity;
import com.weltelix.kangzhiuser.homepage.activity.BannerWapActivity;
import com.weltelix.kangzhiuser.homepage.activity.ViewPhototsActivity;
import com.weltelix.kangzhiuser.login.activity.LoginActivity;
import com.weltelix.kangzhiuser.new_muns.fragment.WenZhengFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WenZhengFragmentTest {

	/** The device camera behind the fragment's EasyCamera, or null when it holds none. */
	static Camera camera(WenZhengFragment f) {
		// Both reads go through the private field named camera, first on the fragment and then on
		// the wrapper it holds, so renaming either field breaks every camera assertion here.
		Object easy = ReflectionHelpers.getField(f, "camera");
		return easy == null ? null : (Camera) ReflectionHelpers.getField(easy, "camera");
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call consumes at most one
	 * start. Passing null as expected asserts that the tap started nothing, and the intent or null
	 * is returned for further checks on its extras.
	 */
	static Intent click(FragmentActivity activity, View v, Class<?> expected) {
		v.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected == null ? null : expected.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void tipPreviewAndTheThreeRows() {
		TestSupport.backend();
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The display orientation of 90 checked once the preview starts depends on this value
		// registered for camera 0.
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = controller.get();
		WenZhengFragment f = WenZhengFragment.getInstance();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		View tipRow = f.getView().findViewById(R.id.ll_layout);
		// Hidden at first, the row is then awaited until it turns visible, and only then is the
		// tip text compared.
		assertEquals(View.GONE, tipRow.getVisibility());
		TestSupport.waitFor(() -> tipRow.getVisibility() == View.VISIBLE);
		assertEquals("医生在线中，拍照即可快速问诊", ((TextView) f.getView().findViewById(R.id.tv_tishi)).getText().toString());

		TextureView preview = (TextureView) f.getView().findViewById(R.id.showLv);
		SurfaceTexture texture = new SurfaceTexture(0);
		// The surface is handed to the fragment directly through its listener, and only after this
		// does the fragment hold a previewing camera.
		preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 470);
		Camera camera = camera(f);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());

		View call = f.getView().findViewById(R.id.immediately_call);
		// Not yet signed in, so the tap goes to the login screen.
		click(activity, call, LoginActivity.class);
		TestSupport.signIn("1");
		// After sign-in, this tap still starts nothing.
		click(activity, call, null); // within 3 s of the last tap
		// Advancing the main looper's clock by three seconds closes that window, so the next tap
		// takes the photo.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The extra paiZhaoType must be 5, and the default of 0 makes a missing extra fail.
		assertEquals(5, click(activity, call, ViewPhototsActivity.class).getIntExtra("paiZhaoType", 0));
		// The camera is already released once the photo screen has been started.
		assertTrue(shadowOf(camera).isReleased());
		// An immediate second tap falls inside the window again.
		click(activity, call, null);

		controller.pause().resume(); // back from the photo screen: the preview again
		// camera(f) is read afresh because the camera checked before was released.
		assertTrue(shadowOf(camera(f)).isPreviewing());
		preview.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
		// Without a surface the fragment holds no camera.
		assertNull(camera(f));
		// The window is waited out again so that only the missing surface can explain why the next
		// tap starts nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		click(activity, call, null); // no surface, no photo

		click(activity, f.getView().findViewById(R.id.kuaisu_tiwen_layout), AskQuestionsActivity.class);
		Intent privacy = click(activity, f.getView().findViewById(R.id.yinsi_baohu), BannerWapActivity.class);
		assertEquals("http://appapi.example/wap/private", privacy.getStringExtra("url"));
	}

	/** ShadowCamera that keeps the camera opened last. */
	@Implements(Camera.class)
	public static class HeldCamera extends ShadowCamera {
		/**
		 * Set on every open and kept after the fragment drops its reference, so a camera the
		 * fragment released can still be inspected.
		 */
		static Camera last;

		@Implementation
		protected static Camera open(int id) {
			// Delegates to ShadowCamera.open, so the camera behaves as usual and only the
			// reference is kept.
			return last = ShadowCamera.open(id);
		}
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void aCameraThatCannotBeAlignedIsReleased() {
		TestSupport.backend();
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		WenZhengFragment f = WenZhengFragment.getInstance();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		TextureView preview = (TextureView) f.getView().findViewById(R.id.showLv);
		// no camera info: aligning the opened camera with the display throws
		preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
		// After the failure the fragment holds no camera, and the camera it opened was released
		// rather than left open.
		assertNull(camera(f));
		assertTrue(shadowOf(HeldCamera.last).isReleased());
	}
}
