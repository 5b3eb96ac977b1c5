package com.quavoria.module.me.wallet.data.model;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for these fields.
 */
@Data
public class BillResponse {
    private int id;
    private int userId; // 用户id
    private int otherUserId; // 对方用户id
    private String flowId; // 流水id
    private String nickname; // 用户名称
    private double money; // 金额
    private int type; // 类型
    private String createTime; // 时间
    private String headImgUrl; // 头像
}
