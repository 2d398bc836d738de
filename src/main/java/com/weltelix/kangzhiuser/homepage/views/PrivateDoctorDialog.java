/*
 * A full-screen, cancelable dialog that shows one doctor's price, name, title, hospital and photo
 * from an IsOrederModel. When the pay button is pressed, it opens
 * PrivateDoctorZiXunDetailsActivity with that doctor's and order's fields as extras. The
 * two-argument constructor inflates the layout, looks up the views and wires the listeners.
 * setView must then be called before the pay button is pressed, because the click handler reads
 * the model that setView stores. The close image and the qcode_layout area both just dismiss the
 * dialog.
 */
package com.weltelix.kangzhiuser.homepage.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.homepage.activity.PrivateDoctorZiXunDetailsActivity;
import com.weltelix.kangzhiuser.model.IsOrederModel;
import com.weltelix.kangzhiuser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrivateDoctorDialog extends Dialog {

	/**
	 * Assigned only by the two-argument constructor; the pay handler uses it to start the details
	 * activity.
	 */
	private Context context;

	private TextView priceTx, nameTx, zhuzhiTx, hosptTx,text1,text2;
	
	private ImageView headImg,close_image;
	private Button payBtn;
	
	private Window window = null;
	
	/**
	 * Stored by setView and read by the pay click handler; it stays null until setView runs.
	 */
	private IsOrederModel isoder;
	
	public PrivateDoctorDialog(Context context) {
		super(context);
	}
	
	public PrivateDoctorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

		// The content view has to be set before the findViewById lookups below, otherwise they
		// have no views to find.
		setContentView(R.layout.dialog_privatedoctor);

		priceTx = (TextView) findViewById(R.id.price_tx);
		nameTx = (TextView) findViewById(R.id.garphic_zixun_name);
		zhuzhiTx = (TextView) findViewById(R.id.garphic_zixun_zhiwu);
		hosptTx = (TextView) findViewById(R.id.garphic_zixun_hospt);
		
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);

		headImg = (ImageView) findViewById(R.id.dactor_page_touxaing);
		
		close_image = (ImageView) findViewById(R.id.close_image);
		close_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});
		
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(onClickListener);
		
		// Tapping the qcode_layout area closes the dialog, just as the close image does.
		findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The window fills the screen in both directions and uses the myDialogAnim style for its
		// window animations.
		window = getWindow();
		//设置window的layout
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);
		//设置动画
		window.setWindowAnimations(R.style.myDialogAnim);
		
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
	
	/**
	 * Acts only on pay_btn. It copies the docinfo fields plus ordersn and hid into extras, starts
	 * the activity from the stored context, then dismisses. The yphone extra carries
	 * docinfo.mobile, and doctor_id carries docinfo.docid alongside id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_btn:
				Intent intent = new Intent(context, PrivateDoctorZiXunDetailsActivity.class);
				intent.putExtra("id", isoder.data.docinfo.id);
				intent.putExtra("name", isoder.data.docinfo.name);
				intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
				intent.putExtra("headimg", isoder.data.docinfo.headimg);
				intent.putExtra("yname", isoder.data.docinfo.yname);
				intent.putExtra("office_name", isoder.data.docinfo.office_name);
				intent.putExtra("price", isoder.data.docinfo.price);
				intent.putExtra("shengname", isoder.data.docinfo.shengname);
				intent.putExtra("cityname", isoder.data.docinfo.cityname);
				intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
				intent.putExtra("yphone", isoder.data.docinfo.mobile);
				intent.putExtra("ordersn", isoder.data.ordersn);
				intent.putExtra("hid", isoder.data.hid);
				intent.putExtra("doctor_id", isoder.data.docinfo.docid);
				context.startActivity(intent);
				
				dismiss();
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * A price counts as free when it is "0", the free-consult label, or matches 0[.0]*. For
	 * example, "0.00" and "0." match, but "0.5" does not, since 5 is outside the class. A free
	 * price switches the button to the consult label; any other price is shown with the per-month
	 * suffix.
	 */
	public void setView(IsOrederModel isoder) {
		this.isoder = isoder;
		
		if (isoder.data.docinfo.price.equals("0")
				|| isoder.data.docinfo.price.equals("免费咨询")
				|| isoder.data.docinfo.price.matches("0[.0]*")) {
			payBtn.setText("立即咨询");
			priceTx.setText("免费咨询");
		} else {
			payBtn.setText("立即购买");
			priceTx.setText(isoder.data.docinfo.price + "元/月");
		}
		
		// Concatenating with "" turns a null field into the text "null" instead of throwing.
		nameTx.setText(""+isoder.data.docinfo.name);
		zhuzhiTx.setText(""+isoder.data.docinfo.hangyezhicheng);
		hosptTx.setText(""+isoder.data.docinfo.yname);
		
		// Universal Image Loader fetches headimg into headImg, with moren_icon_doctor passed
		// through DisplayOptions as the option drawable.
		ImageLoader.getInstance().displayImage(
				isoder.data.docinfo.headimg,
				headImg, DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
	}
}
