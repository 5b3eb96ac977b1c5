/*
 * Collects a demand posting (title, three dates, online or offline with a city, content, a list of
 * demand entries and pictures), uploads any local pictures one at a time through OssService, then
 * hands everything to the presenter's releaseDemand. initView wires the date and city pickers and
 * the radio listeners, and when an id extra is present asks the presenter for an existing posting,
 * which showDetail writes back into the form. A publish tap validates the fields in a fixed order
 * before upLoadImages starts. The OSS success callback uploads the next local picture and finally
 * submits, and releaseResult opens the success screen. index, imageIds, coverId and the progress
 * counters are shared by the upload loop, its callbacks and dialogDismissed.
 */
package com.quavoria.module.release.demand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.demand.data.model.DemandRequest;
import com.quavoria.module.release.demand.data.model.DemandResponse;
import com.quavoria.module.release.demand.data.source.DemandSource;
import com.quavoria.module.release.notice.ReleaseNoticeSuccessActivity_;
import com.quavoria.module.release.notice.data.model.RecruitRequest;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.quavoria.setting.data.model.City;
import com.quavoria.setting.data.model.CityList;
import com.quavoria.setting.data.model.Province;
import com.quavoria.setting.oss.OssService;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.NoScrollListView;
import com.fenlaro.library.view.TimePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.release_demand_activity)
public class ReleaseDemandActivity extends BaseActivity implements ReleaseDemandContract.View {

    /**
     * Request codes for startActivityForResult. onActivityResult treats DEMAND_PICTURE as the
     * picture screen and any other code as a demand screen, where DEMAND_EDIT replaces the demands
     * list and DEMAND_ADD appends to it.
     */
    private static final int DEMAND_EDIT = 2083;
    private static final int DEMAND_ADD = 3876;
    private static final int DEMAND_PICTURE = 3452;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    TextView textViewRight;

    @ViewById(R.id.textView_demand_title)
    TextView textViewTitleWords;
    @ViewById(R.id.textView_demand_content)
    TextView textViewContent;

    @ViewById(R.id.editText_demand_title)
    EditText editTextTitle;
    @ViewById(R.id.textView_demand_start)
    TextView textViewStart;
    @ViewById(R.id.textView_demand_end)
    TextView textViewEnd;
    @ViewById(R.id.textView_demand_deadline)
    TextView textViewDeadline;
    @ViewById(R.id.radioGroup_demand_type)
    RadioGroup radioGroupType;
    @ViewById(R.id.radioGroup_demand_city)
    RadioGroup radioGroupCity;
    @ViewById(R.id.editText_demand_content)
    EditText editTextContent;
    @ViewById(R.id.layout_demand_detail)
    LinearLayout layoutDetail;
    @ViewById(R.id.listView_demand_detail)
    NoScrollListView listViewDetail;
    @ViewById(R.id.imageView_demand)
    ImageView imageViewCover;
    @ViewById(R.id.textView_demand_city)
    TextView textViewCity;

    /**
     * When non-empty, initView loads this posting for editing. The same value is passed as the
     * first argument of every DemandRequest, and is null when the extra is absent.
     */
    @Extra("id")
    String id;

    /**
     * 时间选择器, WheelView
     */
    private TimePicker timePicker;
    /**
     * Filled from the cached city list. provinces and citys are parallel, so citys.get(i) holds
     * the cities of provinces.get(i), and the picker's two indexes address both lists.
     */
    private OptionsPickerView cityPicker;
    ReleaseDemandAdapter adapter;
    /**
     * 上次选中的时间类型, 1开始时间, 2结束时间, 3截至时间
     */
    private int timeType;
    /**
     * The Date fields feed the ordering checks in the picker listener. The String fields hold the
     * yyyy-MM-dd text that is checked before publish and sent in the request.
     */
    private Date startDate;
    private Date endDate;
    private Date deadlineDate;
    private String startTime;
    private String endTime;
    private String deadline;
    //是否线上
    private String isOnline = "1";
    //默认全国的城市
    private String allCity;
    //筛选后的城市
    private String cityId;
    //点击按钮的时候临时记录的城市
    private String tempCityId;

    //    需要上传的文件列表
    private ArrayList<AnnunciateDetailResponse.Picture> mPaths = new ArrayList<>();

    //    需求图片id
    private StringBuffer imageIds = new StringBuffer();
    //    封面图id
    private String coverId;
    /**
     * progress is the last whole percent shown. tempSize counts the bytes of pictures finished in
     * the current run, and totalFileSize the bytes of every picture from index onward.
     * dialogDismissed zeroes all three.
     */
    private int progress;
    private long tempSize;
    private long totalFileSize;
    /**
     * Captured at the publish tap and read again by the upload callback, so edits made while the
     * upload runs are not sent.
     */
    private String title;
    private String content;
    private OssService ossService;
    private ReleaseDemandContract.Presenter mPresenter;

    /**
     * After initCityPicker both lists lose their first entry, and the first city id of that entry
     * becomes allCity.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> citys = new ArrayList<>();

    /**
     * Entries shown through adapter. At least one is required before publishing.
     */
    private ArrayList<RecruitRequest> demands = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ossService = OssService.getDefault();
        // The presenter is not stored here. mPresenter is assigned only in setPresenter, and both
        // getDetail in initView and the upload path call through it.
        new ReleaseDemandPresenter(new DemandSource(), this);
    }

    @AfterViews
    void initView() {
        textViewTitle.setText("发布需求");
        // The toolbar's right text acts as the publish button and is handled in click as
        // R.id.textViewRight.
        textViewRight.setText("发布");
        initToolbar(toolbar);

        initTimePicker();
        initCityPicker();

        adapter = new ReleaseDemandAdapter(this);
        listViewDetail.setAdapter(adapter);

        //对EditText设置文字改变监听器
        editTextTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the counter text changes; typing five characters shows 5/16. Nothing in
                // this listener rejects input past 16.
                textViewTitleWords.setText(s.length() + "/16");
            }
        });
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textViewContent.setText(s.length() + "/300");
            }
        });

        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Offline shows the city choice, and shows the city text only if the specific-city
                // button is checked and a city was already picked. Online hides both with
                // INVISIBLE, so their layout space is kept.
                if (R.id.radioButton_demand_offline == checkedId) {
                    radioGroupCity.setVisibility(View.VISIBLE);
                    if (R.id.radioButton_demand_city == radioGroupCity.getCheckedRadioButtonId()&&!TextUtils.isEmpty(textViewCity.getText())) {
                        //选择城市
                        textViewCity.setVisibility(View.VISIBLE);
                    }
                } else {
                    radioGroupCity.setVisibility(View.INVISIBLE);
                    textViewCity.setVisibility(View.INVISIBLE);
                }
            }
        });
        radioGroupCity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching back to the specific-city button shows the earlier pick only if one
                // exists. Otherwise the text appears once the picker's listener runs.
                if (R.id.radioButton_demand_city == checkedId) {
                    if (!TextUtils.isEmpty(textViewCity.getText())) {
                        //选择城市
                        textViewCity.setVisibility(View.VISIBLE);
                    }
                } else {
                    textViewCity.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Edit mode: the presenter's answer arrives in showDetail.
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getDetail(new DetailRequest(id));
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        //时间选择器
        timePicker = new TimePicker(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Allows the current year through two years later.
        timePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 2);
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setTime(new Date());

        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The cut-off lies 24 hours back. Any moment within the last day passes the
                // now.after(date) test, while a date two days back fails it.
                Date now = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
                // The dates must keep the order deadline <= start <= end. Start may not fall
                // before the deadline or after the end. End may not fall before the deadline or
                // the start. Deadline may not fall after the start or the end. The picker stays
                // open until a valid date is chosen.
                switch (timeType) {
                    case 1:
                        if (now.after(date)) {
                            WgUtils.showToast("请选择不早于今天的日期");
                        } else if (deadlineDate != null && deadlineDate.after(date)) {
                            WgUtils.showToast("请选择不早于截止日期的日期");
                        } else if (endDate != null && date.after(endDate)) {
                            WgUtils.showToast("请选择不晚于结束日期的日期");
                        } else {
                            startDate = date;
                            // The formatted text is what the publish check and the request use.
                            // The Date is kept only for the comparisons above.
                            startTime = StringUtils.dateFormat("yyyy-MM-dd", startDate);
                            textViewStart.setText(startTime);
                            timePicker.dismiss();
                        }
                        break;
                    case 2:
                        if (now.after(date)) {
                            WgUtils.showToast("请选择不早于今天的日期");
                        } else if (deadlineDate != null && deadlineDate.after(date)) {
                            WgUtils.showToast("请选择不早于截止日期的日期");
                        } else if (startDate != null && startDate.after(date)) {
                            WgUtils.showToast("请选择不早于开始日期的日期");
                        } else {
                            endDate = date;
                            endTime = StringUtils.dateFormat("yyyy-MM-dd", endDate);
                            textViewEnd.setText(endTime);
                            timePicker.dismiss();
                        }
                        break;
                    case 3:
                        if (now.after(date)) {
                            WgUtils.showToast("请选择不早于今天的日期");
                        } else if (startDate != null && date.after(startDate)) {
                            WgUtils.showToast("请选择不晚于开始日期的日期");
                        } else if (endDate != null && date.after(endDate)) {
                            WgUtils.showToast("请选择不晚于结束日期的日期");
                        } else {
                            deadlineDate = date;
                            deadline = StringUtils.dateFormat("yyyy-MM-dd", deadlineDate);
                            textViewDeadline.setText(deadline);
                            timePicker.dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化城市选择器
     */
    private void initCityPicker() {
        cityPicker = new OptionsPickerView<>(this);
        // Reads the object stored under the name "City". When it is null, provinces and citys stay
        // empty, allCity stays null and the picker gets no data.
        CityList cityList = (CityList) FileUtils.file2Object(getApplicationContext(), "City");
        if (cityList != null) {
            provinces = cityList.getProvinces();
            citys = cityList.getCitys();
            // The first entry of the list supplies allCity and is then removed from both lists
            // together, so the picker never offers it and the indexes of the two lists stay
            // aligned.
            allCity = "" + citys.get(0).get(0).getId();
            provinces.remove(0);
            citys.remove(0);
            cityPicker.setPicker(provinces, citys, true);
            // 不循环滚动
            cityPicker.setCyclic(false);
            cityPicker.setCancelable(true);
            // 设置监听
            cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // A city named "不限" stands for the whole province, so only the province name
                    // is shown, e.g. "P" rather than "P-C". Its own id is still the one kept.
                    if ("不限".equals(citys.get(options1).get(option2).getName())) {
                        textViewCity.setText(provinces.get(options1).getName());
                    } else {
                        textViewCity.setText(provinces.get(options1).getName() + "-" + citys.get(options1).get(option2).getName());
                    }
                    // The pick is held in tempCityId. cityId changes only at the publish tap, so
                    // picking alone does not alter what an earlier state would send.
                    tempCityId = citys.get(options1).get(option2).getId() + "";
                    textViewCity.setVisibility(View.VISIBLE);

                }
            });
        } else {
            Log.e("cityList", "null");
        }
    }

    @Click({R.id.textViewRight, R.id.textView_demand_add, R.id.layout_demand_start,
            R.id.layout_demand_end, R.id.layout_demand_deadline, R.id.textView_demand_edit,
            R.id.layout_demand_picture, R.id.textView_demand_city, R.id.radioButton_demand_city})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textViewRight:
                //标题
                title = editTextTitle.getText().toString().trim();
                //内容
                content = editTextContent.getText().toString().trim();
                // cityId is settled here. Offline with the specific-city button takes tempCityId,
                // which is null if nothing was picked and is then caught by the city check below.
                // Every other case takes allCity.
                if (R.id.radioButton_demand_offline == radioGroupType.getCheckedRadioButtonId()) {
                    isOnline = "2";
                    if (R.id.radioButton_demand_city == radioGroupCity.getCheckedRadioButtonId()) {
                        cityId = tempCityId;
                    } else {
                        cityId = allCity;
                    }
                } else {
                    isOnline = "1";
//                    默认全国
                    cityId = allCity;
                }

                // Checks run in this order. The first failing one shows its toast and stops, and
                // upload starts only when all of them pass.
                if (TextUtils.isEmpty(title)) {
                    WgUtils.showToast("请输入工作主题");
                } else if (demands.isEmpty()) {
                    WgUtils.showToast("请选择至少一个需求");
                } else if (TextUtils.isEmpty(startTime)) {
                    WgUtils.showToast("请选择工作开始时间");
                } else if (TextUtils.isEmpty(endTime)) {
                    WgUtils.showToast("请选择工作结束时间");
                } else if (TextUtils.isEmpty(deadline)) {
                    WgUtils.showToast("请选择报名截止时间");
                } else if ("2".equals(isOnline) && TextUtils.isEmpty(cityId)) {
                    WgUtils.showToast("请选择城市");
                } else if (TextUtils.isEmpty(content)) {
                    WgUtils.showToast("请输入工作内容");
                } else if (mPaths.isEmpty()) {
                    WgUtils.showToast("请选择至少一张宣传图片");
                } else {
//                    开始上传图片
                    upLoadImages(mPaths);
                }
                break;
            case R.id.layout_demand_picture:
                Intent intent = new Intent(this, ReleaseDemandPictureActivity_.class);
                // The current list goes to the picture screen. The list it returns replaces mPaths
                // wholesale in onActivityResult.
                intent.putExtra("path", mPaths);
                startActivityForResult(intent, DEMAND_PICTURE);
                break;
            case R.id.textView_demand_edit:
                intent = new Intent(this, ReleaseDemandDetailActivity_.class);
                // Editing sends the whole demands list. Adding sends only the count as the new
                // position, and the result is appended.
                intent.putExtra("demand", demands);
                startActivityForResult(intent, DEMAND_EDIT);
                break;
            case R.id.textView_demand_add:
                intent = new Intent(this, ReleaseDemandDetailActivity_.class);
                intent.putExtra("position", demands.size());
                startActivityForResult(intent, DEMAND_ADD);
                break;
            case R.id.layout_demand_start:
                // timeType tells the shared picker listener which field and which ordering checks
                // apply.
                timeType = 1;
                timePicker.show();
                break;
            case R.id.layout_demand_end:
                timeType = 2;
                timePicker.show();
                break;
            case R.id.layout_demand_deadline:
                timeType = 3;
                timePicker.show();
                break;

            // Tapping the radio button itself also opens the picker, alongside the group's change
            // listener.
            case R.id.radioButton_demand_city:
            case R.id.textView_demand_city:
                cityPicker.show();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (DEMAND_PICTURE == requestCode) {
                mPaths = (ArrayList<AnnunciateDetailResponse.Picture>) data.getSerializableExtra("path");
                // A new list is uploaded and its ids gathered from the start.
                index = 0;
                imageIds.setLength(0);
                if (mPaths != null && !mPaths.isEmpty()) {
                    // The cover preview is always the first picture: a local path loads through
                    // Glide, otherwise the URL loads through Utils.loadImage.
                    AnnunciateDetailResponse.Picture select = mPaths.get(0);
                    if (!TextUtils.isEmpty(select.getPath())) {
                        Glide.with(this).load(select.getPath())
                                .into(imageViewCover);
                    } else if (!TextUtils.isEmpty(select.getUrl())) {
                        Utils.loadImage(this, select.getUrl(), imageViewCover, 4);
                    }
                }
            } else {
                // Any other request code is one of the two demand screens. Clearing first makes an
                // edit replace the list, while an add appends the returned entries.
                if (DEMAND_EDIT == requestCode) {
                    demands.clear();
                }
                demands.addAll((ArrayList<RecruitRequest>) data.getSerializableExtra("data"));
                adapter.setData(demands);
                // The detail section is hidden while no entry exists.
                if (demands.isEmpty()) {
                    layoutDetail.setVisibility(View.GONE);
                } else {
                    layoutDetail.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void releaseResult(Response<String> response) {
        // Closes the loading dialog that upLoadImages opened.
        stopLoading();
        // The result is the new notice id, handed to the success screen. finish removes the form
        // from the back stack. On failure the form and upload state stay, so another publish tap
        // resumes from index.
        if (response.isSuccess()) {
            Intent intent_succeed = new Intent(this, ReleaseNoticeSuccessActivity_.class);
//          通知id
            intent_succeed.putExtra("noticeId", response.getResult());
            startActivity(intent_succeed);
            finish();
        } else {
            WgUtils.showToast("发送失败, 请稍后重试");
        }
    }

    @Override
    public void showDetail(Response<DemandResponse> response) {
        if (response.isSuccess()) {
            // The loaded city id goes into both fields, so publishing without a new pick reuses
            // it.
            tempCityId = response.getResult().getCityId() + "";
            cityId = tempCityId;
            if ("不限".equals(response.getResult().getCity())) {
                textViewCity.setText(response.getResult().getProvince());
            } else {
                // Province and city are joined with no separator here, unlike the picker's "-".
                textViewCity.setText(response.getResult().getProvince() + response.getResult().getCity());
            }
            // Parsing back into Dates lets the picker's ordering checks apply to the loaded
            // values.
            startDate = StringUtils.dateString2Date(response.getResult().getStartTime());
            endDate = StringUtils.dateString2Date(response.getResult().getEndTime());
            deadlineDate = StringUtils.dateString2Date(response.getResult().getRegister());

            startTime = StringUtils.dateFormat("yyyy-MM-dd", startDate);
            endTime = StringUtils.dateFormat("yyyy-MM-dd", endDate);
            deadline = StringUtils.dateFormat("yyyy-MM-dd", deadlineDate);

            editTextTitle.setText(response.getResult().getTheme());
            textViewStart.setText(startTime);
            textViewEnd.setText(endTime);
            textViewDeadline.setText(deadline);
            editTextContent.setText(response.getResult().getDetails());
            // Appended to whatever the lists already hold.
            demands.addAll(response.getResult().getRecruitmentList());
            adapter.setData(demands);
            if (demands.isEmpty()) {
                layoutDetail.setVisibility(View.GONE);
            } else {
                layoutDetail.setVisibility(View.VISIBLE);
            }

            // Server pictures carry an id and a url, so upLoadImages counts them as already
            // uploaded and only gathers their ids.
            mPaths.addAll(response.getResult().getPictureList());
            if (mPaths != null && !mPaths.isEmpty()) {
                AnnunciateDetailResponse.Picture select = mPaths.get(0);
                Utils.loadImage(this, select.getUrl(), imageViewCover, 4);
            }
            // "2" means offline, as in click. check fires the group listeners, which then set the
            // city views' visibility. The nationwide button is chosen when the loaded city equals
            // allCity.
            isOnline = response.getResult().getIsOnline();
            if ("2".equals(isOnline)) {
                radioGroupType.check(R.id.radioButton_demand_offline);
                if (allCity.equals(cityId)) {
                    radioGroupCity.check(R.id.radioButton_demand_nationwide);
                } else {
                    radioGroupCity.check(R.id.radioButton_demand_city);
                }
            } else {
                radioGroupType.check(R.id.radioButton_demand_online);
            }
        }


    }

    @Override
    public void setPresenter(ReleaseDemandContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void dialogDismissed() {
        super.dialogDismissed();
        // Stops an upload in flight and zeroes the byte counters so the next attempt sums its
        // sizes afresh. index and imageIds are kept, so a retry resumes where this one stopped.
        ossService.cancelUpload();
        progress = 0;
        tempSize = 0;
        totalFileSize = 0;
    }

    /**
     * index survives across taps on the publish button. A retry therefore starts at the first
     * picture not yet uploaded, and imageIds keeps the ids gathered by earlier attempts. A new
     * picture list starts both afresh.
     */
    private int index;

    /**
     * Each call replaces the OSS callbacks, then walks the pictures from index. Already uploaded
     * ones add their ids. The first local picture with a path fixes the byte total, starts its
     * upload and returns, and onSuccess carries on from there. When nothing needs uploading, the
     * request is sent at once.
     */
    private void upLoadImages(final List<AnnunciateDetailResponse.Picture> paths) {
        showLoading();
        ossService.setCallback(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                Log.i("图片返回String", putObjectResult.getServerCallbackReturnBody());
                try {
                    // The callback body is expected to be JSON with a boolean "success" and a
                    // string "result" holding the new picture id. A missing key or a parse error
                    // falls into the catch below.
                    JSONObject gosn = new JSONObject(putObjectResult.getServerCallbackReturnBody());
                    Log.i("图片返回Gosn", gosn.toString());
                    // When the server callback body reports failure, the dialog closes with the
                    // error toast. index does not advance and no further upload or release
                    // request is made.
                    if (!gosn.getBoolean("success")) {
                        Log.e("upLoadFile", "上传失败*************");
                        stopLoading();
                        handler.sendEmptyMessage(0);
                    } else {
                        // Each id gets a trailing comma, and the last one is cut off at submit;
                        // ids 7 and 9 become "7,9," and are sent as "7,9".
                        imageIds.append(gosn.getString("result") + ",");
                        // The picture at position 0 supplies the cover id, whether it was uploaded
                        // here or already had an id.
                        if (index == 0) {
//                            封面图id
                            coverId = gosn.getString("result");
                        }
                        index++;
                        // 跳过已上传的图片, 继续上传下一张本地图片
                        while (index < paths.size()) {
                            AnnunciateDetailResponse.Picture picture = paths.get(index);
                            if (picture.getId() == -1 || TextUtils.isEmpty(picture.getUrl())) {
                                if (!TextUtils.isEmpty(picture.getPath())) {
                                    ossService.upLoadFile(paths.get(index).getPath(), 1, "");
                                    return;
                                }
                            } else {
                                imageIds.append(picture.getId() + ",");
                            }
                            index++;
                        }
                        Log.i("OSSCompletedCallback", Looper.getMainLooper().getThread().getName());
                        // Reached once every picture after the one just uploaded has either been
                        // uploaded or had its id gathered.
                        mPresenter.releaseDemand(new DemandRequest(id, AppSettings.userId, title,
                                startTime, endTime, deadline, cityId, "", content,
                                imageIds.substring(0, imageIds.length() - 1), coverId, demands, isOnline));
                    }
                } catch (Exception e) {
                    Log.e("upLoadError", e.toString());
                    stopLoading();
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
//              请求异常
                if (e != null) {
//                  本地异常如网络异常等
                    e.printStackTrace();
                    String info = e.toString();
                    Log.e("clientException", "***********" + info);
                }
                if (e1 != null) {
//                    服务异常
                    Log.e("ErrorCode", e1.getErrorCode());
                    Log.e("RequestId", e1.getRequestId());
                    Log.e("HostId", e1.getHostId());
                    Log.e("RawMessage", e1.getRawMessage());
                    String info = e1.toString();
                    Log.d("error info<<<<", info);

                }
                // The toast appears only while the dialog is still up, so a failure that follows a
                // dismissal, and the cancelUpload that dismissal triggers, stays silent.
                if (loadingDialog.isShowing()) {
                    stopLoading();
                    handler.sendEmptyMessage(0);
                }
            }
        }, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest,
                                   long currentSize, long totalSize) {
                // Finished bytes plus the current file's bytes over the run's total, scaled to 99.
                // With 400 bytes in total, a first file of 100 done and the second at 50, this
                // gives 99*150/400 = 37.
                int tempProgress = (int) (99 * (tempSize + currentSize) / totalFileSize);
                // When a file completes, its size joins tempSize, so the next file's currentSize
                // builds on it.
                if (currentSize == totalSize) {
                    tempSize += totalSize;
                }
                // The dialog is touched only when the whole percent changes.
                if (progress != tempProgress) {
                    progress = tempProgress;
                    if (progress == 100) {
                        setDialogMsg("请稍候……");
                    } else {
                        setDialogProgress(progress);
                    }
                }
                Log.i("videoProgress", progress + "%");
            }
        });

        // Starts at index, so pictures whose ids were gathered by an earlier attempt are not added
        // again.
        for (int i = index; i < paths.size(); i++) {
            //            提交已经上传成功的图片id
            AnnunciateDetailResponse.Picture picture = paths.get(i);
            if (picture.getId() == -1 || TextUtils.isEmpty(picture.getUrl())) {
                if (!TextUtils.isEmpty(picture.getPath())) {
//                    不为空则上传
                    index = i;
                    // Sums this picture and every later one. File.length() gives 0 for a path
                    // naming no existing file, so such entries add nothing to the total.
                    for (int y = index; y < paths.size(); y++) {
                        totalFileSize += new File(paths.get(y).getPath()).length();
                    }
                    ossService.upLoadFile(paths.get(index).getPath(), 1, "");
                    return;
                }
            } else {
                if (i == 0) {
//                            封面图id
                    coverId = picture.getId() + "";
                }
                imageIds.append(picture.getId() + ",");
            }
        }
        // Every id is gathered, so a retry sends them again without appending them twice.
        index = paths.size();
        mPresenter.releaseDemand(new DemandRequest(id, AppSettings.userId, title,
                startTime, endTime, deadline, cityId, "", content,
                imageIds.substring(0, imageIds.length() - 1), coverId, demands, isOnline));
    }


    /**
     * Created with the activity, so it is bound to the thread that constructs it. The upload
     * failure paths post what 0 here to show the network toast.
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


}
