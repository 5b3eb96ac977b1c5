/*
 * Renders a refund negotiation history as a RecyclerView list, with one row layout per negotiation
 * status. The owner passes a list to setData, which copies it into the adapter's own list and
 * refreshes every row. getItemViewType returns each item's status code, and onCreateViewHolder
 * maps that code to a layout and a holder class. onBindViewHolder then chooses which fields to
 * fill by testing which holder class it received. Each holder looks up its TextViews once, so
 * binding a row only sets text.
 */
package com.quavoria.module.me.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.order.data.model.NegotiateResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * negotiate list adapter
 */

public class NegotiateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before the first setData call; the list is private
     * and is changed only by setData.
     */
    private List<NegotiateResponse> mData = new ArrayList<>();

    public NegotiateAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list: the passed items are copied into mData, so later changes to the
     * caller's list do not reach the adapter until setData is called again. data must not be null,
     * because ArrayList.addAll throws on a null collection.
     */
    public void setData(List<NegotiateResponse> data) {
        mData.clear();
        mData.addAll(data);
        // Refreshes every row instead of computing item changes, so each visible row is rebound
        // and may get a different view type.
        notifyDataSetChanged();
    }

    /**
     * The status code itself serves as the view type, so RecyclerView reuses a holder only for an
     * item with the same status. For example, two REFUND_AGREE items can share
     * AgreeRefundViewHolder instances, while a REFUND_SUCCESS item never receives one.
     */
    @Override
    public int getItemViewType(int position) {
        NegotiateResponse item = mData.get(position);
        return item.getStatus();
    }

    /**
     * Inflates the layout for the status code into parent without attaching it, as RecyclerView
     * requires. Each listed status has its own layout and holder class, and onBindViewHolder later
     * relies on that class to decide which fields to fill.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case OrderStatus.REFUND_REPEAL:
                holder = new RepealRefundViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_refund_repeal, parent, false));
                break;
            case OrderStatus.REFUND_APPLY:
                holder = new ApplyRefundViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_refund_apply, parent, false));
                break;
            case OrderStatus.REFUND_AGREE:
                holder = new AgreeRefundViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_refund_agree, parent, false));
                break;
            case OrderStatus.REFUND_DISAGREE:
                holder = new DisagreeRefundViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_refund_disagree, parent, false));
                break;
            case OrderStatus.REFUND_WAITING:
                holder = new WaitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_wait, parent, false));
                break;
            case OrderStatus.REFUND_SUCCESS:
                holder = new SuccessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_refund_success, parent, false));
                break;
            case OrderStatus.REFUND_INTERVENE:
                holder = new ApplyInterveneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_refund_intervene, parent, false));
                break;
            case OrderStatus.REFUND_INTERVENE_DISAGREE:
                holder = new InterveneDisagreeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_intervene_disagree, parent, false));
                break;
            case OrderStatus.REFUND_INTERVENE_AGREE:
                holder = new InterveneAgreeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_intervene_agree, parent, false));
                break;
            default:
                holder = new WaitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_negotiate_item_refund_apply, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Fills the row at position by testing the holder's runtime class. The holder classes are
     * unrelated siblings, so at most one branch matches and the order of the tests does not
     * matter. The creation time is formatted once, as month-day, two spaces, then hour:minute, and
     * every row type shows it. Money fields use Utils.doubleFormat with a fixed unit suffix
     * appended.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NegotiateResponse negotiate = mData.get(position);
        String time = StringUtils.dateFormat("MM-dd  HH:mm", negotiate.getCreateTime());

        if (holder instanceof ApplyRefundViewHolder) {
            // apply refund
            ((ApplyRefundViewHolder) holder).textViewTime.setText(time);
            ((ApplyRefundViewHolder) holder).textViewOrderId.setText(negotiate.getOrderId());
            ((ApplyRefundViewHolder) holder).textViewMoney.setText(Utils.doubleFormat(negotiate.getMoney()) + "元");
            ((ApplyRefundViewHolder) holder).textViewReason.setText(negotiate.getReason());
        } else if (holder instanceof WaitViewHolder) {
            // refund countdown
            ((WaitViewHolder) holder).textViewTime.setText(time);
            ((WaitViewHolder) holder).textViewOrderId.setText(negotiate.getOrderId());
            ((WaitViewHolder) holder).textViewTimeCount.setText("如果卖家同意，系统将自动退款给买家。");
        } else if (holder instanceof AgreeRefundViewHolder) {
            // seller agree refund
            ((AgreeRefundViewHolder) holder).textViewNickname.setText(negotiate.getNickname());
            ((AgreeRefundViewHolder) holder).textViewTime.setText(time);
            ((AgreeRefundViewHolder) holder).textViewMoney.setText(Utils.doubleFormat(negotiate.getMoney()) + "元");
        } else if (holder instanceof DisagreeRefundViewHolder) {
            // seller disagree refund
            ((DisagreeRefundViewHolder) holder).textViewNickname.setText(negotiate.getNickname());
            ((DisagreeRefundViewHolder) holder).textViewTime.setText(time);
            ((DisagreeRefundViewHolder) holder).textViewMoney.setText(Utils.doubleFormat(negotiate.getMoney()) + "元");
        } else if (holder instanceof RepealRefundViewHolder) {
            // repeal refund
            ((RepealRefundViewHolder) holder).textViewTime.setText(time);
            ((RepealRefundViewHolder) holder).textViewOrderId.setText(negotiate.getOrderId());
            ((RepealRefundViewHolder) holder).textViewMoney.setText(Utils.doubleFormat(negotiate.getMoney()) + "元");
        } else if (holder instanceof ApplyInterveneViewHolder) {
            // intervene
            ((ApplyInterveneViewHolder) holder).textViewTime.setText(time);

            // Type 2 shows the buyer's nickname and the buyer wording. Every other value,
            // including 0 or 1, falls to the seller branch, which shows the item's plain nickname.
            if (negotiate.getType() == 2) {
                // intervene by buyer
                ((ApplyInterveneViewHolder) holder).textViewNickname.setText(negotiate.getBuyerNickname());
                ((ApplyInterveneViewHolder) holder).textViewTitle.setText("买家已申请官方介入");
                ((ApplyInterveneViewHolder) holder).textViewExpain.setText("买家已申请官方介入，官方工作人员会尽快处理本次纠纷，期间可能会向双方了解详细情况，请保持手机畅通。");
            } else {
                // intervene by seller
                ((ApplyInterveneViewHolder) holder).textViewNickname.setText(negotiate.getNickname());
                ((ApplyInterveneViewHolder) holder).textViewTitle.setText("卖家已申请官方介入");
                ((ApplyInterveneViewHolder) holder).textViewExpain.setText("卖家已申请官方介入，官方工作人员会尽快处理本次纠纷，期间可能会向双方了解详细情况，请保持手机畅通。");
            }
        } else if (holder instanceof InterveneAgreeViewHolder) {
            // intervene agree
            ((InterveneAgreeViewHolder) holder).textViewTime.setText(time);
            ((InterveneAgreeViewHolder) holder).textViewOrderId.setText(negotiate.getOrderId());
            ((InterveneAgreeViewHolder) holder).textViewMoney.setText(Utils.doubleFormat(negotiate.getMoney()) + "元");
        } else if (holder instanceof InterveneDisagreeViewHolder) {
            // intervene disagree
            ((InterveneDisagreeViewHolder) holder).textViewTime.setText(time);
            ((InterveneDisagreeViewHolder) holder).textViewOrderId.setText(negotiate.getOrderId());
        } else if (holder instanceof SuccessViewHolder) {
            // refund success
            ((SuccessViewHolder) holder).textViewTime.setText(time);
            ((SuccessViewHolder) holder).textViewOrderId.setText(negotiate.getOrderId());
            ((SuccessViewHolder) holder).textViewMoney.setText(Utils.doubleFormat(negotiate.getMoney()) + "元");

            // Chooses the explanation text by payment code and repeats the refunded amount in it.
            // A code other than 30, 20 or 10 sets no explanation text here.
            if (negotiate.getPayType() == 30) {
                // pay with balance
                ((SuccessViewHolder) holder).textViewExplain.setText("退回至余额" + Utils.doubleFormat(negotiate.getMoney()) + "元");
            } else if (negotiate.getPayType() == 20) {
                // pay with alipay
                ((SuccessViewHolder) holder).textViewExplain.setText("退回至支付宝" + Utils.doubleFormat(negotiate.getMoney()) + "元");
            } else if (negotiate.getPayType() == 10) {
                // pay with weixin
                ((SuccessViewHolder) holder).textViewExplain.setText("退回至微信支付" + Utils.doubleFormat(negotiate.getMoney()) + "元");
            }
        }
    }

    /**
     * Counts mData only, so the row count always matches the last setData call.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * apply refund
     */
    class ApplyRefundViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewOrderId;
        TextView textViewMoney;
        TextView textViewReason;

        /**
         * All the row layouts share these view ids, so every layout used with this holder must
         * contain them. findViewById returns null for a missing id, and setText in
         * onBindViewHolder would then throw.
         */
        ApplyRefundViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewOrderId = (TextView) itemView.findViewById(R.id.textView_negotiate_orderId);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_negotiate_money);
            textViewReason = (TextView) itemView.findViewById(R.id.textView_negotiate_reason);
        }
    }

    /**
     * wait seller
     */
    class WaitViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        /**
         * Receives a fixed message in onBindViewHolder, not a value taken from the item.
         */
        TextView textViewTimeCount;
        TextView textViewOrderId;

        /**
         * Looks up the views once per inflated row, so rebinding a recycled row only calls
         * setText.
         */
        WaitViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewTimeCount = (TextView) itemView.findViewById(R.id.textView_negotiate_time_count);
            textViewOrderId = (TextView) itemView.findViewById(R.id.textView_negotiate_orderId);
        }
    }

    /**
     * seller agree refund
     */
    class AgreeRefundViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewNickname;
        TextView textViewMoney;

        /**
         * Holds a nickname instead of an order id; onBindViewHolder fills it from getNickname.
         */
        AgreeRefundViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewNickname = (TextView) itemView.findViewById(R.id.textView_negotiate_nickname);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_negotiate_money);
        }
    }

    /**
     * seller disagree refund
     */
    class DisagreeRefundViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewNickname;
        TextView textViewMoney;

        /**
         * Has the same views as AgreeRefundViewHolder but is a separate class, so the two statuses
         * keep separate layouts and separate bind branches.
         */
        DisagreeRefundViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewNickname = (TextView) itemView.findViewById(R.id.textView_negotiate_nickname);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_negotiate_money);
        }
    }

    /**
     * buyer repeal refund
     */
    class RepealRefundViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewOrderId;
        TextView textViewMoney;

        /**
         * Has no reason field; only the time, order id and amount are bound.
         */
        RepealRefundViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewOrderId = (TextView) itemView.findViewById(R.id.textView_negotiate_orderId);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_negotiate_money);
        }
    }

    /**
     * apply intervene
     */
    class ApplyInterveneViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewNickname;
        TextView textViewTitle;
        /**
         * Filled with one of two fixed messages, depending on who requested the intervention.
         */
        TextView textViewExpain;

        ApplyInterveneViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewNickname = (TextView) itemView.findViewById(R.id.textView_negotiate_nickname);
            textViewTitle = (TextView) itemView.findViewById(R.id.textView_negotiate_title);
            textViewExpain = (TextView) itemView.findViewById(R.id.textView_negotiate_explain);
        }
    }

    /**
     * refund intervene agree
     */
    class InterveneAgreeViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewOrderId;
        TextView textViewMoney;

        /**
         * Bound with time, order id and amount, like RepealRefundViewHolder, but under its own
         * layout.
         */
        InterveneAgreeViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewOrderId = (TextView) itemView.findViewById(R.id.textView_negotiate_orderId);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_negotiate_money);
        }
    }

    /**
     * refund intervene disagree
     */
    class InterveneDisagreeViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewOrderId;

        /**
         * Shows no amount; only the time and order id are bound.
         */
        InterveneDisagreeViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewOrderId = (TextView) itemView.findViewById(R.id.textView_negotiate_orderId);
        }
    }

    /**
     * refund success
     */
    class SuccessViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewOrderId;
        TextView textViewMoney;
        /**
         * Receives the payment-specific refund message, which is set only for the known payment
         * codes.
         */
        TextView textViewExplain;

        SuccessViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_negotiate_date);
            textViewOrderId = (TextView) itemView.findViewById(R.id.textView_negotiate_orderId);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_negotiate_money);
            textViewExplain = (TextView) itemView.findViewById(R.id.textView_negotiate_explain);
        }
    }

}
