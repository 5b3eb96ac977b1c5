/*
 * Feeds a list of ten application rows from a fixed count, without binding any data to them. Each
 * row's result button posts a FollowEvent on the default EventBus, carrying the clicked view's id
 * and the row position.
 */
package com.quavoria.module.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.follow.FollowEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看报名情况界面adapter
 */

public class AnnunciateApplyAdapter extends RecyclerView.Adapter<AnnunciateApplyAdapter.SquareViewHolder> {

  private Context mContext;
  /**
   * The row count is fixed at 10, and no method changes it.
   */
  private int size = 10;
  
  public AnnunciateApplyAdapter(Context context) {
    mContext = context;
  }

  @Override
  public int getItemViewType(int position) {
    // Returns 0, 1 or 2; position 4, for example, gives 1. onCreateViewHolder ignores the type and
    // inflates the same layout for all three, so the types only keep recycled holders in separate
    // pools.
    return position % 3;
  }

  @Override
  public SquareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with a null parent means the layout params set on the item's root in XML are not
    // applied.
    return new SquareViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_annunciate_apply_item, null));
  }

  @Override
  public void onBindViewHolder(SquareViewHolder holder, int position) {
    // A holder keeps its listener across rebinds, so the position is refreshed on every bind;
    // otherwise the event would name the row the holder first showed.
    holder.click.setPosition(position);
  }

  @Override
  public int getItemCount() {
    return size;
  }

  class SquareViewHolder extends RecyclerView.ViewHolder {
    private TextView textViewTitle;
    private TextView textViewType;
    private TextView textViewSponsor;
    private TextView textViewTime;
    private TextView textViewResult;
    private ImageView imageView;
    private FooterClick click;

    SquareViewHolder(View itemView) {
      super(itemView);
      textViewTitle = (TextView) itemView.findViewById(R.id.textView_me_annunciate_apply_title);
      textViewType = (TextView) itemView.findViewById(R.id.textView_me_annunciate_apply_type);
      textViewSponsor = (TextView) itemView.findViewById(R.id.textView_me_annunciate_apply_sponsor);
      textViewTime = (TextView) itemView.findViewById(R.id.textView_me_annunciate_apply_time);
      textViewResult = (TextView) itemView.findViewById(R.id.textView_me_annunciate_apply_result);
      imageView = (ImageView) itemView.findViewById(R.id.imageView_me_annunciate_apply_avatar);
      click = new FooterClick();
      textViewResult.setOnClickListener(click);
    }
  }

  class FooterClick implements View.OnClickListener {
    int position;

    public void setPosition(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      EventBus.getDefault().post(new FollowEvent(v.getId(), position));
    }
  }
}
