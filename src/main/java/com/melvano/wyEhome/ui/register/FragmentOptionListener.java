/*
 * Callback through which a step fragment tells its host to go on.
 */
package com.melvano.wyEhome.ui.register;

public interface FragmentOptionListener {
    void onGo(int option);
}
