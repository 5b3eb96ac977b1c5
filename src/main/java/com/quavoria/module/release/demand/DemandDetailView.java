/*
 * One demand row in the release form. It inflates its layout, shows a numbered title, holds the
 * chosen category id and name, and turns the count and price inputs into a RecruitRequest. Clicks
 * on the delete and type labels are posted on the default EventBus with the row's position and the
 * clicked view's id, so a listener elsewhere decides what to do. A parent fills the row with
 * setTitle and setType or setData, and reads it back with getData.
 */
package com.quavoria.module.release.demand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.demand.data.model.DemandClickEvent;
import com.quavoria.module.release.notice.data.model.RecruitRequest;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Class：    DemandDetailView<br>
 * Description：[需求详情]
 */
@SuppressLint("SetTextI18n")
public class DemandDetailView extends RelativeLayout implements View.OnClickListener {

    TextView textViewTitle, textViewDelete, textViewType;
    EditText editTextNum, editTextPrice;

    private Context mContext;
    /**
     * Index sent in click events; only setTitle assigns it, so it stays 0 for rows built with the
     * context or context-and-attrs constructors.
     */
    private int position;
    private String name;
    private String id;

    public DemandDetailView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DemandDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Position is the row's index for events; offset shifts only the displayed number.
     */
    public DemandDetailView(Context context, int position, int offset) {
        this(context);
        setTitle(position, offset);
    }

    public DemandDetailView(Context context, int position) {
        this(context, position, 0);
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.release_demand_detail_view, this);
        textViewTitle = findViewById(R.id.textView_demand_detail_title);
        textViewDelete = findViewById(R.id.textView_demand_detail_delete);
        textViewType = findViewById(R.id.textView_demand_detail_type);
        editTextNum = findViewById(R.id.editText_demand_detail_num);
        editTextPrice = findViewById(R.id.editText_demand_detail_price);

        textViewDelete.setOnClickListener(this);
        textViewType.setOnClickListener(this);
    }

    public void setTitle(int position, int offset) {
        this.position = position;
        // The number shown is position plus offset plus one, so position 0 with offset 2 passes 3
        // to StringUtils.digit2Chinese.
        textViewTitle.setText("需求" + StringUtils.digit2Chinese(position + offset + 1));
    }

    public void setType(String id, String name) {
        this.id = id;
        this.name = name;
        textViewType.setText(name);
    }

    /**
     * Returns null after a toast if no type is chosen or the count is empty; price may be left
     * blank.
     */
    public RecruitRequest getData() {
        RecruitRequest data = null;
        String num = editTextNum.getText().toString().trim();
        String price = editTextPrice.getText().toString().trim();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            WgUtils.showToast("请选择需求类型");
        } else if (TextUtils.isEmpty(num)) {
            WgUtils.showToast("请输入招募数量");
        } else {
            // The fifth argument is "9" when price is empty and "8" otherwise, and the price
            // string is passed either way, so it may be empty.
            if (TextUtils.isEmpty(price)) {
                data = new RecruitRequest("", id + "", name, num, "9", price);
            } else {
                data = new RecruitRequest("", id + "", name, num, "8", price);
            }
        }
        return data;
    }

    public void setData(RecruitRequest data) {
        id = data.getCategoryId();
        name = data.getCategoryName();
        textViewType.setText(data.getCategoryName());
        editTextNum.setText(data.getNumber());
        editTextPrice.setText(data.getPrice());
    }

    @Override
    public void onClick(View v) {
        // The delete and type labels both route here, and receivers tell them apart by the view
        // id.
        EventBus.getDefault().post(new DemandClickEvent(position, v.getId()));
    }
}
