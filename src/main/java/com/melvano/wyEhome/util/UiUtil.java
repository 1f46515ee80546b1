/*
 * Static UI helpers: a horizontal shake animation, hiding the soft keyboard, and a reflective
 * lookup of an int field by name.
 */
package com.melvano.wyEhome.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class UiUtil {
  public static void viewBounce(View view) {
    // The view moves 30 px right, then 30 px left, then settles at 0 over 400 ms with bounce
    // easing.
    ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", new float[]{30f, -30f, 0f});
    oa.setInterpolator(new BounceInterpolator());
    oa.setDuration(400);
    oa.start();
  }

  public static void hideInputMethodWindow(Activity act) {
    InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The window token comes from the focused view, so nothing is hidden when no view has focus.
    if (act.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /***
   * Get the id according to the name of the drawable.
   */
  public static int getResId(String variableName, Class<?> c) {

    try {
      Field idField = c.getDeclaredField(variableName);
      // Reads a static field, where the object argument is ignored. Any lookup or access failure
      // returns -1, e.g. getResId("missing", R.drawable.class).
      return idField.getInt(idField);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }
}
