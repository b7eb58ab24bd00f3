/*
 * Serializable reward summary: an int count and a list of rewarding users. The count is a separate
 * field and is not computed from the list's size.
 */
package com.elnoren.mobile.group.bean;

import java.io.Serializable;

/**
 * The rewards of a topic: how many, and by whom.
 */
public class RewardUserInfo implements Serializable {

    private int rewardCount;
    /**
     * May be null when never filled. Callers check it before iterating.
     */
    private java.util.List<RewardListUserBean> rewardLists;

    public int getRewardCount() {
        return rewardCount;
    }

    public java.util.List<RewardListUserBean> getRewardLists() {
        return rewardLists;
    }
}
