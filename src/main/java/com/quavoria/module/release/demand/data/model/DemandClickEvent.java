package com.quavoria.module.release.demand.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * @ClassName: DemandClickEvent
 * @Description: 添加需求界面允许用户添加多个需求，该模型对象用于监听并处理用户添加或删除需求
 */
@Data
@AllArgsConstructor
public class DemandClickEvent {
    /**
     * 点击删除所在条目索引
     */
    private int position;

    /**
     * 0 添加下个需求
     * 1 删除当前条目
     */
    private int clickId;
}
