/*
 * Gathers an intervention request for an order: a contact name, a mobile number, a reason and
 * optional pictures, which it submits through InterveneContract.Presenter. Pictures chosen in the
 * photo picker are kept in mPaths and mirrored into IntervenePictureAdapter. On submit the three
 * text fields are captured, and upLoadImages sends the pictures one by one through the shared
 * OssService. Each upload's success callback starts the next upload, and after the last one the
 * presenter receives the request with the collected ids. Progress appears in the loading dialog as
 * a share of the bytes still to send, and interveneResult closes the screen on success.
 */
package com.quavoria.module.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavoria.R;
import com.quavoria.module.me.order.data.model.InterveneRequest;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.module.release.picture.ImagePreviewActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.oss.OssService;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.WgUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 申请介入
 */
@EActivity(R.layout.me_order_intervene_activity)
public class InterveneActivity extends BaseActivity implements InterveneContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById(R.id.textView_order_intervene_orderNum)
    TextView textViewOrderNum;
    @ViewById(R.id.gridView_order_intervene_picture)
    GridView gridViewPicture;
    @ViewById(R.id.editText_order_intervene_mobile)
    EditText editTextMobile;
    @ViewById(R.id.editText_order_intervene_reason)
    EditText editTextReason;
    @ViewById(R.id.textView_order_intervene_submit)
    TextView textViewSubmit;
    @ViewById(R.id.editText_order_intervene_name)
    EditText editTextName;
    /**
     * Passed unchanged into every InterveneRequest built here.
     */
    @Extra
    int identity;
    /**
     * Shown in the order number field and sent as the request's order id.
     */
    @Extra
    String orderId;

    private InterveneContract.Presenter mPresenter;
    private IntervenePictureAdapter adapter;
    /**
     * Filled on submit and read later by the upload callback, so edits made while pictures upload
     * do not change the request.
     */
    private String reason;
    private String mobile;
    private String name;
    /**
     * Bytes of pictures fully sent in the current try; the running file's bytes are added to it to
     * get the overall share.
     */
    private long tempSize;
    private long totalFileSize;
    /**
     * The last percentage shown, so the dialog updates only when the whole number changes.
     */
    private int progress;
    /**
     * Shared instance from OssService.getDefault; its callback is replaced at the start of each
     * try.
     */
    private OssService ossService;
    /**
     * Position of the next picture to upload. It is reset to 0 only when a new picker result
     * arrives; once it reaches the number of pictures, a new submit sends the request alone.
     */
    private int index;
    /**
     * Ids returned by the upload server, each followed by a comma, so two uploads give "id1,id2,".
     * It is cleared only when a new selection arrives.
     */
    private StringBuffer imageIds = new StringBuffer();
    /**
     * Paths of the chosen pictures; the list is also given to the picker as the current selection
     * and to the preview screen.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so upload callbacks can post message 0 here to
     * show the network-error toast on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    WgUtils.showToast("网络异常, 请稍后重试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntervenePresenter(new OrderSource(), this);
        ossService = OssService.getDefault();
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("申请介入");
        adapter = new IntervenePictureAdapter(this);
        gridViewPicture.setAdapter(adapter);
        gridViewPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While there are fewer than three pictures, the adapter puts an add cell right
                // after them, so a click at position mPaths.size() opens the picker and any other
                // cell opens the preview at that picture. With three or more pictures no cell has
                // that position.
                if (position == mPaths.size()) {
                    // This request code is the one onActivityResult matches.
                    startActivityForResult(BGAPhotoPickerActivity.newIntent(InterveneActivity.this,
                            AppSettings.CACHE_DIRECTORY, 9, true, mPaths, 10, 10),
                            43780);
                } else {
                    Intent intent = new Intent(InterveneActivity.this, ImagePreviewActivity_.class);
                    intent.putStringArrayListExtra("Images", mPaths);
                    intent.putExtra("currentItem", position);  //传入被点击的图片位置
                    startActivity(intent);
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves all three fields, so any edit re-checks all of them. Lengths
                // count spaces but submit trims, so a field holding only spaces enables the button
                // and is sent empty.
                if (editTextMobile.length() > 0 && editTextReason.length() > 0 && editTextName.length() > 0) {
                    textViewSubmit.setEnabled(true);
                } else {
                    textViewSubmit.setEnabled(false);
                }
            }
        };
        editTextMobile.addTextChangedListener(textWatcher);
        editTextReason.addTextChangedListener(textWatcher);
        editTextName.addTextChangedListener(textWatcher);
        textViewOrderNum.setText(orderId);
    }

    @Click({R.id.textView_order_intervene_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_order_intervene_submit:
                // Loading is stopped later by interveneResult or by an upload failure.
                showLoading();
                reason = editTextReason.getText().toString().trim();
                mobile = editTextMobile.getText().toString().trim();
                name = editTextName.getText().toString().trim();
                upLoadImages(mPaths);
                break;
        }
    }

    @Override
    public void interveneResult(Response<String> response) {
        stopLoading();
        // On failure only the loading stops; index and imageIds are kept, so a new submit reuses
        // the pictures already uploaded.
        if (response.isSuccess()) {
            WgUtils.showToast("提交成功");
            finish();
        }
    }

    @Override
    public void setPresenter(InterveneContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Pictures are uploaded one at a time, starting at index, and the request is sent after the
     * last one. With no pictures left to upload, the request is sent at once with the ids already
     * gathered (null with no pictures).
     */
    private void upLoadImages(final List<String> paths) {
        showLoading(true);
        // This is called only with mPaths, so paths and mPaths name the same list here.
        if (mPaths != null && index < mPaths.size()) {
            Log.e("upload", "开始上传**************************" + index);
            // This sum of file sizes is the denominator of the progress percentage; each try
            // counts the files it still has to send.
            tempSize = 0;
            totalFileSize = 0;
            // For two remaining pictures of 300 KB and 200 KB, totalFileSize comes to 500 KB.
            for (int i = index; i < paths.size(); i++) {
                totalFileSize = totalFileSize + new File(paths.get(i)).length();
            }
            // The same callback handles every upload in the chain, because onSuccess starts the
            // next picture without setting a new callback.
            ossService.setCallback(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    try {
                        // The server callback body is JSON with a boolean success and, on success,
                        // the new picture id in result.
                        JSONObject obj = new JSONObject(result.getServerCallbackReturnBody());
                        // A reply with success false ends this try as a failure does. Index does
                        // not advance, so the next submit starts again at this picture.
                        if (!obj.getBoolean("success")) { // 上传失败
                            Log.e("upLoadFile", "上传失败*************" + obj.toString());
                            stopLoading();
                            handler.sendEmptyMessage(0);
                        } else { // 上传成功
                            // The id and index advance together, so a later try resumes right
                            // after the last stored id.
                            imageIds.append(obj.getString("result") + ",");
                            Log.e("upload", "上传" + index + "成功" + imageIds);
                            index++;
                            if (index < paths.size()) { // 判断是否是最后一张图片
                                Log.e("upload", "开始上传" + index);
                                ossService.upLoadFile(mPaths.get(index), 1, "");
                            } else {
                                // 图片全部上传完成，提交申请
                                Log.e("upload", "开始发布**************************");
                                // The whole imageIds string, trailing comma included, is sent, and
                                // loading stays up until interveneResult.
                                mPresenter.applyIntervene(new InterveneRequest(orderId, AppSettings.userId, reason, 10, identity,
                                        name, mobile, imageIds.toString()));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("upLoadError", e.toString());
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (clientException != null) {
                        clientException.printStackTrace();
                        String info = clientException.toString();
                        Log.e("clientException", "***********" + info);
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        String info = serviceException.toString();
                        Log.d("error info<<<<", info);
                    }
                    // Checking the dialog first keeps a later failure from raising another toast
                    // once loading has already been stopped.
                    if (loadingDialog.isShowing()) {
                        stopLoading();
                        handler.sendEmptyMessage(0);
                    }

                }
            }, new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // With the 300 KB and 200 KB pictures: after the first finishes, tempSize is
                    // 300, and at 100 KB into the second the share is 99 * 400 / 500 = 79.
                    int temp = (int) (99 * (tempSize + currentSize) / totalFileSize);
                    // A chunk that reaches the file's total adds that whole file to tempSize, so
                    // the next file's progress builds on it.
                    if (currentSize == totalSize) {
                        tempSize = tempSize + totalSize;
                    }
                    if (progress != (temp)) {
                        progress = temp;
                        if (progress == 100) {
                            setDialogMsg("请稍候……");
                        } else {
                            setDialogProgress(progress);
                        }
                    }
                    Log.i("pictureUpload", progress + "%");

                }
            });
            // Starts the chain at index; after a fresh selection that is the first picture.
            ossService.upLoadFile(paths.get(index), 1, "");

        } else {
            mPresenter.applyIntervene(new InterveneRequest(orderId, AppSettings.userId, reason, 10, identity,
                    name, mobile, imageIds.length() > 0 ? imageIds.toString() : null));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data keep the current selection.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 选择图片
                case 43780:
                    // A new result replaces the whole selection, and uploading restarts from the
                    // first picture with no ids of the earlier ones.
                    mPaths.clear();
                    mPaths.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                    // setData copies the list, so the adapter has to be given the list again after
                    // every change to mPaths.
                    adapter.setData(mPaths);
                    index = 0;
                    imageIds.setLength(0);
                    break;
            }
        }
    }

}
