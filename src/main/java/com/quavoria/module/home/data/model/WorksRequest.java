/*
 * Asks for the works of one talent, named by talentId.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 作品列表请求体
 */
@Data
@AllArgsConstructor
public class WorksRequest {
    private String talentId;
}
