/*
 * Collects an organisation's authentication request and sends it once its proof pictures are
 * uploaded. initViews sets up the picture grid and the type and city pickers, then asks the
 * presenter for the organisation types, which showType loads into the type picker. Each picker
 * writes its choice into the shared OrganizationRequest, and picked pictures reach addImages.
 * submit validates, uploads all pictures through UploadChain and then calls the presenter. A
 * successful reply shows the showSubmitted dialog, which the artist screen reuses.
 */
package com.quavoria.module.me.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quavoria.R;
import com.quavoria.main.MainActivity_;
import com.quavoria.module.me.authentication.data.model.OrganizationRequest;
import com.quavoria.module.me.authentication.data.model.OrganizationTypeResponse;
import com.quavoria.module.me.order.IntervenePictureAdapter;
import com.quavoria.module.release.picture.UploadChain;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.data.model.City;
import com.quavoria.setting.data.model.CityList;
import com.quavoria.setting.data.model.Province;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.FileUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.BaseFragment;
import com.fenlaro.library.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 机构认证: name, type, city, address, introduction and up to 3 pictures, which are uploaded
 * before the request is sent.
 */
@EFragment(R.layout.me_authentication_organization_fragment)
public class AuthenticationOrganizationFragment extends BaseFragment implements AuthenticationOrganizationContract.View {

    @ViewById(R.id.editText_authentication_organization_name)
    EditText editTextName;
    @ViewById(R.id.textView_authentication_organization_type)
    TextView textViewType;
    @ViewById(R.id.textView_authentication_organization_city)
    TextView textViewCity;
    @ViewById(R.id.editText_authentication_organization_adds)
    EditText editTextAdds;
    @ViewById(R.id.editText_authentication_organization_introduction)
    EditText editTextIntroduction;
    @ViewById(R.id.gridView_authentication_organization_picture)
    GridView gridViewPicture;

    /**
     * AuthenticationOrganizationActivity closes them on back.
     */
    OptionsPickerView cityPicker;
    OptionsPickerView<OrganizationTypeResponse> typePicker;

    private AuthenticationOrganizationContract.Presenter mPresenter;
    /**
     * Lives as long as the fragment, so the type and city choices survive a failed or rejected
     * submit.
     */
    private OrganizationRequest request = new OrganizationRequest();
    /**
     * Filled by showType, with picker index i mapping to types.get(i). Until that succeeds the
     * list is empty and the type picker has no options.
     */
    private ArrayList<OrganizationTypeResponse> types = new ArrayList<>();
    private ArrayList<String> mPaths = new ArrayList<>();
    private IntervenePictureAdapter adapter;

    public static AuthenticationOrganizationFragment_ newInstance() {
        return new AuthenticationOrganizationFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null so that the subclass generated for @EFragment inflates the layout itself.
        return null;
    }

    @AfterViews
    void initViews() {
        adapter = new IntervenePictureAdapter(getActivity());
        gridViewPicture.setAdapter(adapter);
        gridViewPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // started from the activity, whose onActivityResult hands the pictures to addImages
                getActivity().startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(),
                        AppSettings.CACHE_DIRECTORY, 3, true, mPaths, 10, 10), 43780);
            }
        });

        typePicker = new OptionsPickerView<>(getActivity());
        typePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The type id, not the index, goes into the request; submit treats 0 as not
                // chosen.
                request.setType(types.get(options1).getId());
                textViewType.setText(types.get(options1).getName());
            }
        });

        cityPicker = new OptionsPickerView<>(getActivity());
        // When the cached list is missing, the city picker has no data, so submit keeps asking for
        // a city.
        CityList cityList = (CityList) FileUtils.file2Object(getActivity().getApplicationContext(), "City");
        if (cityList != null) {
            // without the first, nationwide entry
            final ArrayList<Province> provinces = cityList.getProvinces();
            final ArrayList<ArrayList<City>> citys = cityList.getCitys();
            // Removing index 0 from both lists keeps each province aligned with its city list.
            provinces.remove(0);
            citys.remove(0);
            cityPicker.setPicker(provinces, citys, true);
            cityPicker.setCyclic(false);
            cityPicker.setCancelable(true);
            cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    City city = citys.get(options1).get(option2);
                    request.setCityId(city.getId() + "");
                    // Example: province P with city C shows "P-C", and with city 不限 only "P".
                    textViewCity.setText("不限".equals(city.getName()) ? provinces.get(options1).getName()
                            : provinces.get(options1).getName() + "-" + city.getName());
                }
            });
        }

        // mPresenter must already be set, because the types are requested as soon as the views
        // exist.
        mPresenter.getType();
    }

    @Click({R.id.textView_authentication_organization_type, R.id.textView_authentication_organization_city})
    void click(View view) {
        // Only the two ids listed in @Click reach here, so anything other than the type view is
        // the city view.
        if (view.getId() == R.id.textView_authentication_organization_type) {
            typePicker.show();
        } else {
            cityPicker.show();
        }
    }

    /**
     * Replaces all picked paths with the new selection. An empty list clears them, and submit then
     * asks for pictures again.
     */
    public void addImages(ArrayList<String> images) {
        mPaths.clear();
        mPaths.addAll(images);
        adapter.setData(mPaths);
    }

    public void submit() {
        request.setUserId(AppSettings.userId);
        request.setName(editTextName.getText().toString().trim());
        request.setAdds(editTextAdds.getText().toString().trim());
        request.setIntroduction(editTextIntroduction.getText().toString().trim());
        // The checks run in the order name, type, city, address, pictures and stop at the first
        // missing one with its own toast; the introduction is optional.
        if (TextUtils.isEmpty(request.getName())) {
            WgUtils.showToast("请输入机构名称");
        } else if (request.getType() == 0) {
            WgUtils.showToast("请选择机构类型");
        } else if (TextUtils.isEmpty(request.getCityId())) {
            WgUtils.showToast("请选择所在城市");
        } else if (TextUtils.isEmpty(request.getAdds())) {
            WgUtils.showToast("请输入详细地址");
        } else if (mPaths.isEmpty()) {
            WgUtils.showToast("请上传资质证明图片");
        } else {
            showLoading();
            UploadChain chain = new UploadChain(new UploadChain.Callback() {
                @Override
                public void onUploaded(List<String> ids) {
                    // Example: ids "a" and "b" become "a,b".
                    request.setImages(TextUtils.join(",", ids));
                    mPresenter.authentication(request);
                }

                @Override
                public void onFailed() {
                    // No request is sent, and the pictures and choices stay, so submit can be
                    // pressed again.
                    stopLoading();
                    WgUtils.showToast("网络异常, 请稍后重试");
                }
            });
            for (String path : mPaths) {
                chain.addPicture(path);
            }
            chain.start();
        }
    }

    @Override
    public void showType(Response<List<OrganizationTypeResponse>> response) {
        // On failure, types and the picker keep their previous options.
        if (response.isSuccess()) {
            types.clear();
            types.addAll(response.getResult());
            typePicker.setPicker(types, null, false);
        }
    }

    @Override
    public void authenticationResult(Response<String> response) {
        stopLoading();
        if (response.isSuccess()) {
            // On failure only the loading view is removed.
            showSubmitted(getActivity());
        }
    }

    /**
     * The dialog after an organisation or artist request: it cannot be cancelled and leads back to
     * the main screen.
     */
    static void showSubmitted(final Activity activity) {
        CustomDialog dialog = new CustomDialog(activity, 1, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                activity.startActivity(new Intent(activity, MainActivity_.class));
            }
        });
        dialog.setTitle("认证资料提交成功,我们会尽快审核并反馈审核结果,感谢您的使用");
        dialog.setPositiveText("我知道了");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending type or authentication call so its reply does not reach a destroyed
        // fragment.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(AuthenticationOrganizationContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
