/*
 * Shows the consultation home screen: a live camera preview in a TextureView, a pulsing animation,
 * a tip banner filled from the server, and buttons that lead to the question, photo, login and
 * privacy screens. onCreateView starts the tip request, and onViewCreated finds the views and
 * attaches listeners. The camera opens only when two conditions hold together: the SurfaceTexture
 * exists (mSurface, set and cleared by the texture callbacks) and the fragment is resumed. For
 * that reason openCamera and closeCamera are called from both the texture callbacks and
 * onResume/onPause, and closeCamera also removes the auto-focus runnable posted on mHandler.
 */
package com.weltelix.kangzhiuser.new_muns.fragment;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.homepage.activity.AskQuestionsActivity;
import com.weltelix.kangzhiuser.homepage.activity.BannerWapActivity;
import com.weltelix.kangzhiuser.homepage.activity.ViewPhototsActivity;
import com.weltelix.kangzhiuser.interfaces.Constants;
import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.login.activity.LoginActivity;
import com.weltelix.kangzhiuser.model.HomeTiShiModel;
import com.weltelix.kangzhiuser.network.RetrofitUtils;
import com.weltelix.kangzhiuser.utils.SlowOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.bozho.easycamera.DefaultEasyCamera;
import net.bozho.easycamera.EasyCamera;

import retrofit.client.Response;

public class WenZhengFragment extends Fragment implements View.OnClickListener, TextureView.SurfaceTextureListener {
    private Handler mHandler;
    private FrameLayout kuaisu_tiwen_layout;
    private FrameLayout immediately_call;
    private TextureView showLv;
    private LinearLayout yinsi_baohu;
    private EasyCamera camera;
    private TextView tv_tishi;
    private LinearLayout ll_layout;
    /**
     * Returns a new fragment with an empty argument Bundle attached.
     */
    public static WenZhengFragment getInstance() {
        WenZhengFragment fragment = new WenZhengFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tip request starts before the layout is inflated; its callback later shows or hides
        // ll_layout and fills tv_tishi.
        homePager();
        View view = inflater.inflate(R.layout.layout_wenzheng_homepage, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        showLv = (TextureView) contentView.findViewById(R.id.showLv);
        yinsi_baohu = (LinearLayout) contentView.findViewById(R.id.yinsi_baohu);
        ll_layout = (LinearLayout) contentView.findViewById(R.id.ll_layout);
        // The tip banner starts hidden and becomes visible only when the server returns a
        // non-empty tip.
        ll_layout.setVisibility(View.GONE);

        showLv.setSurfaceTextureListener(this);
        showLv.setOnClickListener(this);
        kuaisu_tiwen_layout = (FrameLayout) contentView.findViewById(R.id.kuaisu_tiwen_layout);
        kuaisu_tiwen_layout.setOnClickListener(this);
        immediately_call = (FrameLayout) contentView.findViewById(R.id.immediately_call);
        View animation = contentView.findViewById(R.id.animation);
        tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
        // Scales the animation view from 1x to 2.5x around its own center, so it grows outward
        // evenly on both axes.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(900);
        // A repeat count of -1 is Animation.INFINITE, so the pulse keeps running for as long as
        // the view is shown.
        scaleAnimation.setRepeatCount(-1);
        animation.startAnimation(scaleAnimation);

        // Clicks on immediately_call reach this fragment's onClick only through the
        // SlowOnClickListener wrapper, which is given 3000.
        immediately_call.setOnClickListener(new SlowOnClickListener(this,3000));

        yinsi_baohu.setOnClickListener(this);
        mHandler = new Handler();
    }

    private void homePager(){
        RetrofitUtils.createApi(WelteLixUserApi.class).homeTishi(new RetrofitUtils.ActivityCallback<HomeTiShiModel>(getActivity()) {
            @Override
            public void success(HomeTiShiModel data, Response response) {
                // Only a response with status equal to Constants.SUCCESS changes the banner; any
                // other status leaves it as it was.
                if( data.status==Constants.SUCCESS ){
                    if( data.data.tip.equals("") ){
                        ll_layout.setVisibility(View.GONE);
                    }else{
                        ll_layout.setVisibility(View.VISIBLE);
                        tv_tishi.setText(data.data.tip);
                    }
                }
            }
        });
    }


    /**
     * Runs a single auto-focus pass; it is posted from a tap on the preview and removed again in
     * closeCamera and onDestroyView.
     */
    private Runnable mAutoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                // The callback's camera parameter is the platform Camera and shadows the
                // EasyCamera field. Calling cancelAutoFocus after the pass lets the
                // continuous-picture mode set in openCamera take over again.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        camera.cancelAutoFocus();
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mAutoFocusTask);//这步一定要加上，不能取消聚焦的任务一直在跑着
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.immediately_call:
                // The shortcut does nothing while no preview surface exists, for example after
                // onSurfaceTextureDestroyed has cleared mSurface.
                if (mSurface != null) {
                    //检测登录
                    String userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_key_user_uid", null);
                    // A missing or empty stored user id sends the user to LoginActivity; break
                    // leaves the switch, so the camera stays open and the photo screen is not
                    // started.
                    if (TextUtils.isEmpty(userId)) {
                        Intent it_login = new Intent(getActivity(), LoginActivity.class);
                        startActivity(it_login);
                        break;
                    }
                    // The camera is released before ViewPhototsActivity starts, because the
                    // platform Camera API lets only one client hold a device at a time.
                    closeCamera();
                    Intent it_view_photos = new Intent(getActivity(), ViewPhototsActivity.class);
                    it_view_photos.putExtra("paiZhaoType", 5);
                    startActivity(it_view_photos);
                    MobclickAgent.onEvent(getActivity(), "KuaiSuTiWen", "快速提问");
                }
                break;
            case R.id.showLv:
                // The 100 ms delay posts the focus task onto mHandler, which lets closeCamera
                // cancel it if the preview closes first.
                mHandler.postDelayed(mAutoFocusTask, 100);
                break;
            case R.id.kuaisu_tiwen_layout:
                Intent intent = new Intent(getActivity(), AskQuestionsActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "KuaiSuTiWen", "快速提问");
                break;
            case R.id.yinsi_baohu:
                Intent it_yinsi_baohu = new Intent(getActivity(), BannerWapActivity.class);
                it_yinsi_baohu.putExtra("url", "http://appapi.example/wap/private");
                it_yinsi_baohu.putExtra("name", "隐私保护");
                startActivity(it_yinsi_baohu);
                break;
        }
    }

    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; openCamera
     * and the immediately_call branch both check it.
     */
    SurfaceTexture mSurface;
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = surface;
        // Covers the first launch: on that first onResume the surface may not exist yet, so the
        // camera opens here once it does.
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mSurface = null;
        closeCamera();
        // Returning true tells the TextureView that the SurfaceTexture may be released, since
        // nothing renders into it after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera after a pause; the call returns at once if no surface exists yet.
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    private void openCamera() {
        // Without a surface there is nowhere to preview, so opening the camera waits for
        // onSurfaceTextureAvailable.
        if (mSurface == null) {
            return;
        }
        try {
            // If opening fails, a toast is shown and camera keeps its previous value.
            camera = DefaultEasyCamera.open();
        } catch (RuntimeException ex) {
            Toast.makeText(getContext(), "相机打开失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // If orientation alignment fails, the opened camera is closed and the field is set to
            // null, so closeCamera and the focus task see no camera.
            camera.alignCameraAndDisplayOrientation(getActivity().getWindowManager());
        } catch (Exception ex) {
            ex.printStackTrace();
            camera.close();
            camera = null;
            return;
        }
        Camera.Parameters parameters=camera.getParameters();
        //设置对焦方式
        parameters.setFocusMode("continuous-picture");
        camera.setParameters(parameters);
        // A failed preview start is only logged, and the camera stays open until closeCamera runs.
        try {
            camera.startPreview(mSurface);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void closeCamera() {
        mHandler.removeCallbacks(mAutoFocusTask);//这步一定要加上，不能取消聚焦的任务一直在跑着
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }


}
