/*
 * Lists the user's published announcements. setData replaces the backing list, and each bind shows
 * the theme, the avatar and a recruiting state with a matching toggle label. The detail, recruit
 * and edit buttons in a row share one listener. It posts a FollowEvent on the default EventBus
 * with the clicked view's id and the row position, so receivers tell the three buttons apart by
 * view id.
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
import com.quavoria.module.discover.data.model.AnnunciateResponse;
import com.quavoria.module.follow.FollowEvent;
import com.quavoria.setting.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布的通告列表adapter
 */

public class AnnunciateReleaseAdapter extends RecyclerView.Adapter<AnnunciateReleaseAdapter.SquareViewHolder> {

  private Context mContext;
  /**
   * The adapter owns this list and copies entries into it, so later changes to a caller's list
   * stay hidden until setData runs again.
   */
  private List<AnnunciateResponse> mData = new ArrayList<>();
  private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

  public AnnunciateReleaseAdapter(Context context) {
    mContext = context;
  }

  /**
   * Clears before adding, so the list ends up holding exactly the new entries, and the whole list
   * is then redrawn.
   */
  public void setData(List<AnnunciateResponse> responses) {
    mData.clear();
    mData.addAll(responses);
    notifyDataSetChanged();
  }

  /**
   * Replaces the whole list but redraws only the row at position, so it is correct only when every
   * other row is unchanged and the size stays the same.
   */
  public void setData(List<AnnunciateResponse> responses, int position) {
    mData.clear();
    mData.addAll(responses);
    notifyItemChanged(position);
  }

  @Override
  public SquareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SquareViewHolder(LayoutInflater.from(mContext).inflate(R.layout.me_annunciate_release_item, null));
  }

  @Override
  public void onBindViewHolder(SquareViewHolder holder, int position) {
    holder.click.setPosition(position);
    AnnunciateResponse response = mData.get(position);
    holder.textViewTitle.setText(response.getTheme());
    // An isRun of 1 shows recruiting as stopped, with a resume action; any other value, such as 0,
    // shows it as running, with a stop action.
    if (1 == response.getIsRun()) {
      holder.textViewState.setText("招募已停止");
      holder.textViewRecruit.setText("恢复招募");
    } else {
      holder.textViewState.setText("招募进行中");
      holder.textViewRecruit.setText("停止招募");
    }
    Utils.loadAvatar(mContext, response.getPicture(), holder.imageView);
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  class SquareViewHolder extends RecyclerView.ViewHolder {
    private TextView textViewTitle;
    private TextView textViewApplyNum;
    private TextView textViewState;
    private TextView textViewDetail;
    private TextView textViewRecruit;
    private TextView textViewEdit;
    private ImageView imageView;
    private FooterClick click;

    SquareViewHolder(View itemView) {
      super(itemView);
      textViewTitle = (TextView) itemView.findViewById(R.id.textView_me_annunciate_release_title);
      textViewApplyNum = (TextView) itemView.findViewById(R.id.textView_me_annunciate_release_applyNum);
      textViewState = (TextView) itemView.findViewById(R.id.textView_me_annunciate_release_state);
      textViewDetail = (TextView) itemView.findViewById(R.id.textView_me_annunciate_release_detail);
      textViewRecruit = (TextView) itemView.findViewById(R.id.textView_me_annunciate_release_recruit);
      textViewEdit = (TextView) itemView.findViewById(R.id.textView_me_annunciate_release_edit);
      imageView = (ImageView) itemView.findViewById(R.id.imageView_me_annunciate_release_avatar);
      click = new FooterClick();
      textViewDetail.setOnClickListener(click);
      textViewRecruit.setOnClickListener(click);
      textViewEdit.setOnClickListener(click);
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
