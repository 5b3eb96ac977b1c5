/*
 * Shows one goods entry of an order as a row. setData fills the picture, name and, depending on
 * goods type and order type, a price block, and stores the line total in the public price field. A
 * click opens a detail screen for the stored goods, so setData must run before the row can be
 * clicked.
 */
package com.quavoria.module.me.order;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.home.AnnunciateDetailActivity_;
import com.quavoria.module.me.order.data.model.OrderListResponse;
import com.quavoria.module.release.newTalent.NewTalentDetailActivity_;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.view.RoundRectImageView;

/**
 * 订单里的才艺或者邀约控件
 */
public class OrderTalentView extends RelativeLayout {
    private Context mContext;

    RoundRectImageView imageViewAvatar;
    TextView textViewName;
    TextView textViewType;
    TextView textViewPrice;
    TextView textViewUnit;
    TextView textViewNum;

    LinearLayout layoutPrice;
    private OrderListResponse.Goods goods;

    /**
     * Line total of the last setData call: price times quantity for type 1 goods in a type 1 order
     * (12.5 x 3 = 37.5), and the plain price for type 2 goods in a type 2 order. In any other
     * combination it keeps its earlier value, which is 0.0 on a fresh view.
     */
    public double price = 0.0;
    // 在代码里面new这个控件，就用OrderTalentView(Context context)
    public OrderTalentView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    // 使用xml的时候，系统会调用
    public OrderTalentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates the row layout into this view itself, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.me_order_item_goods, this);

        imageViewAvatar = (RoundRectImageView) findViewById(R.id.imageView_order_item_goods);
        textViewName = (TextView) findViewById(R.id.textView_order_item_goods_name);
        textViewType = (TextView) findViewById(R.id.textView_order_item_goods_type);
        textViewPrice = (TextView) findViewById(R.id.textView_order_item_goods_price);
        textViewUnit = (TextView) findViewById(R.id.textView_order_item_goods_unit);
        textViewNum = (TextView) findViewById(R.id.textView_order_item_goods_num);

        layoutPrice = (LinearLayout) findViewById(R.id.layout_order_item_goods_price);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Only type 1 opens the talent detail screen, with goodsId. Every other type, not
                // just 2, opens the invitation detail with goodsId2. Both ids are passed as a
                // String extra named id.
                if (1 == goods.getType()) {
                    intent = new Intent(mContext, NewTalentDetailActivity_.class);
                    intent.putExtra("id", "" + goods.getGoodsId());
                    Log.i("orderTalent", "才艺" + goods.getGoodsId());
                } else {
                    intent = new Intent(mContext, AnnunciateDetailActivity_.class);
                    intent.putExtra("id", "" + goods.getGoodsId2());
                    Log.i("orderTalent", "邀约" + goods.getGoodsId2());
                }
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * @param orderType 1 才艺显示单价和数量, 2 邀约显示价格
     */
    public void setData(OrderListResponse.Goods goods, int orderType) {
        this.goods = goods;
        Utils.loadImage(mContext, goods.getCover(), imageViewAvatar, 1);

        // Hides all optional parts first so a reused row does not keep the previous item's price
        // or quantity. Each branch below turns on only what it fills.
        textViewType.setVisibility(GONE);
        layoutPrice.setVisibility(GONE);
        textViewNum.setVisibility(GONE);

        if (1 == goods.getType()) {
            textViewName.setText(goods.getName());

            if (1 == orderType) {
                textViewPrice.setText(Utils.doubleFormat(goods.getPrice()));
                textViewUnit.setText(StringUtils.transformUnit(goods.getUnit()));
                textViewNum.setText("x" + goods.getQuantity());
                layoutPrice.setVisibility(VISIBLE);
                textViewNum.setVisibility(VISIBLE);
                price = goods.getPrice() * goods.getQuantity();
            }
        } else if (2 == goods.getType()){
            textViewName.setText(goods.getName2());
            textViewType.setText(goods.getName());
            textViewType.setVisibility(VISIBLE);

            if (2 == orderType) {
                textViewPrice.setText(Utils.doubleFormat(goods.getPrice()) + "元");
                textViewUnit.setText(StringUtils.transformUnit(goods.getUnit()));
                layoutPrice.setVisibility(VISIBLE);
                price = goods.getPrice();
            }
        }
    }
}
