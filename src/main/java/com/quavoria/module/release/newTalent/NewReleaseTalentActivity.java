/*
 * Builds a talent listing from this form and three editor screens, uploads its local media one
 * file at a time, then submits the listing through the presenter. Each editor returns its values
 * through onActivityResult, keyed by the request-code constants. The values go into fields, and
 * labels show "已设置", which the publish click checks. With a talentId extra, initView asks the
 * presenter for the detail, and showDetail fills the same fields. upLoad registers one OSS
 * callback whose `type` field steps from cover to pictures to video cover to video, then calls
 * releaseTalent, and showResult opens the success screen.
 */
package com.quavoria.module.release.newTalent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.quavoria.R;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.classify.NewClassifyActivity_;
import com.quavoria.module.release.newTalent.data.model.NewTalentRequest;
import com.quavoria.module.release.newTalent.data.model.NewTalentResponse;
import com.quavoria.module.release.newTalent.data.source.NewTalentSource;
import com.quavoria.module.release.talent.ReleaseTalentSuccessActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.data.model.City;
import com.quavoria.setting.data.model.CityList;
import com.quavoria.setting.data.model.Province;
import com.quavoria.setting.oss.OssService;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.WgUtils;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.release_talent_new_activity)
public class NewReleaseTalentActivity extends BaseActivity implements NewReleaseTalentContract.View {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each one
     * only has to differ from the others.
     */
    private final static int TALENT_TYPE = 0xef;
    private final static int TALENT_DETAIL = 0x2fa;
    private final static int TALENT_SHOW = 0x1c8;
    private final static int TALENT_PRICE = 0x2d4;

    /**
     * Starting category from the caller. A TALENT_TYPE result or showDetail can replace it, and it
     * is sent with every submit.
     */
    @Extra("classifyId")
    String classifyId;
    @Extra("classifyName")
    String classifyName;

    /**
     * Filled from the "talentId" extra. When it is non-empty, initView loads that listing for
     * editing, and the value is passed into every NewTalentRequest.
     */
    @Extra("talentId")
    String id;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textViewTitle;

    @ViewById
    TextView textViewRight;

    @ViewById(R.id.editText_newTalent_title)
    EditText editTextTitle;
    @ViewById(R.id.textView_newTalent_type)
    TextView textViewType;
    @ViewById(R.id.radioGroup_newTalent_type)
    RadioGroup radioGroupType;
    @ViewById(R.id.radioGroup_newTalent_city)
    RadioGroup radioGroupCity;
    @ViewById(R.id.textView_newTalent_city)
    TextView textViewCity;
    @ViewById(R.id.textView_newTalent_introduce_title)
    TextView textViewIntroduceTitle;
    @ViewById(R.id.textView_newTalent_introduce)
    TextView textViewIntroduce;
    @ViewById(R.id.textView_newTalent_advantage)
    TextView textViewAdvantage;
    @ViewById(R.id.textView_newTalent_case)
    TextView textViewCase;
    @ViewById(R.id.textView_newTalent_cover_title)
    TextView textViewCoverTitle;
    @ViewById(R.id.textView_newTalent_cover)
    TextView textViewCover;
    @ViewById(R.id.textView_newTalent_works_title)
    TextView textViewWorksTitle;
    @ViewById(R.id.textView_newTalent_works)
    TextView textViewWorks;
    @ViewById(R.id.textView_newTalent_price)
    TextView textViewPrice;
    @ViewById(R.id.textView_newTalent_title)
    TextView textViewTitleWords;
    /**
     * Hidden while editing an existing listing, so the media editor cannot be opened from that
     * screen.
     */
    @ViewById(R.id.textView_newTalent_show_edit)
    TextView textViewShowEdit;

    /**
     * Assigned only in setPresenter. onCreate builds the presenter without storing it here.
     */
    private NewReleaseTalentContract.Presenter mPresenter;

    private OptionsPickerView cityPicker;
    /**
     * Parallel lists for the picker: citys.get(i) holds the cities of provinces.get(i), and both
     * are indexed with the picker's option positions.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> citys = new ArrayList<>();
    /**
     * Set only by the picker. It is copied into cityId at publish time, and only when offline mode
     * and the city radio button are both checked.
     */
    private String tempCityId;//暂存临时城市选择
    private String cityId;
    /**
     * Id of the first city of the first entry in the cached list. The picker never shows that
     * entry, and its id is submitted when no specific city applies.
     */
    private String allCity;
    /**
     * "1" is sent for the online radio button and "2" for offline, as resolved in the publish
     * click and in showDetail.
     */
    private String isOnline = "1";

    private String title;
    private String introduce;
    private String advantage;
    private String experience;
    private String price;
    private String unit;
    private String videoDescription;
    private String pictureDescription;

    //OSS上传部分
    private OssService ossService;
    /**
     * Bytes of files whose upload has completed. onProgress adds it to the current file's byte
     * count to report progress across the whole batch.
     */
    private long tempSize;
    /**
     * Sum of the sizes of every file upLoad will send, used as the denominator for progress.
     */
    private long totalFileSize;
    /**
     * Last percentage shown, so the dialog is updated only when the value changes.
     */
    private int progress;
    private String coverId;
    private String videoId;
    /**
     * Position in imgPaths of the picture being uploaded. It is reset to 0 by upLoad and by a new
     * media result.
     */
    private int index;
    private int type = 1;//当前上传类型（1：封面，2：图片，3：视频封面，4：视频）
    private int coverIndex;//封面在作品中的位置
    private String pictureId;
    private String pictureCoverId;//作品中封面图的id
    private String videoCoverId;//视频封面图的id
    /**
     * Picture ids collected during upload, each followed by a comma. The trailing comma is cut off
     * when pictureId is built.
     */
    private StringBuffer imageIds = new StringBuffer();
    private ArrayList<String> imgPaths = new ArrayList<>();//获取用户选择图
    private String videoPath;//获取用户选择视频
    private String coverPath;//封面图片地址
    private String videoCoverPath;//视频封面Path
    private String resolution;//视频分辨率



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fetched before the presenter is built; upLoad relies on this instance for every file.
        super.onCreate(savedInstanceState);
        ossService = OssService.getDefault();
        new NewReleaseTalentPresenter(new NewTalentSource(), this);
    }

    @AfterViews
    void initView() {
        // Toolbar texts: the screen title and the right-hand action that triggers publish.
        textViewTitle.setText("发布才艺");
        textViewRight.setText("发布");
        initToolbar(toolbar);
        initCityPicker();

        // The span from index 4 to 5 colors only the '*' (the fifth character) of each
        // required-field label. All three labels have four characters before it.
        SpannableString spannableString1 = new SpannableString("服务介绍*：");
        spannableString1.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(this,R.color.text_color_orange)),
                4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewIntroduceTitle.setText(spannableString1);
        SpannableString spannableString2 = new SpannableString("才艺封面*：");
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(this,R.color.text_color_orange)),
                4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewCoverTitle.setText(spannableString2);
        SpannableString spannableString3 = new SpannableString("才艺作品*：");
        spannableString3.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(this,R.color.text_color_orange)),
                4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewWorksTitle.setText(spannableString3);

        // Shows the category name from the extra. A later TALENT_TYPE result or showDetail
        // overwrites it.
        textViewType.setText(classifyName);
        editTextTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only updates the counter text; for example, five characters show "5/16".
                textViewTitleWords.setText(s.length() + "/16");
            }
        });
        // Offline mode reveals the city choice. The chosen city text appears only when the city
        // radio button is checked and a city has been picked. INVISIBLE keeps the layout's space
        // reserved.
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.radioButton_newTalent_offline == checkedId) {
                    radioGroupCity.setVisibility(View.VISIBLE);
                    if(R.id.radioButton_newTalent_city == radioGroupCity.getCheckedRadioButtonId() &&
                            !TextUtils.isEmpty(textViewCity.getText())){
                        textViewCity.setVisibility(View.VISIBLE);
                    }
                } else {
                    radioGroupCity.setVisibility(View.INVISIBLE);
                    textViewCity.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Switching to nationwide hides the picked city text but keeps tempCityId, so switching
        // back shows the earlier choice again.
        radioGroupCity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.radioButton_newTalent_city == checkedId) {
                    if(!TextUtils.isEmpty(textViewCity.getText())){
                        textViewCity.setVisibility(View.VISIBLE);
                    }
                } else {
                    textViewCity.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Editing an existing listing: the loading dialog stays up until showDetail runs.
        if(!TextUtils.isEmpty(id)){
            //编辑已有才艺,先获取数据
            showLoading();
            mPresenter.getDetail(new DetailRequest(id));
            textViewShowEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cached province and city list stored under "City". If that object is missing, the
     * picker gets no data and allCity stays null.
     */
    private void initCityPicker() {
        cityPicker = new OptionsPickerView(this);

        CityList cityList = (CityList) FileUtils.file2Object(getApplicationContext(), "City");
        if (cityList != null) {
            provinces = cityList.getProvinces();
            citys = cityList.getCitys();
            // Must run before the removals below. The first entry is dropped from the pickable
            // lists, but its first city's id is kept as allCity.
            allCity = citys.get(0).get(0).getId() + "";
            provinces.remove(0);
            citys.remove(0);
            cityPicker.setPicker(provinces, citys, true);

            cityPicker.setCyclic(false);
            cityPicker.setCancelable(true);
            cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // A city named "不限" shows the province alone; otherwise province and city are
                    // joined with "-", as in "A-B".
                    if ("不限".equals(citys.get(options1).get(option2).getName())) {
                        textViewCity.setText(provinces.get(options1).getName());
                    } else {
                        textViewCity.setText(provinces.get(options1).getName() + "-" + citys.get(options1).get(option2).getName());
                    }
                    // Only the temporary id changes here; cityId is resolved from the radio
                    // buttons when publishing.
                    tempCityId = citys.get(options1).get(option2).getId() + "";
                    textViewCity.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Log.i("cityList", "null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or a result with no data leaves every field as it was.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TALENT_TYPE:
                    //改变分类
                    classifyId = data.getStringExtra("classifyId");
                    classifyName = data.getStringExtra("classifyName");
                    textViewType.setText(classifyName);
                    break;
                case TALENT_DETAIL:
                    //才艺介绍里的内容
                    introduce = data.getStringExtra("introduce");
                    advantage = data.getStringExtra("advantage");
                    experience = data.getStringExtra("case");
                    if (!TextUtils.isEmpty(introduce)) {
                        textViewIntroduce.setText("已设置");
                    } else {
                        textViewIntroduce.setText(null);
                    }
                    if (!TextUtils.isEmpty(advantage)) {
                        textViewAdvantage.setText("已设置");
                    } else {
                        textViewAdvantage.setText(null);
                    }
                    if (!TextUtils.isEmpty(experience)) {
                        textViewCase.setText("已设置");
                    } else {
                        textViewCase.setText(null);
                    }
                    break;
                case TALENT_SHOW:
                    // New media replaces all earlier paths, and the picture index restarts. Both
                    // markers are set without checking which media came back.
                    index = 0;
                    coverPath = data.getStringExtra("cover");
                    videoCoverPath = data.getStringExtra("videoCover");
                    videoPath = data.getStringExtra("video");
                    videoDescription = data.getStringExtra("videoDescription");
                    resolution = data.getStringExtra("resolution");
                    imgPaths.clear();
                    imgPaths.addAll(data.getStringArrayListExtra("pictures"));
                    pictureDescription = data.getStringExtra("pictureDescription");
                    textViewCover.setText("已设置");
                    textViewWorks.setText("已设置");
                    break;
                case TALENT_PRICE:
                    //才艺价格的修改
                    price = data.getStringExtra("price");
                    unit = data.getStringExtra("unit");
                    if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(unit)) {
                        textViewPrice.setText("￥" + price + "/" + unit);
                    } else {
                        textViewPrice.setText(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Click({R.id.textViewRight, R.id.textView_newTalent_type, R.id.textView_newTalent_detail_edit,
            R.id.textView_newTalent_show_edit, R.id.textView_newTalent_price_edit,
            R.id.radioButton_newTalent_city, R.id.textView_newTalent_city})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textViewRight:
                // Resolves the city before validating. Offline with the city button uses
                // tempCityId, offline nationwide uses allCity, and online also uses allCity.
                title = editTextTitle.getText().toString().trim();
                if (R.id.radioButton_newTalent_offline == radioGroupType.getCheckedRadioButtonId()) {
                    isOnline = "2";
                    if (R.id.radioButton_newTalent_city == radioGroupCity.getCheckedRadioButtonId()) {
                        cityId = tempCityId;
                    } else {
                        cityId = allCity;
                    }
                } else {
                    isOnline = "1";
                    cityId = allCity;
                }
                // Checks run in order and only the first missing item is reported. The
                // introduction, cover and works checks read the marker texts, not the stored
                // values. Price and the other details are not checked here.
                if(TextUtils.isEmpty(title)){
                    WgUtils.showToast("请填写才艺名称");
                } else if(textViewIntroduce.getText().length() == 0) {
                    WgUtils.showToast("请填写服务介绍");
                } else if(textViewCover.getText().length() == 0) {
                    WgUtils.showToast("请设置才艺封面");
                } else if(textViewWorks.getText().length() == 0) {
                    WgUtils.showToast("请添加才艺作品");
                } else {
                    upLoad();
                }

                break;
            case R.id.textView_newTalent_type:
                // The category chosen there comes back under TALENT_TYPE.
                startActivityForResult(new Intent(this, NewClassifyActivity_.class), TALENT_TYPE);
                break;
            case R.id.textView_newTalent_detail_edit:
                // Passes the current values so the editor can show them; the edited set returns
                // under TALENT_DETAIL.
                Intent detailIntent = new Intent(this, NewTalentDetailEditActivity_.class);
                detailIntent.putExtra("introduce", introduce);
                detailIntent.putExtra("advantage", advantage);
                detailIntent.putExtra("case", experience);
                startActivityForResult(detailIntent, TALENT_DETAIL);
                break;
            case R.id.textView_newTalent_show_edit:
                // Sends every current media path and description so that the TALENT_SHOW result
                // can replace them as one set.
                Intent showIntent = new Intent(this, NewTalentShowEditActivity_.class);
                showIntent.putExtra("cover", coverPath);
                showIntent.putExtra("video", videoPath);
                showIntent.putExtra("videoCover", videoCoverPath);
                showIntent.putExtra("videoDescription", videoDescription);
                showIntent.putExtra("resolution", resolution);
                showIntent.putExtra("pictures", imgPaths);
                showIntent.putExtra("pictureDescription", pictureDescription);
                startActivityForResult(showIntent, TALENT_SHOW);
                break;
            case R.id.textView_newTalent_price_edit:
                Intent priceIntent = new Intent(this, NewTalentPriceEditActivity_.class);
                priceIntent.putExtra("price", price);
                priceIntent.putExtra("unit", unit);
                startActivityForResult(priceIntent, TALENT_PRICE);
                break;
            // Both the city radio button and the picked-city text open the same picker.
            case R.id.radioButton_newTalent_city:
            case R.id.textView_newTalent_city:
                cityPicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(NewReleaseTalentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showResult(Response<String> response) {
        // Closes the loading dialog opened in upLoad before reporting the result.
        stopLoading();
        if (!response.isSuccess()) {
            WgUtils.showToast("发送失败, 请稍后重试");
        } else {
            //提交完删除本地视频封面文件
            if (videoCoverPath != null) {
                // The local video-cover file is deleted only after a successful submit, so a
                // failed submit keeps it for the next try.
                new File(videoCoverPath).delete();
            }
            Intent intent = new Intent(this, ReleaseTalentSuccessActivity_.class);
            // The response result is forwarded as the new talentId. finish() removes this form
            // from the back stack.
            intent.putExtra("talentId", response.getResult());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showDetail(Response<NewTalentResponse> response) {
        // Closes the dialog opened in initView. On failure or an empty result, the form stays
        // blank.
        stopLoading();
        if (response.isSuccess() && response.getResult() != null) {
            NewTalentResponse talent = response.getResult();
            // Both ids take the stored city, so publishing without opening the picker still sends
            // it.
            cityId = tempCityId = talent.getCityId() + "";//避免提交的时候没选城市cityId为空
            // A city of "不限" shows only the province; otherwise province and city are shown joined
            // together.
            if ("不限".equals(response.getResult().getCity())) {
                textViewCity.setText(talent.getProvince());
            } else {
                textViewCity.setText(talent.getProvince() + talent.getCity());
            }

            classifyId = talent.getCategoryId() + "";
            classifyName = talent.getCategoryName();
            textViewType.setText(classifyName);

            title = talent.getName();
            editTextTitle.setText(title);

            introduce = talent.getDetails();
            advantage = talent.getAdvantage();
            experience = talent.getExperience();
            if (TextUtils.isEmpty(introduce)) {
                textViewIntroduce.setText(null);
            } else {
                textViewIntroduce.setText("已设置");
            }
            if (TextUtils.isEmpty(advantage)) {
                textViewAdvantage.setText(null);
            } else {
                textViewAdvantage.setText("已设置");
            }
            if (TextUtils.isEmpty(experience)) {
                textViewCase.setText(null);
            } else {
                textViewCase.setText("已设置");
            }

            // The markers are set so validation passes, and coverId is kept so upLoad can submit
            // without uploading a new cover.
            textViewCover.setText("已设置");
            textViewWorks.setText("已设置");
            coverId = talent.getWorksCoverId() + "";

            // Concatenating with "" turns the price into a string; the label always shows
            // "￥price/unit" here.
            price = talent.getPrice()+"";
            unit = talent.getUserUnit();
            textViewPrice.setText("￥" + price +  "/" + unit);

            // radioGroup.check fires the listeners set in initView, so city visibility follows the
            // restored mode. An offline listing whose cityId equals allCity is shown as
            // nationwide.
            isOnline = talent.getIsOnline() + "";
            if ("2".equals(isOnline)) {
                radioGroupType.check(R.id.radioButton_newTalent_offline);
                if (TextUtils.equals(allCity, cityId)) {
                    radioGroupCity.check(R.id.radioButton_newTalent_nationwide);
                } else {
                    radioGroupCity.check(R.id.radioButton_newTalent_city);
                }
            } else {
                radioGroupType.check(R.id.radioButton_newTalent_online);
            }
        }
    }

    private void upLoad() {
        // The dialog opened here is closed by showResult, or by the failure paths in the callback.
        showLoading();
        index = 0;
        //重新上传时从封面开始,清空上次的进度和结果
        type = 1;
        tempSize = 0;
        totalFileSize = 0;
        imageIds.setLength(0);
        // coverId is not cleared, so an edited listing without a new cover still submits its
        // stored cover id.
        pictureId = pictureCoverId = videoId = videoCoverId = null;
        //计算总上传大小,封面视频封面和图片
        if (coverPath != null) {
            // File.length() gives 0 for a missing file. For example, a 200 KB cover plus two 300
            // KB pictures and no video gives 800 KB.
            totalFileSize += new File(coverPath).length();
        }
        for(String path : imgPaths){
            totalFileSize += new File(path).length();
        }
        // The video cover is counted only together with a video, matching the upload chain below.
        if(!TextUtils.isEmpty(videoPath)){
            totalFileSize += new File(videoCoverPath).length() + new File(videoPath).length();
        }

        // One callback serves every upload of this run. The next file starts only from onSuccess,
        // so files go one at a time, and `type` tells each success which step just finished.
        ossService.setCallback(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                Log.i("图片返回String", putObjectResult.getServerCallbackReturnBody());
                try {
                    // The server callback body is read as JSON with a boolean "success" and the
                    // stored file's id in "result".
                    JSONObject result = new JSONObject(putObjectResult.getServerCallbackReturnBody());
                    Log.i("图片返回Gosn", result.toString());
                    // A reply with success false ends the chain like a failed upload: the dialog
                    // closes, the error toast shows and nothing is submitted.
                    if (!result.getBoolean("success")) {
                        //此次上传不成功
                        Log.e("upLoadFile", "上传失败*************");
                        stopLoading();
                        handler.sendEmptyMessage(0);
                    } else {
                        switch (type) {
                            case 1:
                                //封面上传成功,保存返回id
                                coverId = result.getString("result");
                                Log.i("uploadTalent", "封面上传完成");
                                // With no pictures, the chain goes straight to the video cover, or
                                // to the submit when there is no video.
                                if (imgPaths.isEmpty()) {
                                    //上传视频
                                    if (!TextUtils.isEmpty(videoPath)) {
                                        Log.i("uploadTalent", "开始上传视频");
                                        type = 3;
                                        // The video cover goes first with the same arguments as
                                        // the images; the video follows in case 3.
                                        ossService.upLoadFile(videoCoverPath, 1, "");
                                    } else {
                                        //发布才艺
                                        Log.i("uploadTalent", "开始发布");
                                        // pictureId, videoId and videoCoverId are still null here,
                                        // so only the cover id is sent.
                                        mPresenter.releaseTalent(new NewTalentRequest(AppSettings.userId, title, classifyId,
                                                classifyName, introduce, "9", cityId,
                                                coverId, videoId, pictureId, price,
                                                videoDescription, pictureDescription, id, videoCoverId, pictureCoverId,
                                                advantage, experience, unit, "2",
                                                isOnline));
                                    }
                                } else {
                                    //开始上传图片
                                    Log.i("uploadTalent", "开始上传图片");
                                    // The first picture is at index 0, set by upLoad or by a new
                                    // media result.
                                    type = 2;
                                    ossService.upLoadFile(imgPaths.get(index), 1, "");
                                }
                                break;
                            case 2:
                                // Ids build up as "a," then "a,b,"; the trailing comma is removed
                                // once all pictures are done.
                                imageIds.append(result.getString("result") + ",");
                                // coverIndex keeps its default of 0 in this class, so the first
                                // picture's id becomes pictureCoverId.
                                if (index == coverIndex) {
                                    pictureCoverId = result.getString("result");
                                }
                                // The index moves past the picture just stored before the check,
                                // so the loop ends after the last path.
                                index++;
                                if (index < imgPaths.size()) {
                                    Log.i("uploadTalent", "开始上传图片" + index);
                                    ossService.upLoadFile(imgPaths.get(index), 1, "");
                                } else {
                                    //上传视频
                                    if (!TextUtils.isEmpty(videoPath)) {
                                        Log.i("uploadTalent", "图片上传完成 开始上传视频");
                                        // imageIds has at least one entry here, so cutting the
                                        // last character leaves, for example, "a,b".
                                        pictureId = imageIds.substring(0, imageIds.length() - 1);
                                        type = 3;
                                        ossService.upLoadFile(videoCoverPath, 1, "");
                                    } else {
                                        //发布才艺
                                        Log.i("uploadTalent", "图片上传完成 开始发布");
                                        pictureId = imageIds.substring(0, imageIds.length() - 1);
                                        mPresenter.releaseTalent(new NewTalentRequest(AppSettings.userId, title, classifyId,
                                                classifyName, introduce, "9", cityId,
                                                coverId, videoId, pictureId, price,
                                                videoDescription, pictureDescription, id, videoCoverId, pictureCoverId,
                                                advantage, experience, unit, "2",
                                                isOnline));
                                    }
                                }
                                break;
                            case 3:
                                Log.i("uploadTalent", "视频封面上传完成 开始上传视频");
                                // The video is sent with the mode value 2 and the resolution from
                                // the media editor.
                                type = 4;
                                videoCoverId = result.getString("result");
                                ossService.upLoadFile(videoPath, 2, resolution);
                                break;
                            case 4:
                                Log.i("uploadTalent", "视频上传完成 开始发布");
                                videoId = result.getString("result");
                                // The last step: every id collected in earlier steps goes into the
                                // submit.
                                mPresenter.releaseTalent(new NewTalentRequest(AppSettings.userId, title, classifyId,
                                        classifyName, introduce, "9", cityId,
                                        coverId, videoId, pictureId, price,
                                        videoDescription, pictureDescription, id, videoCoverId, pictureCoverId,
                                        advantage, experience, unit, "2",
                                        isOnline));
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any parse or key error ends the chain here, as a failed upload does. Nothing
                    // is submitted.
                    Log.e("upLoadError", e.toString());
                    stopLoading();
                    handler.sendEmptyMessage(0);
                }
            }

            // Logs whatever exception details exist. The dialog is closed and the toast posted
            // only while the dialog is still showing, so a failure after it has closed adds no
            // second toast.
            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    String errorStr = clientException.toString();
                    Log.e("clientException", "***********" + errorStr);
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    String errorStr = serviceException.toString();
                    Log.d("error info<<<<", errorStr);
                }
                if(loadingDialog.isShowing()){
                    stopLoading();
                    handler.sendEmptyMessage(0);
                }
            }
        }, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Scales the bytes sent across all files to 0–99. For example, with 200 KB done,
                // 150 KB of the current file sent and 800 KB in total, (150+200)*99/800 gives 43.
                int tempProgress = (int) ((currentSize + tempSize) * 99 / totalFileSize);
                // When the current file is complete, its size is added to the finished bytes, so
                // the next file's progress starts from there.
                if(currentSize == totalSize){
                    tempSize = tempSize + totalSize;
                }
                // The dialog is touched only when the integer percentage changes.
                if(progress != tempProgress){
                    progress = tempProgress;
                    if(progress == 100){
                        setDialogMsg("请稍候……");
                    } else {
                        setDialogProgress(progress);
                    }
                }
                Log.i("talentUpload", progress + "%");
            }
        });
        // A new cover starts the chain. Without one, the listing is submitted at once with the
        // stored cover id and null picture and video ids.
        if (coverPath != null) {
            ossService.upLoadFile(coverPath, 1, "");
        } else {
            //编辑时封面未改, 沿用原封面id直接提交
            mPresenter.releaseTalent(new NewTalentRequest(AppSettings.userId, title, classifyId,
                    classifyName, introduce, "9", cityId, coverId, videoId, pictureId, price,
                    videoDescription, pictureDescription, id, videoCoverId, pictureCoverId,
                    advantage, experience, unit, "2", isOnline));
        }
    }

    /**
     * Shows failure toasts from messages. what 0 is the upload error sent by onFailure and onSuccess.
     */
    Handler handler = new Handler() {
        // Toasts go through this handler, created on the main thread with the activity, rather
        // than being shown directly from the upload callbacks.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 shows a toast; any other value is ignored.
            switch (msg.what) {
                case 0:
                    WgUtils.showToast("网络异常, 请稍后重试");
                    break;
            }
        }
    };


}
