/*
 * Adds onGo and onBack, each given an int option index, to the listener of the same name in the
 * register package.
 */
package com.melvano.wyEhome.entity;

/**
 * Fragment 点击后的结果回传
 */
public interface FragmentOptionListener extends com.melvano.wyEhome.ui.register.FragmentOptionListener {
    void onGo(int optionIndex);

    void onBack(int optionIndex);
}
