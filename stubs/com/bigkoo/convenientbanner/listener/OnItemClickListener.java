/* Stand-in for the ConvenientBanner library (not served): a click on a page. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
