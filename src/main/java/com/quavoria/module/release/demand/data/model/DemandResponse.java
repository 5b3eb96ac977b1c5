/*
 * Holds the data shown back for a supply and demand record, with Lombok generating accessors,
 * equals, hashCode and toString. With no constructor declared, only the default no-argument one
 * exists, so values are set through setters. Unlike DemandRequest, the ids here are ints and the
 * location carries both names and codes.
 */
package com.quavoria.module.release.demand.data.model;

import com.quavoria.module.home.data.model.AnnunciateDetailResponse;
import com.quavoria.module.release.notice.data.model.RecruitRequest;

import java.util.List;

import lombok.Data;

/**
 * @ClassName: DemandResponse
 * @Description: 供需合作回显数据
 */
@Data
public class DemandResponse {

    /**
     * 定制/出租Id
     */
    private int id;

    /**
     * 发布者用户id
     */
    private int userId;


    /**
     * 定制/出租主题
     */
    private String theme;

    /**
     * 招超要求
     */
    private String recruitment;

    /**
     * 开演时间
     */
    private String startTime;

    /**
     * 落幕时间
     */
    private String endTime;

    /**
     * 报名截止时间
     */
    private String register;

    /**
     * 省名
     */
    private String province;

    /**
     * 市名
     */
    private String city;

    /**
     * 省编码
     */
    private int provinceId;

    /**
     * 市编码
     */
    private int cityId;

    /**
     * 详细地址
     */
    private String adds;

    /**
     * 详细描述
     */
    private String details;

    /**
     * 发布资源图片
     */
    private String picture;
    /*
     *主页彩色图标*/
    private String cover;

    /*
     * 是否为线上合作
     * 0 线下
     * 1 线上*/
    private String isOnline;

    /**
     * 答谢信息
     */
    private List<RecruitRequest> recruitmentList;

    /**
     * Pictures kept as AnnunciateDetailResponse.Picture objects, in a separate field from the
     * single picture String above.
     */
    private List<AnnunciateDetailResponse.Picture> pictureList;
}
