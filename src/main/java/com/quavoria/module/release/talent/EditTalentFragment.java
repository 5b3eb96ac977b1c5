/*
 * Form for creating or editing a talent: title, type, city, price with unit, introduction and
 * pictures. An existing talent is loaded through the presenter, and showDetail fills the fields
 * and keeps its cover id. The type and picture screens are started on the host activity, which
 * hands their results to setTalentType and addImages. submit checks the fields in order, then
 * either saves at once with the kept cover or uploads the new pictures with UploadChain before
 * saving. A successful save posts EditTalentEvent and closes the host activity. The presenter
 * comes in from outside through setPresenter.
 */
package com.quavoria.module.release.talent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.quavoria.R;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.TalentDetailResponse;
import com.quavoria.module.release.picture.UploadChain;
import com.quavoria.module.release.talent.data.model.EditTalentEvent;
import com.quavoria.module.release.talent.data.model.UploadRequest;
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

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 编辑才艺 (旧): title, type, city, price and unit, introduction and pictures. New pictures are
 * uploaded first; the first one becomes the cover. Without new pictures the current cover stays.
 */
@EFragment(R.layout.release_talent_edit_fragment)
public class EditTalentFragment extends BaseFragment implements EditTalentContract.View {

    /**
     * Request codes the activity dispatches: the photo picker and TalentSelectActivity.
     */
    static final int PICTURE = 43780;
    static final int TALENT_TYPE = 3405;

    @ViewById(R.id.editText_talent_edit_name)
    EditText editTextName;
    @ViewById(R.id.textView_talent_edit_type)
    TextView textViewType;
    @ViewById(R.id.textView_talent_edit_city)
    TextView textViewCity;
    @ViewById(R.id.editText_talent_edit_price)
    EditText editTextPrice;
    @ViewById(R.id.textView_talent_edit_unit)
    TextView textViewUnit;
    @ViewById(R.id.editText_talent_edit_details)
    EditText editTextDetails;
    @ViewById(R.id.textView_talent_edit_picture)
    TextView textViewPicture;
    @ViewById(R.id.imageView_talent_edit_cover)
    ImageView imageViewCover;

    /**
     * The city picker has two levels: provinces first, then the cities of the chosen province.
     */
    OptionsPickerView cityPicker;
    OptionsPickerView unitPicker;

    private EditTalentContract.Presenter mPresenter;
    /**
     * Null or empty means a new talent; submit still sends it as is.
     */
    private String talentId;
    private String categoryId;
    private String categoryName;
    /**
     * This stays null until a city is picked or a talent is loaded.
     */
    private String cityId;
    /**
     * Zero means no unit chosen yet; the picker and showDetail set 1 to 9.
     */
    private int unit;
    /**
     * The cover id of the loaded talent is reused when the user picks no new pictures.
     */
    private String coverId;
    /**
     * These are local paths of newly picked pictures, replaced as a whole by addImages.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<Province> provinces = new ArrayList<>();
    /**
     * citys.get(i) holds the cities of provinces.get(i); both stay empty if the city file does not
     * load.
     */
    private ArrayList<ArrayList<City>> citys = new ArrayList<>();

    /**
     * talentId null: a new talent.
     */
    public static EditTalentFragment_ newInstance(String talentId) {
        Bundle bundle = new Bundle();
        bundle.putString("talentId", talentId);
        // The AndroidAnnotations-generated subclass is created because it injects the views and
        // wires the clicks.
        EditTalentFragment_ fragment = new EditTalentFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    void initViews() {
        // The id is read after the views exist because showDetail writes into them.
        talentId = getArguments().getString("talentId");
        initCityPicker();
        initUnitPicker();
        if (!TextUtils.isEmpty(talentId)) {
            // Loading stays on until showDetail stops it.
            showLoading();
            mPresenter.getDetail(new DetailRequest(talentId));
        }
    }

    private void initCityPicker() {
        cityPicker = new OptionsPickerView<>(getActivity());
        // The city lists come from a stored CityList object; if it is missing, the picker is left
        // without data.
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
                // options1 picks the province and option2 picks the city within it.
                City city = citys.get(options1).get(option2);
                cityId = city.getId() + "";
                // A city named "不限" shows only its province, and otherwise "Province-City" is
                // shown.
                textViewCity.setText("不限".equals(city.getName()) ? provinces.get(options1).getName()
                        : provinces.get(options1).getName() + "-" + city.getName());
            }
        });
    }

    /**
     * Units 1-9 as StringUtils.transformUnit names them.
     */
    private void initUnitPicker() {
        final ArrayList<String> units = new ArrayList<>();
        // List index i holds unit i+1, so the picker index maps straight back to a unit.
        for (int i = 1; i <= 9; i++) {
            units.add(StringUtils.transformUnit(i));
        }
        unitPicker = new OptionsPickerView<>(getActivity());
        unitPicker.setPicker(units, null, false);
        unitPicker.setCyclic(false);
        unitPicker.setCancelable(true);
        unitPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, picking the ninth entry (index 8) sets unit 9.
                unit = options1 + 1;
                textViewUnit.setText(units.get(options1));
            }
        });
    }

    @Click({R.id.textView_talent_edit_type, R.id.textView_talent_edit_city, R.id.textView_talent_edit_unit,
            R.id.textView_talent_edit_picture, R.id.textView_talent_edit_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_talent_edit_type:
                // started by the activity, which hands the result to setTalentType
                Intent intent = new Intent(getActivity(), TalentSelectActivity_.class);
                intent.putExtra("forResult", true);
                getActivity().startActivityForResult(intent, TALENT_TYPE);
                break;
            case R.id.textView_talent_edit_city:
                cityPicker.show();
                break;
            case R.id.textView_talent_edit_unit:
                unitPicker.show();
                break;
            case R.id.textView_talent_edit_picture:
                // The picker is started on the activity so its result reaches it under PICTURE.
                // The current images are passed in as already selected, with at most 9.
                getActivity().startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(),
                        AppSettings.CACHE_DIRECTORY, 9, true, images, 16, 9), PICTURE);
                break;
            case R.id.textView_talent_edit_submit:
                submit();
                break;
        }
    }

    private void submit() {
        final String name = editTextName.getText().toString().trim();
        final String details = editTextDetails.getText().toString().trim();
        String price = editTextPrice.getText().toString().trim();
        // Checks run in order, and the first one that fails shows its message and sends nothing.
        if (TextUtils.isEmpty(name)) {
            WgUtils.showToast("请输入才艺标题");
        } else if (TextUtils.isEmpty(categoryId)) {
            WgUtils.showToast("请选择才艺类型");
        } else if (unit == 0) {
            WgUtils.showToast("请选择价格单位");
        } else if (unit != 9 && TextUtils.isEmpty(price)) {
            WgUtils.showToast("请输入价格");
        } else if (TextUtils.isEmpty(details)) {
            WgUtils.showToast("请输入才艺介绍");
        } else if (images.isEmpty() && TextUtils.isEmpty(coverId)) {
            WgUtils.showToast("请选择至少一张图片");
        } else {
            // An empty price, possible only with unit 9, is sent as "0".
            final String money = TextUtils.isEmpty(price) ? "0" : price;
            showLoading();
            if (images.isEmpty()) {
                // With no new pictures, the saved cover id is reused and the picture list is sent
                // as null.
                mPresenter.upload(new UploadRequest(talentId, AppSettings.userId, name, categoryId, categoryName,
                        details, money, "" + unit, cityId, coverId, null));
                return;
            }
            UploadChain chain = new UploadChain(new UploadChain.Callback() {
                @Override
                public void onUploaded(List<String> ids) {
                    // This runs on the main thread through UploadChain. For ids ["a","b"] the
                    // cover is "a" and the pictures are "a,b".
                    mPresenter.upload(new UploadRequest(talentId, AppSettings.userId, name, categoryId, categoryName,
                            details, money, "" + unit, cityId, ids.get(0), TextUtils.join(",", ids)));
                }

                @Override
                public void onFailed() {
                    // Stopping the loading lets the user submit again, and the form keeps what was
                    // entered.
                    stopLoading();
                    WgUtils.showToast("图片上传失败, 请稍后重试");
                }
            });
            for (String path : images) {
                chain.addPicture(path);
            }
            chain.start();
        }
    }

    public void addImages(ArrayList<String> paths) {
        // The list comes from the picker and replaces the old one, so the next picker opens with
        // it selected.
        images = paths;
        textViewPicture.setText("已选" + images.size() + "张");
        if (!images.isEmpty()) {
            // The first picture is shown as the cover because it becomes the cover on save; an
            // empty list leaves the old cover image on screen.
            Glide.with(this).load(images.get(0)).into(imageViewCover);
        }
    }

    /**
     * The extras TalentSelectActivity returns: classifyId and classifyName.
     */
    public void setTalentType(Bundle bundle) {
        categoryId = bundle.getString("classifyId");
        categoryName = bundle.getString("classifyName");
        textViewType.setText(categoryName);
    }

    @Override
    public void showDetail(Response<TalentDetailResponse> response) {
        stopLoading();
        if (!response.isSuccess()) {
            // On failure the form stays empty apart from anything the user has already typed.
            WgUtils.showToast(response.getErrMsg().getGlobal());
            return;
        }
        TalentDetailResponse talent = response.getResult();
        editTextName.setText(talent.getName());
        // The numeric ids are turned into strings to match what submit sends.
        categoryId = talent.getCategoryId() + "";
        categoryName = talent.getCategoryName();
        textViewType.setText(categoryName);
        cityId = talent.getCityId() + "";
        textViewCity.setText(talent.getCity());
        unit = talent.getUnit();
        textViewUnit.setText(StringUtils.transformUnit(unit));
        // For unit 9 the price field stays empty, so saving sends "0".
        if (unit != 9) {
            editTextPrice.setText("" + talent.getPrice());
        }
        editTextDetails.setText(talent.getDetails());
        // images stays empty after loading, so saving without new pictures takes the path that
        // reuses this cover id.
        coverId = talent.getWorksCoverId();
        Utils.loadImage(getActivity(), talent.getWorksCover(), imageViewCover, 4);
    }

    @Override
    public void upLoadSuccess(Response<String> response) {
        stopLoading();
        if (response.isSuccess()) {
            WgUtils.showToast("保存成功");
            EventBus.getDefault().post(new EditTalentEvent());
            // The host activity is closed, not just this fragment.
            getActivity().finish();
        } else {
            WgUtils.showToast(response.getErrMsg().getGlobal());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is set from outside and may be missing, so it is checked before use.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setPresenter(EditTalentContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
