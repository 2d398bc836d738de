/*
 * Robolectric tests for the chat history screen. They open ChatMsgActivity for a consult id after
 * TestSupport.backend(), then wait for the list adapter. They check each side's rows, the hidden
 * notices shown outside the user's own service, and where taps lead: the big-picture viewer, the
 * medicine page, and playback of a downloaded voice clip.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.base.BaseApplication;
import com.weltelix.kangzhiuser.homepage.activity.ChatMsgActivity;
import com.weltelix.kangzhiuser.homepage.adapter.ChatMsgAdapter;
import com.weltelix.kangzhiuser.huanxinchat.activity.ShowBigImage;
import com.weltelix.kangzhiuser.medicinal.MedicinalWapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgTest {

	private ActivityController<ChatMsgActivity> controller;
	private ListView list;

	/**
	 * Builds a fresh row from the adapter instead of reading the list's children, so rows off
	 * screen can be checked too.
	 */
	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The backend is reset before each open, and the test waits for the adapter because messages
	 * arrive later; rows is the expected message count.
	 */
	private void open(String askId, boolean myService, int rows) {
		TestSupport.backend();
		controller = Robolectric.buildActivity(ChatMsgActivity.class,
				new Intent().putExtra("ask_id", askId).putExtra("myService", myService)).setup();
		list = (ListView) controller.get().findViewById(R.id.chat_msg_list);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(rows, list.getAdapter().getCount());
	}

	/**
	 * Returns the next activity the screen started, or null when the tap started none.
	 */
	private Intent tap(View row, int id) {
		row.findViewById(id).performClick();
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	@Test
	public void myServiceShowsTextPicturesVoiceAndMedicine() throws Exception {
		// Consult 504 as the user's own service has seven messages; rows 0 and 3 are text from
		// each side.
		open("504", true, 7);
		View asked = row(0);
		assertEquals(View.GONE, asked.findViewById(R.id.rl_answer).getVisibility());
		assertEquals("医生您好，我脸上长痘三天了", text(asked, R.id.tv_asker_text));
		View answered = row(3);
		assertEquals(View.GONE, answered.findViewById(R.id.rl_asker).getVisibility());
		assertEquals("是炎症性丘疹，注意清洁，少吃辛辣", text(answered, R.id.tv_answer_text));

		// Row 1 is a picture: the tap opens ShowBigImage with its remote path, and tapping the big
		// picture finishes that screen.
		Intent big = tap(row(1), R.id.cover_user_image2);
		assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());
		assertEquals("http://api.example/uploads/chat504a.png", big.getStringExtra("remotepath"));
		ShowBigImage image = Robolectric.buildActivity(ShowBigImage.class, big).setup().get();
		image.findViewById(R.id.big_image).performClick();
		assertTrue(image.isFinishing());

		Intent wap = tap(row(6), R.id.tv_answer_text);
		assertEquals(MedicinalWapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals("http://appapi.medshop.example/kzyaopin/list?id=7&type=2", wap.getStringExtra("url"));

		// The shadow player must know this cached path to prepare it; here the clip lasts 1000 ms
		// with no preparation delay.
		String clip = BaseApplication.VIDEOCHE + "/message.amr";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A voice tap starts no activity; the clip plays in place.
		assertNull(tap(row(5), R.id.voice_img));
		TestSupport.waitFor(() -> ChatMsgAdapter.mPlayer != null && ChatMsgAdapter.mPlayer.isPlaying());
		// The saved file must begin with the AMR header, which shows the clip was written to disk.
		assertEquals("#!AMR", new String(Files.readAllBytes(new File(clip).toPath()), "US-ASCII").substring(0, 5));

		// the clip again from a second chat screen, while the first is still open
		MediaPlayer first = ChatMsgAdapter.mPlayer;
		ActivityController<ChatMsgActivity> older = controller;
		open("504", true, 7);
		assertNull(tap(row(5), R.id.voice_img));
		// The second screen must make a new shared player rather than reuse the first one.
		TestSupport.waitFor(() -> ChatMsgAdapter.mPlayer != first && ChatMsgAdapter.mPlayer.isPlaying());

		controller.pause().stop().destroy();
		// Destroying the newest screen releases the shared static player and leaves it null.
		assertNull(ChatMsgAdapter.mPlayer);
		older.pause().stop().destroy();
	}

	@Test
	public void hiddenNoticesOutsideMyService() {
		open("504", false, 7);
		assertEquals("医生您好，我脸上长痘三天了", text(row(0), R.id.tv_asker_text));
		// Outside the user's own service, picture, voice and medicine rows show hidden notices
		// instead of their content.
		assertEquals("图片已隐藏", text(row(1), R.id.tv_asker_text));
		assertEquals("语音已隐藏", text(row(5), R.id.tv_answer_text));
		assertEquals("药单已隐藏", text(row(6), R.id.tv_answer_text));
		// A hidden medicine row must not open the medicine page.
		assertNull(tap(row(6), R.id.tv_answer_text));
		controller.pause().stop().destroy();

		open("999", true, 0); // a consult with no messages
		controller.pause().stop().destroy();
	}
}
