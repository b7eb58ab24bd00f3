/*
 * Serializable pair of int flags telling whether the user may quit or dismiss a group. Group
 * writes it whole into a parcel with writeSerializable.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * What the user may do with a group: quit it (1), dismiss it (1, its owner).
 */
public class GroupAuth implements Serializable {

    private int quit;
    /**
     * Has no setter, unlike quit, so it keeps whatever value it was filled with.
     */
    private int dismiss;

    public int getQuit() {
        return quit;
    }

    public void setQuit(int quit) {
        this.quit = quit;
    }

    public int getDismiss() {
        return dismiss;
    }
}
