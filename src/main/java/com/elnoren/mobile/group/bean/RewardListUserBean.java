/*
 * Serializable name of one rewarding user, an element of RewardUserInfo.rewardLists.
 */
package com.elnoren.mobile.group.bean;

import java.io.Serializable;

/**
 * A user who rewarded a topic.
 */
public class RewardListUserBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
