/*
 * Edits a notice through one form. Submit checks the form fields in a fixed order before anything
 * is sent. Recruits are edited in a separate activity and come back through addData and refresh.
 * Taps in the recruit list and the picture list edited in the preview arrive over EventBus. When
 * the checks pass, pictures picked on the device go through an UploadChain, whose callback merges
 * the new ids with those of pictures already on the server and asks the presenter to release the
 * notice. The presenter answers through showResult, or through showDetail when a notice is loaded
 * for editing.
 */
package com.quavoria.module.release.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.quavoria.R;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.release.notice.data.model.RecruitRequest;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.quavoria.module.release.notice.data.model.ReleaseNoticeRequest;
import com.quavoria.module.release.picture.UploadChain;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.data.model.City;
import com.quavoria.setting.data.model.CityList;
import com.quavoria.setting.data.model.Province;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.NoScrollGridView;
import com.fenlaro.library.view.NoScrollListView;
import com.fenlaro.library.view.TimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑需求 (旧): title, dates, city, address, content, recruits and up to 9 pictures. New pictures
 * are uploaded first; the first picture is the cover. With an id the notice is loaded and saved
 * again under that id.
 */
@EFragment(R.layout.release_notice_fragment)
public class ReleaseNoticeFragment extends BaseFragment implements ReleaseNoticeContract.View {

    /**
     * Request codes the activity dispatches: a new recruit and the photo picker. An edited recruit
     * comes back under its position.
     */
    static final int RECRUIT_ADD = 10000;
    static final int PICTURE = 0xAB04;

    @ViewById(R.id.gridView_notice_picture)
    NoScrollGridView gridView;
    @ViewById(R.id.listView_notice_recruit)
    NoScrollListView listView;
    @ViewById(R.id.editText_notice_title)
    EditText editTextTitle;
    @ViewById(R.id.textView_notice_startTime)
    TextView textViewStartTime;
    @ViewById(R.id.textView_notice_endTime)
    TextView textViewEndTime;
    @ViewById(R.id.textView_notice_deadline)
    TextView textViewDeadline;
    @ViewById(R.id.textView_notice_city)
    TextView textViewCity;
    @ViewById(R.id.editText_notice_address)
    EditText editTextAddress;
    @ViewById(R.id.textView_notice_content)
    EditText editTextContent;

    OptionsPickerView cityPicker;
    TimePicker timePicker;

    private ReleaseNoticeContract.Presenter mPresenter;
    private ReleaseNoticePictureAdapter pictureAdapter;
    private ReleaseNoticeRecruitAdapter recruitAdapter;
    /**
     * Pictures in display order. Those from the server have an id and a URL, and those picked on
     * the device have id -1 and a path until they are uploaded. This order decides the order of
     * the ids that are sent.
     */
    private ArrayList<AnnunciateDetailResponse.Picture> pictures = new ArrayList<>();
    /**
     * Shared with recruitAdapter, which keeps this very list object, so the list is only changed
     * in place and then notified.
     */
    private List<RecruitResponse> recruits = new ArrayList<>();
    /**
     * Province names, with their cities in citys at the same index. Both stay empty when no city
     * file is found.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> citys = new ArrayList<>();
    /**
     * Null or empty for a new notice, otherwise the notice being edited. It is sent as it is in
     * the release request.
     */
    private String id;
    /**
     * Set by the city picker or looked up from a loaded detail, and null until one of them finds a
     * city.
     */
    private String cityId;
    /**
     * 1 start, 2 end, 3 deadline: the date the picker sets.
     */
    private int timeType;

    /**
     * An empty or null id opens a blank form. initViews reads the id back from the arguments.
     */
    public static ReleaseNoticeFragment_ newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ReleaseNoticeFragment_ fragment = new ReleaseNoticeFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the preview screen posts the edited picture list from its onStop
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops bus events from reaching a destroyed fragment, and the presenter's
        // work is released if a presenter was ever set.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @AfterViews
    void initViews() {
        // setPresenter must have been called before this runs, because a non-empty id uses
        // mPresenter at the end of this method.
        id = getArguments().getString("id");
        pictureAdapter = new ReleaseNoticePictureAdapter(getActivity());
        pictureAdapter.setData(pictures);
        gridView.setAdapter(pictureAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // The cell just past the last picture opens the picker, which may return at most 9
                // minus the current count, so the total stays within nine. With 7 pictures it
                // allows 2.
                if (position == pictures.size()) {
                    getActivity().startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(),
                            AppSettings.CACHE_DIRECTORY, 9 - pictures.size(), true, null, 16, 9), PICTURE);
                } else {
                    // Any other cell opens the preview with a copy of the list. The preview's
                    // edits reach this fragment only through the posted list event.
                    Intent intent = new Intent(getActivity(), NoticeImagePreviewActivity_.class);
                    intent.putExtra("Images", new ArrayList<>(pictures));
                    intent.putExtra("currentItem", position);
                    startActivity(intent);
                }
            }
        });
        recruitAdapter = new ReleaseNoticeRecruitAdapter(getActivity());
        recruitAdapter.setData(recruits);
        listView.setAdapter(recruitAdapter);
        initTimePicker();
        initCityPicker();
        // Loading is shown until showDetail stops it.
        if (!TextUtils.isEmpty(id)) {
            showLoading();
            mPresenter.getDetail(new DetailRequest(id));
        }
    }

    private void initTimePicker() {
        // A single day-precision picker, starting at the current date, serves all three date
        // fields. timeType decides which field it fills.
        timePicker = new TimePicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setTime(new Date());
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // a date of today is later than this instant one day ago
                if (new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000).after(date)) {
                    WgUtils.showToast("请选择不早于今天的日期");
                    return;
                }
                // The yyyy-MM-dd form matches what showDetail writes and what submit compares.
                String day = StringUtils.dateFormat("yyyy-MM-dd", date);
                (timeType == 1 ? textViewStartTime : timeType == 2 ? textViewEndTime : textViewDeadline).setText(day);
                timePicker.dismiss();
            }
        });
    }

    private void initCityPicker() {
        cityPicker = new OptionsPickerView<>(getActivity());
        // The city list is read from a cached file. When the file is missing, the picker gets no
        // options.
        CityList cityList = (CityList) FileUtils.file2Object(getActivity().getApplicationContext(), "City");
        if (cityList != null) {
            provinces = cityList.getProvinces();
            citys = cityList.getCitys();
            cityPicker.setPicker(provinces, citys, true);
        }
        cityPicker.setCyclic(false);
        cityPicker.setCancelable(true);
        cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The indexes pick a province and one of its cities from the same lists given to
                // the picker. A city named 不限 shows only the province name, but its id is still
                // used.
                City city = citys.get(options1).get(option2);
                cityId = city.getId() + "";
                textViewCity.setText("不限".equals(city.getName()) ? provinces.get(options1).getName()
                        : provinces.get(options1).getName() + "-" + city.getName());
            }
        });
    }

    @Click({R.id.textView_notice_submit, R.id.textView_notice_startTime, R.id.textView_notice_endTime,
            R.id.textView_notice_deadline, R.id.textView_notice_city})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_notice_startTime:
                timeType = 1;
                timePicker.show();
                break;
            case R.id.textView_notice_endTime:
                timeType = 2;
                timePicker.show();
                break;
            case R.id.textView_notice_deadline:
                timeType = 3;
                timePicker.show();
                break;
            case R.id.textView_notice_city:
                cityPicker.show();
                break;
            case R.id.textView_notice_submit:
                submit();
                break;
        }
    }

    /**
     * The checks run in a fixed order, and only the first one that fails shows a toast. Nothing is
     * uploaded or sent until all of them pass.
     */
    private void submit() {
        final String title = editTextTitle.getText().toString().trim();
        final String content = editTextContent.getText().toString().trim();
        final String start = textViewStartTime.getText().toString();
        final String end = textViewEndTime.getText().toString();
        final String deadline = textViewDeadline.getText().toString();
        if (TextUtils.isEmpty(title)) {
            WgUtils.showToast("请输入工作主题");
        } else if (recruits.isEmpty()) {
            WgUtils.showToast("请添加至少一个招募信息");
        } else if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || TextUtils.isEmpty(deadline)) {
            WgUtils.showToast("请选择工作时间和报名截止时间");
        } else if (start.compareTo(end) > 0 || deadline.compareTo(start) > 0) {
            WgUtils.showToast("报名截止不能晚于开始, 开始不能晚于结束");
        } else if (TextUtils.isEmpty(content)) {
            WgUtils.showToast("请输入工作内容");
        } else if (pictures.isEmpty()) {
            WgUtils.showToast("请选择至少一张宣传图片");
        } else {
            // Loading stays on through the uploads and the release request. onFailed and
            // showResult stop it.
            showLoading();
            UploadChain chain = new UploadChain(new UploadChain.Callback() {
                @Override
                public void onUploaded(List<String> ids) {
                    // pictures already on the server keep their ids, the others take the new ones
                    Iterator<String> uploaded = ids.iterator();
                    // Walks pictures in the same order in which local paths were added to the
                    // chain, so the k-th local picture takes the k-th returned id. This needs
                    // exactly one id per path, returned in that order.
                    List<String> all = new ArrayList<>();
                    for (AnnunciateDetailResponse.Picture picture : pictures) {
                        all.add(isLocal(picture) ? uploaded.next() : "" + picture.getId());
                    }
                    // Numbers become strings for the request. A recruit whose id is 0 or less is
                    // new and is sent with an empty id, and a 价格待定 recruit (unit 9) is sent with
                    // an empty price.
                    List<RecruitRequest> list = new ArrayList<>();
                    for (RecruitResponse r : recruits) {
                        list.add(new RecruitRequest(r.getId() > 0 ? "" + r.getId() : "", "" + r.getCategoryId(),
                                r.getCategoryName(), "" + r.getNumber(), "" + r.getUnit(), r.getUnit() == 9 ? "" : "" + r.getPrice()));
                    }
                    // all.get(0) cannot fail here, because an empty picture list is stopped before
                    // any upload starts.
                    mPresenter.releaseNotice(new ReleaseNoticeRequest(id, AppSettings.userId, title, start, end, deadline,
                            cityId, editTextAddress.getText().toString().trim(), content, TextUtils.join(",", all), all.get(0), list));
                }

                @Override
                public void onFailed() {
                    stopLoading();
                    WgUtils.showToast("网络异常, 请稍后重试");
                }
            });
            // Only pictures without a server copy are queued, and they are queued in list order.
            for (AnnunciateDetailResponse.Picture picture : pictures) {
                if (isLocal(picture)) {
                    chain.addPicture(picture.getPath());
                }
            }
            chain.start();
        }
    }

    /**
     * A picture counts as local when it has the id -1 that addImages gives it, or when it has no
     * URL.
     */
    private boolean isLocal(AnnunciateDetailResponse.Picture picture) {
        return picture.getId() == -1 || TextUtils.isEmpty(picture.getUrl());
    }

    /**
     * Receives a new recruit returned under RECRUIT_ADD and appends it at the end, just before the
     * add row.
     */
    public void addData(RecruitResponse recruit) {
        recruits.add(recruit);
        recruitAdapter.notifyDataSetChanged();
    }

    /**
     * position: the request code the recruit was edited under.
     */
    public void refresh(RecruitResponse recruit, int position) {
        // A null recruit and an out-of-range position are ignored, so no result can index past the
        // list.
        if (recruit != null && position >= 0 && position < recruits.size()) {
            recruits.set(position, recruit);
            recruitAdapter.notifyDataSetChanged();
        }
    }

    public void addImages(ArrayList<String> paths) {
        for (String path : paths) {
            // Paths beyond the ninth picture are dropped without notice.
            if (pictures.size() < 9) {
                pictures.add(new AnnunciateDetailResponse.Picture(-1, null, path));
            }
        }
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * The edited picture list from NoticeImagePreviewActivity.
     */
    @Subscribe
    public void onEvent(List event) {
        // The bus delivers any posted List here, so only an empty list or a list of pictures
        // replaces the current pictures, and other lists are ignored. An empty list clears all
        // pictures.
        if (event.isEmpty() || event.get(0) instanceof AnnunciateDetailResponse.Picture) {
            pictures.clear();
            pictures.addAll(event);
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Taps in the recruit list: add, edit or delete.
     */
    @Subscribe
    public void onEvent(FollowEvent event) {
        switch (event.clickId) {
            case R.id.textView_notice_recruit_add:
                // The recruit editor opens without a recruit, so it starts blank.
                getActivity().startActivityForResult(new Intent(getActivity(), ReleaseNoticeRecruitActivity_.class), RECRUIT_ADD);
                break;
            case R.id.layout_notice_recruit_item:
                Intent intent = new Intent(getActivity(), ReleaseNoticeRecruitActivity_.class);
                // The tapped recruit's position serves as the request code, which refresh later
                // uses to replace that recruit.
                intent.putExtra("recruit", recruits.get(event.position));
                getActivity().startActivityForResult(intent, event.position);
                break;
            case R.id.textView_notice_recruit_delete:
                // Deletes at once, with no confirmation.
                recruits.remove(event.position);
                recruitAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void showResult(Response<String> response) {
        stopLoading();
        // On success the result is taken as the notice id for the success screen. This screen is
        // then finished, so going back doesn't reopen the form.
        if (response.isSuccess()) {
            Intent intent = new Intent(getActivity(), ReleaseNoticeSuccessActivity_.class);
            intent.putExtra("noticeId", response.getResult());
            startActivity(intent);
            getActivity().finish();
        } else {
            WgUtils.showToast(response.getErrMsg().getGlobal());
        }
    }

    @Override
    public void showDetail(Response<AnnunciateDetailResponse> response) {
        stopLoading();
        if (!response.isSuccess()) {
            WgUtils.showToast(response.getErrMsg().getGlobal());
            return;
        }
        // Fills every field from the loaded notice, replacing whatever was there.
        AnnunciateDetailResponse notice = response.getResult();
        editTextTitle.setText(notice.getTheme());
        textViewStartTime.setText(StringUtils.dateFormat("yyyy-MM-dd", notice.getStartTime()));
        textViewEndTime.setText(StringUtils.dateFormat("yyyy-MM-dd", notice.getEndTime()));
        textViewDeadline.setText(StringUtils.dateFormat("yyyy-MM-dd", notice.getRegister()));
        // Written the same way the city picker writes it, so 不限 shows the province alone.
        textViewCity.setText("不限".equals(notice.getCity()) ? notice.getProvince() : notice.getProvince() + "-" + notice.getCity());
        // If either name is not in the cached list, cityId becomes null while the form still shows
        // the names.
        cityId = findCityId(notice.getProvince(), notice.getCity());
        editTextAddress.setText(notice.getAdds());
        editTextContent.setText(notice.getDetails());
        // Cleared and refilled in place, because recruitAdapter holds this same list object.
        recruits.clear();
        if (notice.getRecruitmentList() != null) {
            recruits.addAll(notice.getRecruitmentList());
        }
        recruitAdapter.notifyDataSetChanged();
        pictures.clear();
        if (notice.getPictureList() != null) {
            pictures.addAll(notice.getPictureList());
        }
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * The detail names the place only: its id is looked up in the city list.
     */
    private String findCityId(String province, String city) {
        // Searches by exact name: first the matching province, then the cities in that province's
        // list at the same index.
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getName().equals(province)) {
                for (City c : citys.get(i)) {
                    if (c.getName().equals(city)) {
                        return c.getId() + "";
                    }
                }
            }
        }
        // Null when no province or city matches, including when the city list was never loaded.
        return null;
    }

    @Override
    public void setPresenter(ReleaseNoticeContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
