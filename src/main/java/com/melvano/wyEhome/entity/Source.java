/*
 * Contract for items that expose a name and a mutable selected flag.
 */
package com.melvano.wyEhome.entity;

public interface Source {
    String getName();

    boolean isSelected();

    void setSelected(boolean selected);
}
