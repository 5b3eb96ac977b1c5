/*
 * Draws the talent entries of an invite form, each with a quantity changed by plus and minus
 * buttons, or a single add row when there are none. The adapter holds the caller's list and a map
 * from each entry object to its quantity, and setData prunes that map to the entries still
 * present. Every getView inflates a fresh row and restores the quantity text from the map. Each
 * button press writes the new quantity back, so values survive the redraws that follow every list
 * change.
 */
package com.quavoria.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoria.R;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class InviteTalentAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mTalents = new ArrayList<>();
    /**
     * Each talent's quantity, kept by the talent entry itself (names can repeat), so a redraw after
     * an add or a removal shows the quantities the user set.
     */
    private Map<String, Integer> mNums = new IdentityHashMap<>();
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ADD = 1;

    public InviteTalentAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> talents) {
        // Keeps a reference to the caller's list rather than a copy, so the caller's later edits
        // show at the next redraw.
        mTalents = talents;
        // quantities of talents no longer in the list are dropped
        Map<String, Integer> nums = new IdentityHashMap<>();
        for (String talent : talents) {
            // Lookups compare by identity: a talent keeps its quantity only if the very same
            // String object is still in the list, and an equal but different object starts without
            // one.
            if (mNums.containsKey(talent)) {
                nums.put(talent, mNums.get(talent));
            }
        }
        mNums = nums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list still yields one row, the add row.
        return mTalents.isEmpty() ? 1 : mTalents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so when there are entries every
        // position is a normal row.
        return mTalents.isEmpty() ? TYPE_ADD : TYPE_NORMAL;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // convertView is never reused and each call inflates a new row, which is why quantities
        // are kept in mNums and not in the views.
        if (getItemViewType(position) == TYPE_ADD) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.home_invite_talent_add, null);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.home_invite_talent_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_invite_talent);
            final TextView textViewName = (TextView) itemView.findViewById(R.id.textView_invite_talent_name);
            TextView textViewPrice = (TextView) itemView.findViewById(R.id.textView_invite_talent_price);
            final TextView textViewNum = (TextView) itemView.findViewById(R.id.textView_invite_talent_num);
            final String talent = mTalents.get(position);
            // With no stored quantity, the row keeps the layout's initial text.
            if (mNums.containsKey(talent)) {
                textViewNum.setText("" + mNums.get(talent));
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new row starts from the layout's initial text, which must parse as an
                    // integer.
                    int num = Integer.parseInt(textViewNum.getText().toString());
                    switch (view.getId()) {
                        case R.id.textView_invite_talent_minus:
                            // Minus stops at 0: text "1" becomes "0", and a further minus leaves
                            // it at 0.
                            if (num > 0) {
                                textViewNum.setText("" + --num);
                            }
                            break;
                        case R.id.textView_invite_talent_plus:
                            textViewNum.setText("" + ++num);
                            break;
                    }
                    // The value is stored on every press, including a minus at 0 that changes
                    // nothing, so an entry gets a map entry from its first press. Example: with
                    // "2" shown, plus displays "3" and stores 3.
                    mNums.put(talent, num);
                }
            };


            itemView.findViewById(R.id.textView_invite_talent_plus).setOnClickListener(listener);
            itemView.findViewById(R.id.textView_invite_talent_minus).setOnClickListener(listener);
        }
        return itemView;
    }
}
