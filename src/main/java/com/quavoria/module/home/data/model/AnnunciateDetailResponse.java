/*
 * Carries a 需求's full detail, including its pictures and recruitment entries. Because it is
 * Serializable, it can be written with Java serialization, for example into a Bundle.
 */
package com.quavoria.module.home.data.model;

import com.quavoria.module.release.notice.data.model.RecruitResponse;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 类介绍: 需求详情
 */
@Data
public class AnnunciateDetailResponse implements Serializable {
    private int id;
    private int userId;
    private String theme;
    private String startTime;
    private String endTime;
    private String register; //报名截止时间
    private String province;
    private String city;
    private String adds;
    private String details;
    private String cover;
    /**
     * "1" 线上, "2" 线下
     */
    private String isOnline;
    private List<Picture> pictureList;
    private List<RecruitResponse> recruitmentList;

    /**
     * Implements Serializable because it sits in pictureList, and serializing the outer object
     * writes every element; the all-args constructor takes id, url and path in that order.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Picture implements Serializable {
        /**
         * -1 for a local picture not uploaded yet
         */
        private int id;
        private String url;
        /**
         * 本地路径
         */
        private String path;
    }
}
