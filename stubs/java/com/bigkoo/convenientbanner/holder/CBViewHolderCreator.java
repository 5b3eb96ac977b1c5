// Stand-in for ConvenientBanner's holder.CBViewHolderCreator: makes one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder<?>> {
    H createHolder();
}
