// Stand-in for ConvenientBanner's listener.OnItemClickListener: position is the data index.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
