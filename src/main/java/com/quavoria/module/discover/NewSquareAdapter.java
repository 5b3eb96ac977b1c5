/*
 * Binds NewSquareResponse items to rows that show a picture and a name. setData replaces the whole
 * list with a copy of the given items and redraws it. Clicks are not handled here: each row posts
 * a NewSquareEvent with its current adapter position on the default EventBus. The receiver maps
 * that position back to its own list.
 */
package com.quavoria.module.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.NewSquareEvent;
import com.quavoria.module.discover.data.model.NewSquareResponse;
import com.quavoria.setting.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Wide picture rows with a name; a tap posts NewSquareEvent(position).
 */
public class NewSquareAdapter extends RecyclerView.Adapter<NewSquareAdapter.SquareHolder> {
    private Context mContext;
    /**
     * The adapter keeps its own list, so later changes to the caller's list show only after
     * setData is called again.
     */
    private List<NewSquareResponse> mData = new ArrayList<>();

    public NewSquareAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<NewSquareResponse> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SquareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareHolder(LayoutInflater.from(mContext).inflate(R.layout.discover_square_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SquareHolder holder, int position) {
        NewSquareResponse square = mData.get(position);
        holder.textView.setText(square.getName());
        Utils.loadImage(mContext, square.getPicture(), holder.imageView, 3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it is bound, so it stays
                // correct after rows move. RecyclerView returns NO_POSITION (-1) while the adapter
                // is being updated.
                EventBus.getDefault().post(new NewSquareEvent(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SquareHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        SquareHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_square_item);
            textView = itemView.findViewById(R.id.textView_square_item_name);
        }
    }
}
