/*
 * A holder for a single count, which is read through getCount.
 */
package com.elnoren.mobile.resource.flower;

/**
 * The flowers a user has received.
 */
public class UserFlower {

    private int count;

    public int getCount() {
        return count;
    }
}
