package com.quavoria.module.discover.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 需求列表请求 (announcement/list)
 */
@Data
@AllArgsConstructor
public class AnnunciateRequest {
    private String pageNo;
    private String pageSize;
    private String type;
    /**
     * 只看该用户的需求, null for all
     */
    private String userId;
    private String time;
    /**
     * 招募状态 (as AnnunciateResponse.isRun), null for any
     */
    private String isRun;
    private String search;

    public AnnunciateRequest(String pageNo, String pageSize, String type, String userId, String time, String isRun) {
        this(pageNo, pageSize, type, userId, time, isRun, null);
    }
}
