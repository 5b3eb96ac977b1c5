/*
 * Confirms an application to an annunciate. The screen shows the poster, the annunciate and its
 * recruits, lets the user pick one recruit and up to three talents, and submits them as one order.
 * initViews reads all input from the intent extras, and a recruit tap sets the price and ids that
 * submit uses. The talent grid hands the current selection to BindTalentActivity_ and takes it
 * back in onActivityResult. click builds the goods list and calls createOrder, and on success
 * createResult shows a non-cancellable dialog whose confirm button finishes the activity.
 */
package com.quavoria.module.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.me.order.data.model.OrderCreateRequest;
import com.quavoria.module.me.order.data.model.OrderCreateResponse;
import com.quavoria.module.me.order.data.source.OrderSource;
import com.quavoria.module.release.notice.data.model.RecruitResponse;
import com.quavoria.module.release.picture.data.model.TalentTag;
import com.quavoria.module.release.talent.BindTalentActivity_;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.view.CircleImageView;
import com.fenlaro.library.view.CustomDialog;
import com.fenlaro.library.view.NoScrollGridView;
import com.fenlaro.library.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.me_order_apply_activity)
public class ApplyConfirmActivity extends BaseActivity implements CreateOrderContract.View {

    @ViewById
    TextView textViewTitle;
    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.imageView_apply_avatar)
    CircleImageView imageViewAvatar;
    @ViewById(R.id.textVIew_apply_nickname)
    TextView textViewNickname;

    @ViewById(R.id.imageView_apply_annunciate)
    RoundRectImageView imageViewTalent;
    @ViewById(R.id.textView_apply_annunciate_type)
    TextView textViewTalentType;
    @ViewById(R.id.textView_apply_annunciate_name)
    TextView textViewTalentName;
    @ViewById(R.id.textView_apply_annunciate_price)
    TextView textViewTalentPrice;

    @ViewById(R.id.gridView_apply_annunciate_recruit)
    NoScrollGridView gridViewRecruit;

    @ViewById(R.id.gridView_apply_talent)
    NoScrollGridView gridViewTalent;

    @ViewById(R.id.editText_apply_message)
    EditText editTextMessage;

    @ViewById(R.id.textView_apply_submit)
    TextView textViewSubmit;

    private ApplyRecruitAdapter recruitAdapter;
    private ApplyTalentAdapter talentAdapter;

    private Bundle bundle;
    private int buyerId;
    private String annunciateId;
    private String cover;
    private String annunciateName;
    private String mode;
    /**
     * -1 means no recruit has been chosen yet; each recruit tap sets it, and it serves as both the
     * recruit's goods price and the order total.
     */
    private int price = -1;
    /**
     * -1 marks that no price has been seen, so the first recruit always sets it whatever its
     * price; maxPrice starts at 0 because the loop only raises it.
     */
    private int minPrice = -1;
    private int maxPrice = 0;
    private String recruitId;
    private String recruitName;
    private String message;

    private List<OrderCreateRequest.Goods> goodses = new ArrayList<>();
    private ArrayList<TalentTag> selectedTalents = new ArrayList<>();


    private CustomDialog dialog;

    private CreateOrderContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, which is how mPresenter is set for click
        // and onDestroy.
        new CreateOrderPresenter(new OrderSource(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a result arriving after the user left must not show its dialog on a dead window
        mPresenter.unSubscribe();
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("报名");

        // Expects the extras "annunciate", "buyerId", "annunciateId", "avatarUrl", "nickname" and
        // "mode" from the starting intent.
        bundle = getIntent().getExtras();
        AnnunciateDetailResponse annunciate = (AnnunciateDetailResponse) bundle.getSerializable(
                "annunciate");

        buyerId = bundle.getInt("buyerId");
        annunciateId = bundle.getString("annunciateId");

        Utils.loadAvatar(this, bundle.getString("avatarUrl"), imageViewAvatar);
        textViewNickname.setText(bundle.getString("nickname"));

        cover = annunciate.getCover();
        Utils.loadImage(this, cover, imageViewTalent, 4);
        annunciateName = annunciate.getTheme();
        textViewTalentName.setText(annunciateName);
        mode = bundle.getString("mode");
        // Only "1" selects the first label; any other mode, null included, shows the second.
        textViewTalentType.setText("1".equals(mode) ? "线上" : "线下");

        // Example: recruit prices 200, 80 and 150 set minPrice to 200 and then 80, and maxPrice to
        // 200, so the label reads "80-200元".
        if (annunciate.getRecruitmentList() != null) {
            for (RecruitResponse recruit : annunciate.getRecruitmentList()) {
                if (recruit.getPrice() < minPrice || minPrice == -1) {
                    minPrice = recruit.getPrice();
                }
                if (recruit.getPrice() > maxPrice) {
                    maxPrice = recruit.getPrice();
                }
            }
        }

        if (annunciate.getRecruitmentList() == null || annunciate.getRecruitmentList().isEmpty()) {
            textViewTalentPrice.setText("0元");
        } else if (annunciate.getRecruitmentList().size() == 1) {
            textViewTalentPrice.setText(annunciate.getRecruitmentList().get(0).getPrice() + "元");
        } else {
            textViewTalentPrice.setText(minPrice + "-" + maxPrice + "元");
        }

        recruitAdapter = new ApplyRecruitAdapter(this);
        gridViewRecruit.setAdapter(recruitAdapter);
        recruitAdapter.setData(annunciate.getRecruitmentList());

        talentAdapter = new ApplyTalentAdapter(this);
        gridViewTalent.setAdapter(talentAdapter);

        gridViewRecruit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a recruit replaces the range with that recruit's price and enables the
                // submit button.
                recruitAdapter.selected(position);
                RecruitResponse recruit = recruitAdapter.getSelected();
                price = recruit.getPrice();
                recruitId = "" + recruit.getId();
                recruitName = recruit.getCategoryName();
                textViewTalentPrice.setText(price + "元");
                textViewSubmit.setEnabled(true);
            }
        });

        gridViewTalent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any cell, filled or empty, opens the picker with the current selection and a
                // limit of 3; request code 233 matches the check in onActivityResult.
                Intent talent = new Intent(ApplyConfirmActivity.this, BindTalentActivity_.class);
                talent.putExtra("selected", selectedTalents);
                talent.putExtra("max", 3);
                startActivityForResult(talent, 233);
            }
        });

        dialog = new CustomDialog(this, 1, null, new CustomDialog.ConfirmButtonOnClickListener() {
            @Override
            public void confirmButtonOnClick() {
                finish();
            }
        });
        // Because the dialog cannot be cancelled, the user can only leave through the confirm
        // button, which finishes the activity.
        dialog.setCancelable(false);
        dialog.setTitle("报名已提交成功！请耐心等待对方\n回应，可在我的订单里面查看进度");
    }

    @Click({R.id.textView_apply_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_apply_submit:
                showLoading();
                message = editTextMessage.getText().toString().trim();
                // The list is cleared first so that a second submit after a failure does not send
                // the goods twice.
                goodses.clear();
                // The recruit goes first, as type 2 with the annunciate id and name attached; each
                // selected talent follows as type 1 with its own price and unit.
                goodses.add(new OrderCreateRequest.Goods(recruitId, recruitName, cover, mode, price,
                        "0", 1, price, 2, annunciateId, annunciateName));
                for (TalentTag talent : selectedTalents) {
                    goodses.add(new OrderCreateRequest.Goods("" + talent.getId(),
                            talent.getName(), talent.getCover(), mode, talent.getPrice(),
                            "" + talent.getUnit(), 1, talent.getPrice(), 1, null, null));
                }
                // The order amount is the recruit price alone; talent prices appear only in their
                // own goods entries.
                mPresenter.createOrder(new OrderCreateRequest("2", price, AppSettings.userId, "" + buyerId, message, goodses));
                break;
        }
    }

    @Override
    public void createResult(Response<OrderCreateResponse> response) {
        stopLoading();
        // On failure only the loading indicator stops, and the user stays on the screen and can
        // submit again.
        if (response.isSuccess()) {
            dialog.show();
        }
    }

    @Override
    public void setPresenter(CreateOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 233) {
                // Replaces the whole selection with what the picker returned; the picker was given
                // the current selection as its starting point.
                selectedTalents = (ArrayList<TalentTag>) data.getSerializableExtra("selected");
                talentAdapter.setData(selectedTalents);
            }
        }
    }
}
