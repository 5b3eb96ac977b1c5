/*
 * Binds a list of orders to RecyclerView rows. Each row shows the other party's avatar and
 * nickname, the goods entries, an optional remark, the order number and total, and a set of action
 * buttons chosen by the order status and the viewer's identity. setData replaces the adapter's own
 * list, and onBindViewHolder fills a recycled TrendsViewHolder from one entry. Each holder has one
 * OrderClick that turns a tap on any action button or the avatar into an OrderEvent posted on the
 * default EventBus. The identity and state given to the constructor go out in every event, so a
 * subscriber can tell which list the tap came from.
 */
package com.quavoria.module.me.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.me.order.data.model.OrderEvent;
import com.quavoria.module.me.order.data.model.OrderListResponse;
import com.quavoria.setting.Utils;
import com.fenlaro.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.TrendsViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter. setData copies entries into it, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    private List<OrderListResponse> mData = new ArrayList<>();

    /**
     * Compared with OrderStatus.BUYER and OrderStatus.SELLER to choose whose profile is shown and
     * which buttons appear. Any value other than BUYER shows the buyer's profile.
     */
    private int identity;
    /**
     * Binding never reads this; it is only forwarded in each OrderEvent.
     */
    private int state;

    public OrderAdapter(Context context, int identity, int state) {
        mContext = context;
        this.identity = identity;
        this.state = state;
    }

    /**
     * Clears before adding, so an empty list empties the rows. data must not be null, because
     * addAll is called on it. Every row is then redrawn, since no finer change notice is sent.
     */
    public void setData(List<OrderListResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public TrendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the parent's layout params
        // and RecyclerView attaches it itself.
        return new TrendsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrendsViewHolder holder, int position) {
        final OrderListResponse order = mData.get(position);

        // All of the holder's buttons share one listener, so its position must be refreshed on
        // every bind. Without this, a recycled row would report the order it showed before.
        holder.click.setPosition(position);
        // Clears the previous order's goods rows. This also detaches the reused talent views,
        // which must happen before addView, because adding a view that still has a parent throws
        // IllegalStateException.
        holder.layoutTalent.removeAllViews();
        // Each holder owns four item views; a fifth entry and any after it get a new one.
        for (int i = 0; i < order.getGoodsList().size(); i++) {
            OrderTalentView talentView = i < holder.talentViews.length ? holder.talentViews[i] : new OrderTalentView(mContext);
            talentView.setData(order.getGoodsList().get(i), order.getOrderType());
            holder.layoutTalent.addView(talentView);

            // A divider goes between two neighbouring entries whose getType differs, and after the
            // last entry. For example, types A, A, B give entry, entry, divider, entry, divider.
            if (i < order.getGoodsList().size() - 1 && order.getGoodsList().get(i).getType() != order.getGoodsList().get(i + 1).getType()) {
                holder.layoutTalent.addView(LayoutInflater.from(mContext).inflate(R.layout.me_order_item_cutting_line, null));
            } else if (i == order.getGoodsList().size() - 1) {
                holder.layoutTalent.addView(LayoutInflater.from(mContext).inflate(R.layout.me_order_item_cutting_line, null));
            }
        }
        // isEmpty treats null and an empty string alike; both hide the whole remark block.
        if (TextUtils.isEmpty(order.getRemarks())) {
            holder.layoutMessage.setVisibility(View.GONE);
        } else {
            holder.layoutMessage.setVisibility(View.VISIBLE);
            // Order type 1 labels the remark as the seller's message; any other type labels it as
            // the buyer's.
            holder.textViewMsgIdentity.setText(1 == order.getOrderType() ? "卖家留言：" : "买家留言：");
            holder.textViewMessage.setText(order.getRemarks());
        }
        holder.textViewOrderNum.setText(order.getOrderId());
        // The amount goes through Utils.doubleFormat before display.
        holder.textViewTotal.setText(Utils.doubleFormat(order.getMoney()));

        // reset state and buttons
        holder.setButtonsGone();

        // A buyer sees the seller's avatar and name and a contact-seller label. Every other
        // identity sees the buyer's.
        if (OrderStatus.BUYER == identity) {
            Utils.loadAvatar(mContext, order.getSellerHeadImgUrl(), holder.imageViewAvatar);
            holder.textViewNickname.setText(order.getSellerNickname());
            holder.textViewChat.setText("联系卖家");
        } else {
            Utils.loadAvatar(mContext, order.getBuyerHeadImgUrl(), holder.imageViewAvatar);
            holder.textViewNickname.setText(order.getBuyerNickname());
            holder.textViewChat.setText("联系买家");
        }
        // A status with no case falls to default and leaves the row with no buttons and no state
        // text.
        switch (order.getStatus()) {
            case OrderStatus.WAIT_FOR_CONFIRM:
                // button "chat"
                holder.textViewChat.setVisibility(View.VISIBLE);
                // Accept and refuse go to a seller on order type 1 or a buyer on order type 2. Any
                // other pairing gets only cancel; for example, a buyer on type 1.
                if ((OrderStatus.SELLER == identity && 1 == order.getOrderType())
                        || (OrderStatus.BUYER == identity && 2 == order.getOrderType())) {
                    // seller, buyer
                    holder.textViewAccept.setVisibility(View.VISIBLE);
                    holder.textViewRefuse.setVisibility(View.VISIBLE);
                } else {
                    // buyer, seller
                    holder.textViewCancel.setVisibility(View.VISIBLE);
                }
                break;
            // Both sides get chat and cancel here, but only the buyer also gets pay.
            case OrderStatus.WAIT_FOR_PAY:
                // button "chat", "cancel"
                holder.textViewChat.setVisibility(View.VISIBLE);
                holder.textViewCancel.setVisibility(View.VISIBLE);
                // button "pay"
                if (OrderStatus.BUYER == identity) {
                    holder.textViewPay.setVisibility(View.VISIBLE);
                }
                break;
            // A seller sees only chat in this status.
            case OrderStatus.WAIT_FOR_SERVICE:
                // button "chat"
                holder.textViewChat.setVisibility(View.VISIBLE);
                // button "apply for refund", "confirm gain"
                if (OrderStatus.BUYER == identity) {
                    holder.textViewRefund.setVisibility(View.VISIBLE);
                    holder.textViewConfirm.setVisibility(View.VISIBLE);
                }
                break;
            case OrderStatus.WAIT_FOR_COMMENTS:
            case OrderStatus.ALREADY_COMMENT:
            // These three statuses share one display: no chat, and exactly one of appraised or
            // appraise. && binds tighter than ||, so the unbracketed second half groups as SELLER
            // and seller flag. A flag of 1 on the viewer's own side shows appraised; any other
            // value shows appraise.
            case OrderStatus.REFUND_OFFIC_REJECTED:
                // button "appraise"
                if ((OrderStatus.BUYER == identity && order.getIsBuyerComment() == 1)
                        || OrderStatus.SELLER == identity && order.getIsSellerComment() == 1) {
                    holder.textViewAppraised.setVisibility(View.VISIBLE);
                } else {
                    holder.textViewAppraise.setVisibility(View.VISIBLE);
                }
                break;
            // Rejected and canceled differ only in the state text; both use grey text and offer
            // chat.
            case OrderStatus.REJECTED:
                // text "refused"
                holder.textViewState.setText("已拒绝");
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey_dark));
                holder.textViewState.setVisibility(View.VISIBLE);
                // button "chat"
                holder.textViewChat.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.CANCELED:
                // text "canceled"
                holder.textViewState.setText("已取消");
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey_dark));
                holder.textViewState.setVisibility(View.VISIBLE);
                // button "chat"
                holder.textViewChat.setVisibility(View.VISIBLE);
                break;
            // Both sides get chat, negotiate and red state text. A seller also gets agree and
            // disagree; anyone else gets repeal.
            case OrderStatus.REFUND_APPLY:
                // button "chat"
                holder.textViewChat.setVisibility(View.VISIBLE);
                holder.textViewState.setVisibility(View.VISIBLE);
                holder.textViewState.setText("退款申请中");
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red));
                holder.textViewNegotiate.setVisibility(View.VISIBLE);
                if (OrderStatus.SELLER == identity) {
                    // "agree refund", "disagree refund"
                    holder.textViewAgree.setVisibility(View.VISIBLE);
                    holder.textViewDisagree.setVisibility(View.VISIBLE);
                } else {
                    // button "repeal"
                    holder.textViewRepeal.setVisibility(View.VISIBLE);
                }
                break;
            // These two statuses share one display: red refunding text, negotiate and chat.
            case OrderStatus.REFUNDING:
            case OrderStatus.REFUND_PROCESSING:
                // text "refunding", "negotiating"
                holder.textViewState.setText("退款中");
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red));
                holder.textViewState.setVisibility(View.VISIBLE);

                holder.textViewNegotiate.setVisibility(View.VISIBLE);
                // button "chat"
                holder.textViewChat.setVisibility(View.VISIBLE);
                break;
            // Only the red state text is shown; there is no chat or negotiate button.
            case OrderStatus.REFUND_FAILED:
                // text "refund failed"
                holder.textViewState.setText("退款失败");
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red));
                holder.textViewState.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.REFUND_REJECTED:
                // button "chat"
                holder.textViewChat.setVisibility(View.VISIBLE);
                holder.textViewNegotiate.setVisibility(View.VISIBLE);
                // text "refused refund"
                holder.textViewState.setVisibility(View.VISIBLE);
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red));
                // A seller sees a plain refused text. Anyone else sees that the seller refused,
                // and is offered refund again or confirm.
                if (OrderStatus.SELLER == identity) {
                    holder.textViewState.setText("已拒绝退款");
                } else {
                    holder.textViewState.setText("卖家拒绝退款");
                    // button "apply for refund", "confirm gain"
                    holder.textViewRefund.setVisibility(View.VISIBLE);
                    holder.textViewConfirm.setVisibility(View.VISIBLE);
                }
                break;
            // Red success text, plus negotiate and chat for both sides.
            case OrderStatus.REFUND_SUCCESS:
                // text "refund successful"
                holder.textViewState.setText("退款成功");
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red));
                holder.textViewState.setVisibility(View.VISIBLE);
                // button "negotiate", "chat"
                holder.textViewNegotiate.setVisibility(View.VISIBLE);
                holder.textViewChat.setVisibility(View.VISIBLE);
                break;
            // Like REFUND_APPLY, except that a seller gets only agree, with no disagree.
            case OrderStatus.REFUND_INTERVENE:
                holder.textViewChat.setVisibility(View.VISIBLE);
                holder.textViewState.setVisibility(View.VISIBLE);
                holder.textViewState.setText("介入申请中");
                holder.textViewState.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_red));
                holder.textViewNegotiate.setVisibility(View.VISIBLE);
                if (OrderStatus.SELLER == identity) {
                    // "agree refund"
                    holder.textViewAgree.setVisibility(View.VISIBLE);
                } else {
                    // button "repeal"
                    holder.textViewRepeal.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in mData.
        return mData.size();
    }

    /**
     * One instance per holder. Because it is an inner class, onClick reads the adapter's identity
     * and state when the tap happens. The event carries the tapped view's id, which lets a
     * subscriber tell the buttons and the avatar apart.
     */
    class OrderClick implements View.OnClickListener {
        /**
         * The row index last set by onBindViewHolder.
         */
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new OrderEvent(view.getId(), position, identity, state));
        }
    }

    /**
     * An inner class, so the talent view initializer below can use the adapter's mContext.
     */
    class TrendsViewHolder extends RecyclerView.ViewHolder {
        OrderClick click;

        LinearLayout layoutTalent;
        CircleImageView imageViewAvatar;
        TextView textViewNickname;
        TextView textViewState;
        TextView textViewMsgIdentity;
        TextView textViewMessage;
        TextView textViewOrderNum;
        TextView textViewTotal;

        RelativeLayout layoutMessage;
        TextView textViewChat;
        TextView textViewCancel;
        TextView textViewRefuse;
        TextView textViewAccept;
        TextView textViewNegotiate;
        TextView textViewAppraise;
        TextView textViewAppraised;
        TextView textViewRepeal;
        TextView textViewPay;
        TextView textViewRefund;
        TextView textViewConfirm;
        TextView textViewDisagree;
        TextView textViewAgree;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * Created with the holder, so binding an order with four or fewer entries creates no new
         * talent views.
         */
        OrderTalentView[] talentViews = {new OrderTalentView(mContext), new OrderTalentView(mContext),
                new OrderTalentView(mContext), new OrderTalentView(mContext)};

        /**
         * Looks up every child once. Each id must exist in me_order_item, or the listener setup
         * below fails on a null view.
         */
        TrendsViewHolder(View itemView) {
            super(itemView);
            layoutTalent = itemView.findViewById(R.id.layout_order_item_talent);
            imageViewAvatar = itemView.findViewById(R.id.imageView_order_item_avatar);
            textViewNickname = itemView.findViewById(R.id.textView_order_item_nickName);
            textViewState = itemView.findViewById(R.id.textView_order_item_state);
            textViewMsgIdentity = itemView.findViewById(R.id.textView_order_item_message_identity);
            textViewMessage = itemView.findViewById(R.id.textView_order_item_message);
            textViewOrderNum = itemView.findViewById(R.id.textView_order_item_number);
            textViewTotal = itemView.findViewById(R.id.textView_order_item_total);

            layoutMessage = itemView.findViewById(R.id.layout_order_item_message);
            textViewChat = itemView.findViewById(R.id.textView_order_state_chat);
            textViewCancel = itemView.findViewById(R.id.textView_order_state_cancel);
            textViewRefuse = itemView.findViewById(R.id.textView_order_state_refuse);
            textViewAccept = itemView.findViewById(R.id.textView_order_state_accept);
            textViewNegotiate = itemView.findViewById(R.id.textView_order_state_negotiate);
            textViewAppraise = itemView.findViewById(R.id.textView_order_state_appraise);
            textViewAppraised = itemView.findViewById(R.id.textView_order_state_appraised);
            textViewRepeal = itemView.findViewById(R.id.textView_order_state_repeal);
            textViewPay = itemView.findViewById(R.id.textView_order_state_pay);
            textViewRefund = itemView.findViewById(R.id.textView_order_state_refund);
            textViewConfirm = itemView.findViewById(R.id.textView_order_state_confirm);
            textViewDisagree = itemView.findViewById(R.id.textView_order_state_disagree);
            textViewAgree = itemView.findViewById(R.id.textView_order_state_agree);

            // The same listener serves fourteen views: thirteen action buttons and the avatar.
            click = new OrderClick();
            textViewChat.setOnClickListener(click);
            textViewCancel.setOnClickListener(click);
            textViewRefuse.setOnClickListener(click);
            textViewAccept.setOnClickListener(click);
            textViewNegotiate.setOnClickListener(click);
            textViewAppraise.setOnClickListener(click);
            textViewAppraised.setOnClickListener(click);
            textViewRepeal.setOnClickListener(click);
            textViewPay.setOnClickListener(click);
            textViewRefund.setOnClickListener(click);
            textViewConfirm.setOnClickListener(click);
            textViewDisagree.setOnClickListener(click);
            textViewAgree.setOnClickListener(click);
            imageViewAvatar.setOnClickListener(click);
        }

        /**
         * Hides the state text and all thirteen buttons, but leaves their text and colours
         * unchanged. This is why each case that shows the state text also sets its text and
         * colour.
         */
        private void setButtonsGone() {
            textViewState.setVisibility(View.GONE);
            textViewChat.setVisibility(View.GONE);
            textViewCancel.setVisibility(View.GONE);
            textViewRefuse.setVisibility(View.GONE);
            textViewAccept.setVisibility(View.GONE);
            textViewNegotiate.setVisibility(View.GONE);
            textViewAppraise.setVisibility(View.GONE);
            textViewAppraised.setVisibility(View.GONE);
            textViewRepeal.setVisibility(View.GONE);
            textViewPay.setVisibility(View.GONE);
            textViewRefund.setVisibility(View.GONE);
            textViewConfirm.setVisibility(View.GONE);
            textViewDisagree.setVisibility(View.GONE);
            textViewAgree.setVisibility(View.GONE);
        }
    }
}
