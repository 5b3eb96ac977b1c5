package com.quavoria.module.me.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 停止/恢复招募: id of the announcement
 */
@Data
@AllArgsConstructor
public class StopRecruitRequest {
    private String id;
    private String userId;
}
