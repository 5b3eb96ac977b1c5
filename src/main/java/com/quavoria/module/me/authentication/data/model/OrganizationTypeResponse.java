package com.quavoria.module.me.authentication.data.model;

import lombok.Data;

/**
 * 机构类型
 */
@Data
public class OrganizationTypeResponse {
    private int id;
    private String name;

    /**
     * shown by the type picker
     */
    @Override
    public String toString() {
        return name;
    }
}
