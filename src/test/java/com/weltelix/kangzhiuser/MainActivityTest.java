/*
 * Opens the main activity and checks that its pager has two pages, that the tabs are titled 首页 and
 * 当前服务, and that the drawer fragment has a view. It then draws the decor view into an ARGB_8888
 * bitmap and writes it as a PNG. Native graphics mode lets the drawing produce real pixels.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltelix.kangzhiuser.new_muns.fragment.MyLeftFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start. Run alone (README), it writes the home screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void opensWithTwoTabsAndTheDrawer() throws Exception {
		TestSupport.backend();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TestSupport.waitFor(() -> true);

		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The tab strip's first child is the row holding one TextView per tab, so tabs are read by
		// position.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(0);
		assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("当前服务", ((TextView) tabs.getChildAt(1)).getText().toString());
		Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.main_drawer);
		assertNotNull(((MyLeftFragment2) drawer).getView());

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
