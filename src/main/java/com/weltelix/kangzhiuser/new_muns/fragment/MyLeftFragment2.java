/*
 * Builds the side drawer menu from drawer_menu_layout and turns taps on its rows into screen
 * launches. onCreateView finds the views, makes the fragment itself the click listener for four
 * LinearLayout rows, and gives the my_msg row its own anonymous listener. onClick then branches on
 * the tapped view's id and opens BaiKeActivity or HealthReadingActivity. No state is carried
 * between taps: each tap builds a fresh Intent from getActivity().
 */
package com.weltelix.kangzhiuser.new_muns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.baike.BaiKeActivity;
import com.weltelix.kangzhiuser.healthread.HealthReadingActivity;

/**
 * Drawer menu. The four layouts below share this class's onClick, which acts on
 * layout_graphic_consulting and layout_phone_consulting. The message row has its own listener.
 */
public class MyLeftFragment2 extends Fragment implements View.OnClickListener {
    private TextView tvkefutel;
    private ImageView ivmoresettings,ivmorenext,ivmoretel,ivmoremessage,mymsgicon,mymsgnete;
    private RelativeLayout layoutkefutel,mymsg,layoutmessage;
    private TextView mymsgnotice;
    private LinearLayout mBaiKeLayout;
    private LinearLayout mReadLayout;
    private LinearLayout mQuestionLayout;
    private LinearLayout mQrcodeLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.drawer_menu_layout,null);
        ivmoresettings = (ImageView) view.findViewById(R.id.iv_more_settings);
        layoutkefutel = (RelativeLayout) view.findViewById(R.id.layout_kefu_tel);
        tvkefutel = (TextView) view.findViewById(R.id.tv_kefu_tel);
        ivmorenext = (ImageView) view.findViewById(R.id.iv_more_next);
        ivmoretel = (ImageView) view.findViewById(R.id.iv_more_tel);
        mymsg = ((RelativeLayout) view.findViewById(R.id.my_msg));

        mymsgicon = ((ImageView) view.findViewById(R.id.my_msg_icon));
        layoutmessage = (RelativeLayout) view.findViewById(R.id.layout_message);
        ivmoremessage = (ImageView) view.findViewById(R.id.iv_more_message);
        // The field names and the layout ids differ, and onClick branches on the ids, so renaming
        // an id in the XML means changing the matching case below as well.
        mBaiKeLayout = (LinearLayout) view.findViewById(R.id.layout_graphic_consulting);
        mReadLayout = (LinearLayout) view.findViewById(R.id.layout_phone_consulting);
        mQuestionLayout = (LinearLayout) view.findViewById(R.id.layout_private_consulting);
        mQrcodeLayout = (LinearLayout) view.findViewById(R.id.layout_registered_consulting);
        // All four rows share one listener, so the fragment only tells them apart through
        // v.getId() in onClick.
        mBaiKeLayout.setOnClickListener(this);
        mReadLayout.setOnClickListener(this);
        mQuestionLayout.setOnClickListener(this);
        mQrcodeLayout.setOnClickListener(this);
        // The message row bypasses the shared onClick and opens the same BaiKeActivity as the
        // layout_graphic_consulting row.
        mymsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("----","-----");
                Intent intent=new Intent(getActivity(),BaiKeActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the target activity; an id that matches no case leaves the switch
        // without starting anything.
        switch (v.getId()){
            case R.id.layout_graphic_consulting:
                Intent intent = new Intent(getActivity(),BaiKeActivity.class);
                startActivity(intent);

                break;
            case R.id.layout_phone_consulting:
                startActivity(new Intent(getActivity(), HealthReadingActivity.class));
                break;
        }

    }
}
