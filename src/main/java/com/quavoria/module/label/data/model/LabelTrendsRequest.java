package com.quavoria.module.label.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 标签下的动态, paged by time
 */
@Data
@AllArgsConstructor
public class LabelTrendsRequest {
    private String pageNo;
    private String pageSize;
    /**
     * 0 all kinds of trends
     */
    private int type;
    private String labelId;
    private String time;
    /**
     * the label's source (HomeLabelResponse.getSource())
     */
    private int source;
    /**
     * 1 newest first
     */
    private int sort;
}
