/*
 * Contract for a tab: supplies its fragment and reloads its data on request.
 */
package com.melvano.wyEhome.ui.main.home;

import com.melvano.wyEhome.ui.main.BaseFragment;

public interface ITabFragment {
    BaseFragment getFragment();

    void onRefreshData();
}
