/*
 * Screen for entering patient details: name, age, a symptom duration picked from a wheel, recently
 * used medicines typed as tags, and two picture grids. Each grid has its own TiWenImageAdapter
 * built over its own list of paths. Tapping a grid's add tile points pickAdapter at that adapter
 * and opens CameraDialog; onActivityResult later appends the returned picture path to whatever
 * pickAdapter holds at that moment. Deleting a tile removes its path from the grid's list and
 * refreshes that adapter.
 */
package com.weltelix.kangzhiuser.menzhen;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.menzhen.adapter.TiWenImageAdapter;
import com.weltelix.kangzhiuser.menzhen.widget.TagsEditText;
import com.weltelix.kangzhiuser.model.BaseCateModel;
import com.weltelix.kangzhiuser.utils.CameraUtil;
import com.weltelix.kangzhiuser.utils.FileUtils;
import com.weltelix.kangzhiuser.utils.Utils;
import com.weltelix.kangzhiuser.widget.CameraDialog;
import com.weltelix.kangzhiuser.widget.ChoiceWheelPop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SuffererBaseInfoActivity extends BaseActivity implements
        View.OnClickListener, TagsEditText.TagsEditListener {
    private ScrollView scrollView;
    private GridView gridView;
    private TiWenImageAdapter medicinalsAdapter;
    private ImageView title_return;
    private TextView title_name;
    private ImageView title_imageView1;
    private EditText nameEt;
    private EditText ageEt;
    private EditText hynameEt;
    private Button confirm;
    private TextView suffererLongTv;

    private GridView usedMedicanalGridView;
    private GridView photoGridView;
    private ImageView usedMedicinalImage;

    private TiWenImageAdapter photoAdapter;
    // The grid whose add tile was tapped last; picture results go to it.
    private TiWenImageAdapter pickAdapter;


    /**
     * Lists given to the two adapters; the delete callbacks remove from these lists, while picture
     * results are added through pickAdapter.getImages().
     */
    private ArrayList<String> usedMedicanalStrings = new ArrayList<String>();
    private ArrayList<String> photoStrings = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sufferer_base_info);
        // The activity is its own TagsEditListener, so onTagsChanged and onEditingFinished receive
        // this field's events.
        TagsEditText mTagsEditText = (TagsEditText) findViewById(R.id.tagsEditText);
                mTagsEditText.setHint("请输入或拍摄您最近使用过的药品");
        mTagsEditText.setTagsListener(this);
        mTagsEditText.setTagsWithSpacesEnabled(true);
        mTagsEditText.setThreshold(1);
        mTagsEditText.setCloseDrawableRight(R.drawable.tag_close);

        // inview must run after setContentView, because every findViewById in it looks up views in
        // that layout.
        inview();
    }

    void inview() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("患者基本信息");

        title_return = (ImageView) findViewById(R.id.title_imageView1);
        title_return.setOnClickListener(this);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        usedMedicanalGridView = (GridView) findViewById(R.id.gridView_used_medical);
        photoGridView = (GridView) findViewById(R.id.gridView_photos);
        title_imageView1.setOnClickListener(this);

        hynameEt = (EditText) findViewById(R.id.sufferer_name_et);
        ageEt = (EditText) findViewById(R.id.sufferer_age_edit);
        suffererLongTv = (TextView) findViewById(R.id.sufferer_long_text);
        suffererLongTv.setOnClickListener(this);
        findViewById(R.id.prescription_shengqing_tx).setOnClickListener(this);


        // gridView and usedMedicanalGridView are looked up by the same id, so both refer to the
        // medicines grid.
        gridView = (GridView) findViewById(R.id.gridView_used_medical);
        medicinalsAdapter = new TiWenImageAdapter(this, usedMedicanalStrings);
        gridView.setAdapter(medicinalsAdapter);
        // pickAdapter is set during onCreate, so it already holds an adapter when any picture
        // result arrives.
        pickAdapter = medicinalsAdapter;
        medicinalsAdapter.setMyOnClick(new TiWenImageAdapter.MyOnClick() {

            @Override
            public void OnClick() {
                // Both grids open the same CameraDialog with 3. Results come back through
                // onActivityResult, which appends to the grid tapped last.
                pickAdapter = medicinalsAdapter;
                AlertDialog.Builder cameraDialog = new CameraDialog(
                        SuffererBaseInfoActivity.this, 3);
                cameraDialog.show();
            }
        });
        medicinalsAdapter
                .setMyOnClickDe(new TiWenImageAdapter.MyDeOnClick() {

                    @Override
                    public void OnClick(String x) {
                        // remove(Object) drops only the first equal path, so if the same path was
                        // added twice, one tile stays after a single delete.
                        usedMedicanalStrings.remove(x);
                        medicinalsAdapter.notifyData(usedMedicanalStrings);
                    }
                });

        photoAdapter = new TiWenImageAdapter(SuffererBaseInfoActivity.this, photoStrings);
        photoGridView.setAdapter(photoAdapter);
        photoAdapter.setMyOnClick(new TiWenImageAdapter.MyOnClick() {

            @Override
            public void OnClick() {
                pickAdapter = photoAdapter;
                AlertDialog.Builder cameraDialog = new CameraDialog(
                        SuffererBaseInfoActivity.this, 3);
                cameraDialog.show();
            }
        });
        photoAdapter
                .setMyOnClickDe(new TiWenImageAdapter.MyDeOnClick() {

                    @Override
                    public void OnClick(String x) {
                        // Same removal rule as the medicines grid, applied to the photo list and
                        // its adapter.
                        photoStrings.remove(x);
                        photoAdapter.notifyData(photoStrings);
                    }
                });


    }

    @Override
    public void onClick(View v) {
        // Both title ids close the screen; the duration text opens the wheel picker; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            case R.id.sufferer_long_text:
                // Seven fixed durations are added in the order below, and each has its id set to
                // the same text as its name, so the callback's id and address carry the same
                // string.
                List<BaseCateModel> baseCateModel = new ArrayList<>();
                BaseCateModel model = new BaseCateModel();
                model.setName("一个星期内");
                model.setId("一个星期内");
                BaseCateModel model1 = new BaseCateModel();
                model1.setName("一个星期以上");
                model1.setId("一个星期以上");

                BaseCateModel model2 = new BaseCateModel();
                model2.setName("半个月");
                model2.setId("半个月");

                BaseCateModel model3 = new BaseCateModel();
                model3.setName("半个月以上");
                model3.setId("半个月以上");

                BaseCateModel model4 = new BaseCateModel();
                model4.setName("一个月");
                model4.setId("一个月");

                BaseCateModel model5 = new BaseCateModel();
                model5.setName("三个月");
                model5.setId("三个月");

                BaseCateModel model6 = new BaseCateModel();
                model6.setName("半年");
                model6.setId("半年");

                baseCateModel.add(model);
                baseCateModel.add(model1);
                baseCateModel.add(model2);
                baseCateModel.add(model3);
                baseCateModel.add(model4);
                baseCateModel.add(model5);
                baseCateModel.add(model6);


                ChoiceWheelPop dialog = new ChoiceWheelPop(
                        this, baseCateModel, "选择症状时间");
                dialog.setCallBack(new ChoiceWheelPop.OnClickCallBack() {
                    @Override
                    public void setAddress(String id, String address) {
                        // Only the chosen text is kept, and it lives in the text view itself; no
                        // other field records the selection.
                        suffererLongTv.setText(address);
                    }
                });
                // The picker is shown at the bottom of the window with no offset, using the scroll
                // view as its anchor.
                dialog.showAtLocation(scrollView, Gravity.BOTTOM,
                        0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 takes a picture from the result's URI and code 1 takes a bitmap from its
        // "data" extra; any other code does nothing. Both branches finish by adding a file path to
        // pickAdapter, so the grid tapped last receives the picture.
        ContentResolver resolver = getContentResolver();
        Uri originalUri = null;
        String imageAbsolutePath = null;
        switch (requestCode) {
            case 0:
                // A cancelled result or a missing intent returns early and leaves both grids
                // unchanged.
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                // 获得图片的uri

                originalUri = data.getData();
                try {
                    // Any error while loading the bitmap is only printed; the branch still
                    // resolves the path and goes on.
                    MediaStore.Images.Media.getBitmap(resolver,
                            originalUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The content URI is resolved to a file path, and the file at that path is
                // compressed before it is added to a grid.
                imageAbsolutePath = CameraUtil.getImageAbsolutePath(this,
                        data.getData());

                CameraUtil.compressImage(imageAbsolutePath);

                Log.i("log", imageAbsolutePath);
                // Without a network the network dialog shows and nothing is added to any grid,
                // even though the image was already compressed above.
                if (!Utils.isNetworkConnected(this)) {
                    showNetworkDialog();
                    return;
                } else {
                    // The path is added to the list of the grid tapped last, and that grid is
                    // redrawn.
                    pickAdapter.getImages().add(imageAbsolutePath);
                    pickAdapter.notifyDataSetChanged();
                }

                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The current time in milliseconds names the file; for example a name of 12345
                    // gives SDPATH + "12345.JPEG". The path below is rebuilt from SDPATH, the name
                    // and ".JPEG", so it must match the file saveBitmap writes.
                    String name = String
                            .valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, name);
                    String Imagepath = FileUtils.SDPATH + name + ".JPEG";
                    CameraUtil.compressImage(Imagepath);
                    BitmapFactory.decodeFile(Imagepath);
                    Log.i("log", Imagepath);
                    // Same rule as code 0: offline, the dialog shows and the saved picture is not
                    // added to the grid.
                    if (!Utils.isNetworkConnected(this)) {
                        showNetworkDialog();
                        return;
                    } else {
                        pickAdapter.getImages().add(Imagepath);
                        pickAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTagsChanged(Collection<String> tags) {
        Log.d("---", "Tags changed: ");
        Log.d("---", Arrays.toString(tags.toArray()));
    }

    @Override
    public void onEditingFinished() {
        Log.d("---", "OnEditing finished");
    }
}
