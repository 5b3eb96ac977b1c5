package com.quavoria.module.me.authentication.data.model;

import lombok.Data;

/**
 * 机构认证
 */
@Data
public class OrganizationRequest {
    private String userId;
    private String name;
    /**
     * OrganizationTypeResponse id
     */
    private int type;
    private String cityId;
    private String adds;
    private String introduction;
    /**
     * uploaded image ids joined with ","
     */
    private String images;
}
