/*
 * An organization's profile, keyed by userId, with name, type, adds and introduction, all except
 * userId as Strings.
 */
package com.quavoria.module.home.data.model;

import lombok.Data;

/**
 * 类介绍: 机构信息
 */
@Data
public class OrganizationInfoResponse {
    private int userId;
    private String name;
    private String type; //机构类型
    private String adds;
    private String introduction;
}
