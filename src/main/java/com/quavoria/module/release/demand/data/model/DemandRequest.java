/*
 * Holds the values sent for one demand: every field is a String except the list of RecruitRequest
 * entries.
 */
package com.quavoria.module.release.demand.data.model;

import com.quavoria.module.release.notice.data.model.RecruitRequest;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The generated constructor takes all thirteen fields in declaration order, so adding or
 * reordering a field changes every call site.
 */
@Data
@AllArgsConstructor
public class DemandRequest {
    /**
     * 被修改的用户记录的Id
     */
    private String id;
    private String userId;
    private String theme;
    private String startTime;
    private String endTime;
    private String register;
    private String city;
    private String adds;
    private String details;
    private String picture;
    private String cover;
    private List<RecruitRequest> list;

    /* 是否为线上合作 0代表线下合作， 1代表线上合作*/
    private String isOnline;
}
