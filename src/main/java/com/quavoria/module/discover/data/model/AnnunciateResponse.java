/*
 * Holds one entry of the demand list, read through Lombok getters: times, place, cover picture and
 * publisher fields, plus a list of Recruit rows, each a category with a count, a price and a unit.
 */
package com.quavoria.module.discover.data.model;

import java.util.List;

import lombok.Data;

/**
 * 类介绍: 需求列表
 */
@Data
public class AnnunciateResponse {
    private int id;
    private int userId;
    private String theme;
    private String startTime;
    private String endTime;
    private String register; //报名截止时间
    private String province;
    private String city;
    private String adds;
    private String picture; //封面
    private String nickname;
    private String authenticationName;
    private int detailsType;
    /**
     * 1 招募已停止
     */
    private int isRun;
    private List<Recruit> recruitmentList;

    @Data
    public static class Recruit {
        private String id;
        private String categoryName;
        private int number;
        private double price;
        private String unit;
    }
}
