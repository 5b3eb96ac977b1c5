/*
 * Edits a profile through one PersonalBaseInfoRequest that is used both to load and to save it.
 * After the views are injected, initViews builds the sex, birthday and city pickers and asks the
 * presenter for the current info. showInfo copies the server's values into the request and the
 * fields, and each picker then writes its choice into that same request. Picked pictures reach
 * addImages. submit either calls editInfo at once or first uploads the new avatar through
 * UploadChain. editResult posts AvatarRefreshEvent and closes the activity.
 */
package com.quavoria.module.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.quavoria.R;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.home.data.model.UserInfoResponse;
import com.quavoria.module.me.data.model.AvatarRefreshEvent;
import com.quavoria.module.me.data.model.PersonalBaseInfoRequest;
import com.quavoria.module.release.picture.UploadChain;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.quavoria.setting.data.model.City;
import com.quavoria.setting.data.model.CityList;
import com.quavoria.setting.data.model.Province;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CircleImageView;
import com.fenlaro.library.view.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 编辑资料: avatar, nickname, sex, birthday, city and introduction of the "userId" argument
 * (an organisation's without sex and birthday).
 * A new avatar is uploaded first, then the info is saved.
 */
@EFragment(R.layout.me_info_fragment)
public class EditInfoFragment extends BaseFragment implements EditInfoContract.View {

    @ViewById(R.id.imageView_me_info_avatar)
    CircleImageView imageViewAvatar;
    @ViewById(R.id.editText_me_info_nickname)
    EditText editTextNickname;
    @ViewById(R.id.textView_me_info_sex)
    TextView textViewSex;
    @ViewById(R.id.textView_me_info_birthday)
    TextView textViewBirthday;
    @ViewById(R.id.textView_me_info_city)
    TextView textViewCity;
    @ViewById(R.id.editText_me_info_introduction)
    EditText editTextIntroduction;
    @ViewById(R.id.layout_me_info_sex)
    View layoutSex;
    @ViewById(R.id.layout_me_info_birthday)
    View layoutBirthday;

    /**
     * EditInfoActivity closes them on back.
     */
    OptionsPickerView cityPicker;
    OptionsPickerView<String> sexPicker;
    TimePicker timePicker;

    private EditInfoContract.Presenter mPresenter;
    /**
     * Shared by every picker listener, showInfo and submit, so values loaded from the server are
     * sent back unchanged unless the user picks something else.
     */
    private PersonalBaseInfoRequest request = new PersonalBaseInfoRequest();
    /**
     * Index 0 maps to sex 1 and index 1 to sex 2. Picking uses options1 + 1, and showing a loaded
     * sex uses sex - 1.
     */
    private final ArrayList<String> sexes = new ArrayList<>(Arrays.asList("男", "女"));
    /**
     * The picked avatar file, null while the avatar is unchanged.
     */
    private String avatarPath;

    /**
     * Puts the id into the arguments that initViews reads; an empty or missing id there falls back
     * to the logged-in user.
     */
    public static EditInfoFragment_ newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        EditInfoFragment_ fragment = new EditInfoFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null so that the subclass generated for @EFragment inflates me_info_fragment
        // itself when the superclass gives no view.
        return null;
    }

    @AfterViews
    void initViews() {
        // Relies on the arguments bundle that newInstance sets.
        String userId = getArguments().getString("userId");
        request.setUserId(TextUtils.isEmpty(userId) ? AppSettings.userId : userId);
        // an organisation has no sex or birthday
        if (AppSettings.authenticationType == 2) {
            layoutSex.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
        }

        sexPicker = new OptionsPickerView<>(getActivity());
        sexPicker.setPicker(sexes, null, false);
        sexPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: picking 女 gives options1 1, so sex 2 is stored and sexes.get(1) is
                // shown.
                request.setSex(options1 + 1);
                textViewSex.setText(sexes.get(options1));
            }
        });

        timePicker = new TimePicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Birthdays can be picked from a hundred years before the current year up to the current
        // year.
        timePicker.setRange(year - 100, year);
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                request.setBirthday(StringUtils.dateFormat("yyyy-MM-dd", date));
                textViewBirthday.setText(request.getBirthday());
                timePicker.dismiss();
            }
        });

        cityPicker = new OptionsPickerView<>(getActivity());
        // Reads the cached list stored under "City". When it is null, the city picker gets no data
        // and no listener, and the city stays as it was loaded.
        CityList cityList = (CityList) FileUtils.file2Object(getActivity().getApplicationContext(), "City");
        if (cityList != null) {
            // The first, nationwide entry is dropped from both lists.
            final ArrayList<Province> provinces = cityList.getProvinces();
            final ArrayList<ArrayList<City>> citys = cityList.getCitys();
            // Removing index 0 from both lists keeps provinces.get(i) paired with citys.get(i),
            // which the listener below relies on.
            provinces.remove(0);
            citys.remove(0);
            cityPicker.setPicker(provinces, citys, true);
            cityPicker.setCyclic(false);
            cityPicker.setCancelable(true);
            cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // option2 indexes the chosen province's own city list.
                    City city = citys.get(options1).get(option2);
                    // The id is sent as a string; showInfo uses null, not "0", for no city.
                    request.setCityId(city.getId() + "");
                    showCity(provinces.get(options1).getName(), city.getName());
                }
            });
        }

        // The loading view stays up until showInfo stops it.
        showLoading();
        // setPresenter must have run before the views are injected, since mPresenter is used here.
        mPresenter.getInfo(new UserInfoRequest(request.getUserId()));
    }

    /**
     * Example: ("P", "C") shows "P-C", while ("P", "不限") or ("P", "") shows only "P". An empty
     * province leaves the text as it was.
     */
    private void showCity(String province, String city) {
        if (!TextUtils.isEmpty(province)) {
            textViewCity.setText(TextUtils.isEmpty(city) || "不限".equals(city) ? province : province + "-" + city);
        }
    }

    @Click({R.id.layout_me_info_avatar, R.id.textView_me_info_sex, R.id.textView_me_info_birthday, R.id.textView_me_info_city})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_me_info_avatar:
                // started from the activity, whose onActivityResult hands the picture to addImages
                getActivity().startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(),
                        AppSettings.CACHE_DIRECTORY, 1, true, null, 1, 1), 43780);
                break;
            case R.id.textView_me_info_sex:
                sexPicker.show();
                break;
            case R.id.textView_me_info_birthday:
                timePicker.show();
                break;
            case R.id.textView_me_info_city:
                cityPicker.show();
                break;
        }
    }

    /**
     * Only the first picked path is kept, and an empty list leaves any earlier choice in place.
     * The new avatar is shown locally but is uploaded only by submit.
     */
    public void addImages(ArrayList<String> images) {
        if (!images.isEmpty()) {
            avatarPath = images.get(0);
            Utils.loadAvatar(getActivity(), avatarPath, imageViewAvatar);
        }
    }

    /**
     * The nickname is required; the introduction may be empty.
     */
    public void submit() {
        String nickname = editTextNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            WgUtils.showToast("请输入昵称");
            return;
        }
        request.setNickname(nickname);
        request.setIntroduction(editTextIntroduction.getText().toString().trim());
        showLoading();
        // With no new avatar, the headImgUrl already in the request is saved as it is.
        if (avatarPath == null) {
            mPresenter.editInfo(request);
            return;
        }
        new UploadChain(new UploadChain.Callback() {
            @Override
            public void onUploaded(List<String> ids) {
                // Cleared once uploaded, so a retry after a failed save resends the stored id
                // instead of uploading again. On upload failure avatarPath stays set, and the next
                // submit uploads again.
                avatarPath = null;
                // Only one picture was added, so the single returned id becomes the new
                // headImgUrl.
                request.setHeadImgUrl(ids.get(0));
                mPresenter.editInfo(request);
            }

            @Override
            public void onFailed() {
                stopLoading();
                WgUtils.showToast("网络异常, 请稍后重试");
            }
        }).addPicture(avatarPath).start();
    }

    @Override
    public void showInfo(Response<UserInfoResponse> response) {
        stopLoading();
        if (response.isSuccess()) {
            UserInfoResponse info = response.getResult();
            // Copying the loaded values into the request lets a save that touches no picker send
            // them back as they were.
            request.setHeadImgUrl(info.getHeadImgUrl());
            request.setSex(info.getSex());
            request.setBirthday(info.getBirthday());
            // A city id of 0 is stored as null rather than "0".
            request.setCityId(info.getCityId() == 0 ? null : info.getCityId() + "");
            editTextNickname.setText(info.getNickname());
            Utils.loadAvatar(getActivity(), info.getHeadImgUrl(), imageViewAvatar);
            // Any other sex value leaves the sex text empty.
            if (info.getSex() == 1 || info.getSex() == 2) {
                textViewSex.setText(sexes.get(info.getSex() - 1));
            }
            textViewBirthday.setText(info.getBirthday());
            // Opens the birthday picker on the saved date.
            timePicker.setTime(StringUtils.dateString2Date("yyyy-MM-dd", info.getBirthday()));
            showCity(info.getProvince(), info.getCity());
            editTextIntroduction.setText(info.getIntroduction());
        }
    }

    @Override
    public void editResult(Response<String> response) {
        stopLoading();
        // On failure only the loading view is removed, and the screen stays open.
        if (response.isSuccess()) {
            WgUtils.showToast("保存成功");
            // MeFragment reloads the profile when it receives this event.
            EventBus.getDefault().post(new AvatarRefreshEvent(request.getHeadImgUrl(), request.getNickname(), request.getIntroduction()));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending getInfo and editInfo calls so their callbacks do not reach a destroyed
        // view.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(EditInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
