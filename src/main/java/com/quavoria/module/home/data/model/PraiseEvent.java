/*
 * Holds a post id, a liked flag and a source tag, with getters, setters, equals and hashCode
 * generated by Lombok's @Data.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

@Data
public class PraiseEvent {
    private String trendsId; //动态id
    private boolean isPraised; //true：点赞完成 false反之
    private String from; //加载识别码

    public PraiseEvent(String trendsId, boolean isPraised, String from) {
        this.trendsId = trendsId;
        this.isPraised = isPraised;
        this.from = from;
    }
}
