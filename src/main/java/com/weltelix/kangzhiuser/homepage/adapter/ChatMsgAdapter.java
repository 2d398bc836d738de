/*
 * Binds a list of chat records to recycled rows. Each record's source decides whether the row
 * shows the user's own (asker) half or the answering half, and its type decides whether that half
 * shows an image, a voice clip or text. myServiceFlag decides whether images and voice are loaded
 * and made clickable, or replaced by fixed labels. Relative image and audio paths are prefixed
 * with one fixed server address before loading. Tapping a voice icon downloads the clip to a
 * single shared cache file and passes it to startPlaying. That method keeps static player and
 * animation state, so a new clip releases the previous player, and stopPlaying ends playback from
 * outside.
 */
package com.weltelix.kangzhiuser.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseApplication;
import com.weltelix.kangzhiuser.homepage.activity.ChatMsgActivity;
import com.weltelix.kangzhiuser.huanxinchat.activity.ShowBigImage;
import com.weltelix.kangzhiuser.medicinal.MedicinalWapActivity;
import com.weltelix.kangzhiuser.model.ChatRecordModel;
import com.weltelix.kangzhiuser.utils.DisplayOptions;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<ChatRecordModel.ChatData> mDataArrays;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * When false, image and voice messages show a fixed text label instead of media, and medicine
	 * messages get no link; defaults to false.
	 */
	private boolean myServiceFlag = false;

	public boolean isMyServiceFlag() {
		return myServiceFlag;
	}

	public void setMyServiceFlag(boolean myServiceFlag) {
		this.myServiceFlag = myServiceFlag;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static playback state shared by every adapter instance: the current player, its frame
	 * animation, the icon being animated and which side that icon is on. A new clip or stopPlaying
	 * uses these to reset the previous one.
	 */
	public static MediaPlayer mPlayer = null;
	private static AnimationDrawable frameAnim;
	private static ImageView image_sign;
	private static Boolean isRight2;
	private static final String TAG = "ChatMsgAdapter";

	public ChatMsgAdapter(ChatMsgActivity context, List<ChatRecordModel.ChatData> data) {
		this.context = context;
		this.mDataArrays = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still index the list directly, so they
		// are only called when the count is above zero.
		return null == mDataArrays ? 0 : mDataArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// source, type, message and headimg are compared with equals and contains directly, so
		// every record needs them non-null.
		final ChatRecordModel.ChatData entity = mDataArrays.get(position);
		// Child views are looked up once per inflated row and cached in the tag. Because rows are
		// reused, each branch below has to set visibility and content again for every view it
		// touches.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_chatting_list, null);
			holder = new ViewHolder();
			holder.ll_answer = (LinearLayout) convertView
					.findViewById(R.id.ll_answer);
			holder.tv_answer_text = (TextView) convertView
					.findViewById(R.id.tv_answer_text);
			holder.tv_msg_time = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			holder.rl_answer = (RelativeLayout) convertView
					.findViewById(R.id.rl_answer);
			holder.cover_user_answerself = (ImageView) convertView
					.findViewById(R.id.cover_user_answerself);
			holder.ll_asker = (LinearLayout) convertView
					.findViewById(R.id.ll_asker);
			holder.tv_asker_text = (TextView) convertView
					.findViewById(R.id.tv_asker_text);
			holder.rl_asker = (RelativeLayout) convertView
					.findViewById(R.id.rl_asker);
			holder.cover_user_myself = (ImageView) convertView
					.findViewById(R.id.cover_user_myself);
			holder.cover_user_image = (ImageView) convertView
					.findViewById(R.id.cover_user_image);
			holder.cover_user_image2 = (ImageView) convertView
					.findViewById(R.id.cover_user_image2);
			holder.voice_img = (ImageView) convertView
					.findViewById(R.id.voice_img);
			holder.voice_img2 = (ImageView) convertView
					.findViewById(R.id.voice_img2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cleared first because only the medicine-link branch sets a listener on this view; a
		// reused row would otherwise keep the link of an earlier record.
		holder.tv_answer_text.setOnClickListener(null);
		// Source "1" shows the asker half and hides the answer half, and source "2" does the
		// reverse. Any other source leaves the reused row exactly as it was last drawn.
		if (entity.source.equals("1")) {
			holder.rl_answer.setVisibility(View.GONE);
			holder.rl_asker.setVisibility(View.VISIBLE);
			// 患者个人的个人图像
			if (entity.headimg.equals("")) {
				holder.cover_user_myself
						.setImageResource(R.drawable.mormal_photo0);
			} else {
				// A non-empty headimg needs at least five characters for this check. A value
				// starting with "http:" is loaded as given; any other value, e.g. "avatar/1.png",
				// is loaded as the server prefix followed by that path.
				if (entity.headimg.substring(0, 5).equals("http:")) {
					ImageLoader.getInstance().displayImage(entity.headimg,
							holder.cover_user_myself,
							DisplayOptions.getOption());
				} else {
					ImageLoader.getInstance().displayImage(
							"http://api.example/" + entity.headimg,
							holder.cover_user_myself,
							DisplayOptions.getOption());
				}
			}

			// Type "2" is an image whose message holds a relative path, type "3" is a voice clip,
			// and any other type is treated as text.
			if (isMyServiceFlag()) {
				if (entity.type.equals("2")) {
					holder.cover_user_image2.setVisibility(View.VISIBLE);
					holder.tv_asker_text.setVisibility(View.GONE);
					holder.voice_img2.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							"http://api.example/" + entity.message,
							holder.cover_user_image2,
							DisplayOptions.getOptionNoImage());
					// Both extras carry the same full image address built from the message path.
					holder.cover_user_image2
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											ShowBigImage.class);
									intent.putExtra("secret",
											"http://api.example/"
													+ entity.message);
									intent.putExtra("remotepath",
											"http://api.example/"
													+ entity.message);
									context.startActivity(intent);
								}
							});
				} else if (entity.type.equals("3")) {
					holder.cover_user_image2.setVisibility(View.GONE);
					holder.tv_asker_text.setVisibility(View.GONE);
					holder.voice_img2.setVisibility(View.VISIBLE);
					final ImageView chatImg = holder.voice_img2;
					holder.voice_img2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The shared cache file is deleted before the download writes to the
							// same path, so the clip that plays is the one just fetched.
							HttpUtils mHttpUtils = new HttpUtils();
							File file = new File(BaseApplication.VIDEOCHE
									+ "/message.amr");
							if (file != null)
								file.delete();

							mHttpUtils.download("http://api.example/"
									+ entity.message,
									BaseApplication.VIDEOCHE + "/message.amr",
									true, true, new RequestCallBack<File>() {

										// A failed download is dropped silently: no message is
										// shown and nothing plays.
										@Override
										public void onFailure(
												HttpException e, String msg) {
										}

										@Override
										public void onSuccess(
												ResponseInfo<File> responseInfo) {
											// true selects the right-hand animation used for the
											// asker's own messages.
											startPlaying(BaseApplication.VIDEOCHE
													+ "/message.amr", chatImg,
													true);
										}
									});
						}
					});
				} else {
					holder.cover_user_image2.setVisibility(View.GONE);
					holder.tv_asker_text.setVisibility(View.VISIBLE);
					holder.voice_img2.setVisibility(View.GONE);
					// Medicine messages on the asker side are never rendered as links; a fixed
					// notice replaces the raw text.
					if (entity.message.contains("KZMedicine")) {
						holder.tv_asker_text.setText("该版本不支持药单显示,敬请期待…");
					} else {
						holder.tv_asker_text.setText(entity.message);

					}

				}
			} else {
				// Without the flag no media are loaded: fixed labels stand in for images and
				// voice, and the image and voice views are hidden.
				holder.cover_user_image2.setVisibility(View.GONE);
				holder.tv_asker_text.setVisibility(View.VISIBLE);
				holder.voice_img2.setVisibility(View.GONE);
				if (entity.type.equals("2")) {
					holder.tv_asker_text.setText("图片已隐藏");
				} else if (entity.type.equals("3")) {
					holder.tv_asker_text.setText("语音已隐藏");
				} else {
					if (entity.message.contains("KZMedicine")) {
						holder.tv_asker_text.setText("该版本不支持药单显示,敬请期待…");
					} else {
						holder.tv_asker_text.setText(entity.message);

					}

				}

			}

		} else if (entity.source.equals("2")) {
			holder.rl_answer.setVisibility(View.VISIBLE);
			holder.rl_asker.setVisibility(View.GONE);

			if (isMyServiceFlag()) {
				if (entity.type.equals("2")) {
					holder.cover_user_image.setVisibility(View.VISIBLE);
					holder.tv_answer_text.setVisibility(View.GONE);
					holder.voice_img.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							"http://api.example/" + entity.message,
							holder.cover_user_image,
							DisplayOptions.getOptionNoImage());
					holder.cover_user_image
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											ShowBigImage.class);
									intent.putExtra("secret",
											"http://api.example/"
													+ entity.message);
									intent.putExtra("remotepath",
											"http://api.example/"
													+ entity.message);
									context.startActivity(intent);
								}
							});
				} else if (entity.type.equals("3")) {
					holder.cover_user_image.setVisibility(View.GONE);
					holder.tv_answer_text.setVisibility(View.GONE);
					holder.voice_img.setVisibility(View.VISIBLE);
					final ImageView chatImg = holder.voice_img;
					holder.voice_img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HttpUtils mHttpUtils = new HttpUtils();
							File file = new File(BaseApplication.VIDEOCHE
									+ "/message.amr");
							if (file != null)
								file.delete();

							mHttpUtils.download("http://api.example/"
									+ entity.message,
									BaseApplication.VIDEOCHE + "/message.amr",
									true, true, new RequestCallBack<File>() {

										@Override
										public void onFailure(
												HttpException e, String msg) {
										}

										@Override
										public void onSuccess(
												ResponseInfo<File> responseInfo) {
											// false selects the left-hand animation used for the
											// answering side.
											startPlaying(BaseApplication.VIDEOCHE
													+ "/message.amr", chatImg,
													false);
										}
									});
						}
					});
				} else {

					holder.cover_user_image.setVisibility(View.GONE);
					holder.tv_answer_text.setVisibility(View.VISIBLE);
					holder.voice_img.setVisibility(View.GONE);
					// Plain text is set first. A medicine message then overwrites it with an icon
					// span, a caption, a line break and an underlined link.
					holder.tv_answer_text.setText(entity.message);
					if (entity.message.contains("KZMedicine_")) {
						Bitmap b = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.yaowan);
						ImageSpan imgSpan = new ImageSpan(context, b);
						// The span covers all four characters of "icon" (0 to 4), so the bitmap is
						// drawn in their place.
						SpannableString spanString = new SpannableString("icon");
						spanString.setSpan(imgSpan, 0, 4,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.tv_answer_text.setText(spanString);
						holder.tv_answer_text.append(" 建议用药");
						holder.tv_answer_text.append("\n");
						// The prefix is stripped to get the page address. For example,
						// "KZMedicine_page?id=7" becomes "page?id=7", and a click opens
						// "page?id=7&type=2".
						final String url = entity.message.replace(
								"KZMedicine_", "");
						holder.tv_answer_text
								.append(Html
										.fromHtml("<u><font color=blue>点击查看药单</font></u>"));
						holder.tv_answer_text
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent it = new Intent(
												context,
												MedicinalWapActivity.class);
										it.putExtra("url", url + "&type=2");
										context.startActivity(it);
									}
								});

					}

				}
			} else {
				holder.cover_user_image.setVisibility(View.GONE);
				holder.tv_answer_text.setVisibility(View.VISIBLE);
				holder.voice_img.setVisibility(View.GONE);
				if (entity.type.equals("2")) {
					holder.tv_answer_text.setText("图片已隐藏");
				} else if (entity.type.equals("3")) {
					holder.tv_answer_text.setText("语音已隐藏");
				} else {
					if (entity.message.contains("KZMedicine")) {
						// Without the flag, a medicine message on the answering side is replaced
						// by a fixed label rather than the notice used on the asker side.
						holder.tv_answer_text.setText("药单已隐藏");
					} else {
						holder.tv_answer_text.setText(entity.message);
					}

				}

			}

			// 医生个人的个人图像
			if (entity.headimg.equals("")) {
				holder.cover_user_answerself
						.setImageResource(R.drawable.mormal_photo0);
			} else {
				// Same rules as the asker avatar (five-character minimum, "http:" used as given),
				// but loaded with the no-image display option.
				if (entity.headimg.substring(0, 5).equals("http:")) {
					ImageLoader.getInstance().displayImage(entity.headimg,
							holder.cover_user_answerself,
							DisplayOptions.getOptionNoImage());
				} else {
					ImageLoader.getInstance().displayImage(
							"http://api.example/" + entity.headimg,
							holder.cover_user_answerself,
							DisplayOptions.getOptionNoImage());
				}
			}
		}

		return convertView;
	}

	/**
	 * Plays a downloaded clip and animates imageView; isRight picks the right-hand or left-hand
	 * animation. Any failure, such as a missing file or a drawable that is not an
	 * AnimationDrawable, is caught, the player released and the animation stopped.
	 */
	private void startPlaying(String volumepath, ImageView imageView,
			Boolean isRight) {
		// A null path does nothing.
		if (volumepath != null) {
			try {
				// Releases the previous clip and returns its icon to the idle frame of its own
				// side, remembered in isRight2, before the new icon is animated.
				if (mPlayer != null) {
					mPlayer.release();
					if (image_sign != null) {
						frameAnim.stop();
						if (isRight2) {
							image_sign
									.setImageResource(R.drawable.ease_chat_voice_right3);
						} else {
							image_sign
									.setImageResource(R.drawable.ease_chat_voice_left3);
						}
					}
				}

				if (isRight) {
					// The animation resource replaces the icon image. If the resulting drawable is
					// not an AnimationDrawable, the cast below throws and control goes to the
					// catch.
					imageView.setImageResource(R.anim.voice_to_icon);
				} else {
					imageView.setImageResource(R.anim.voice_from_icon);
				}
				frameAnim = (AnimationDrawable) imageView.getDrawable();
				frameAnim.start();
				image_sign = imageView;
				isRight2 = isRight;
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(volumepath);
				// prepare runs synchronously, so the file is read before start is called.
				mPlayer.prepare();
				mPlayer.start();

				frameAnim.start();
				// When playback ends on its own, the animation stops and the icon shows its side's
				// idle frame. The player stays assigned until the next startPlaying or
				// stopPlaying.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						frameAnim.stop();
						if (isRight2) {
							image_sign
									.setImageResource(R.drawable.ease_chat_voice_right3);
						} else {
							image_sign
									.setImageResource(R.drawable.ease_chat_voice_left3);
						}
					}
				});

			} catch (Exception e) {
				if (mPlayer != null) {
					mPlayer.release();
					frameAnim.stop();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static, so a screen can stop playback without holding an adapter. It releases and clears the
	 * player, stops the animation and swallows any exception.
	 */
	public static void stopPlaying() {
		try {
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
				frameAnim.stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Caches the child views of one inflated row so findViewById runs only when the row is first
	 * created.
	 */
	static class ViewHolder {
		public LinearLayout ll_answer;
		public TextView tv_answer_text;
		public TextView tv_msg_time;
		public RelativeLayout rl_answer;
		public ImageView cover_user_answerself;
		public LinearLayout ll_asker;
		public TextView tv_asker_text;
		public ImageView cover_user_myself;
		public RelativeLayout rl_asker;
		public ImageView cover_user_image;
		public ImageView cover_user_image2;
		public ImageView voice_img;
		public ImageView voice_img2;

	}
}
