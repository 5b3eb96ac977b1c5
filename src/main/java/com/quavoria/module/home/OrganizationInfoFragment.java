/*
 * Shows an organization's name, type, city and introduction for the user id in its arguments. Once
 * its views exist, it starts loading and asks the presenter, which must already be attached
 * through setPresenter. showInfo then fills the text views from a successful reply. The fragment
 * stays registered on the default EventBus from view creation until destruction, so an
 * AvatarRefreshEvent can update the introduction while it lives.
 */
package com.quavoria.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.OrganizationInfoResponse;
import com.quavoria.module.home.data.model.UserInfoRequest;
import com.quavoria.module.me.data.model.AvatarRefreshEvent;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_organization_info_fragment)
public class OrganizationInfoFragment extends BaseFragment implements OrganizationInfoContract.View {

    private OrganizationInfoContract.Presenter mPresenter;

    @ViewById(R.id.textView_home_organization_name)
    TextView textViewName;
    @ViewById(R.id.textView_home_organization_type)
    TextView textViewType;
    @ViewById(R.id.textView_home_organization_city)
    TextView textViewCity;
    @ViewById(R.id.textView_home_organization_introduce)
    TextView textViewIntroduce;

    public static OrganizationInfoFragment_ newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        OrganizationInfoFragment_ fragment = new OrganizationInfoFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    void initViews() {
        // mPresenter is set here because the hosting activity builds the presenter in its
        // onCreate, before the fragment's views are made.
        showLoading();
        mPresenter.getInfo(new UserInfoRequest(getArguments().getString("userId")));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null lets the AndroidAnnotations-generated subclass inflate the layout.
        // Registering here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.unSubscribe();
    }

    @Subscribe
    public void onEvent(AvatarRefreshEvent event) {
        textViewIntroduce.setText(event.getIntroduction());
    }

    @Override
    public void showInfo(Response<OrganizationInfoResponse> response) {
        // Loading stops for both outcomes; on failure the text views keep whatever they already
        // show.
        stopLoading();
        if (response.isSuccess()) {
            textViewName.setText(response.getResult().getName());
            textViewType.setText(response.getResult().getType());
            textViewCity.setText(response.getResult().getAdds());
            textViewIntroduce.setText(response.getResult().getIntroduction());
        }
    }

    @Override
    public void setPresenter(OrganizationInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
