package com.quavoria.module.release.notice.data.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 发布需求 (旧), the fields of DemandRequest without isOnline; constructor in field order
 */
@Data
@AllArgsConstructor
public class ReleaseNoticeRequest {
    /**
     * 被修改的需求id, null when new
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
    private String picture; //"id1,id2"
    private String cover;
    private List<RecruitRequest> list;
}
