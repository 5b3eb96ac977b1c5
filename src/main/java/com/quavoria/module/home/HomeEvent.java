package com.quavoria.module.home;

public class HomeEvent {
    /**
     * id identifies one of the sections listed on the constructor.
     */
    int id;

    int position;

    /**
     * banner; reds; labels; rescommendTalent; subject; crowdFunding; trends
     * @param id
     */
    public HomeEvent(int id, int position) {
        this.id = id;
        this.position = position;
    }
}
