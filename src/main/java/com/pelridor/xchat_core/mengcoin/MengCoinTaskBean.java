package com.pelridor.xchat_core.mengcoin;

import java.util.List;

/**
 * <p> 任务中心 </p>
 * The current user's task centre: the seven days of the sign-in cycle in day order (signInList),
 * how many of them are signed (signInDays), whether today is signed (todaySignIn), the one-off
 * new-user tasks (newTaskList) and today's daily tasks (dailyTaskList).
 */
public class MengCoinTaskBean {

    private List<MengCoinBean> signInList;
    private int signInDays;
    private boolean todaySignIn;
    private List<MengCoinBean> newTaskList;
    private List<MengCoinBean> dailyTaskList;

    public List<MengCoinBean> getSignInList() {
        return signInList;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public boolean isTodaySignIn() {
        return todaySignIn;
    }

    public List<MengCoinBean> getNewTaskList() {
        return newTaskList;
    }

    public List<MengCoinBean> getDailyTaskList() {
        return dailyTaskList;
    }
}
