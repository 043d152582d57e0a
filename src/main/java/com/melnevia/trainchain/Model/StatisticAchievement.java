package com.melnevia.trainchain.Model;

/**
 * Achievement progress: isSucc earned out of count. Both are 0 when nothing is earned yet.
 */
public class StatisticAchievement {

    private int isSucc;
    private int count;

    public StatisticAchievement(int isSucc, int count) {
        this.isSucc = isSucc;
        this.count = count;
    }

    public int getIsSucc() {
        return isSucc;
    }

    public int getCount() {
        return count;
    }
}
