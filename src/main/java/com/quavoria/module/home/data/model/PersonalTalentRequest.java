/*
 * Asks for the talents listed under one user, named by userId.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 用户才艺请求体
 */
@Data
@AllArgsConstructor
public class PersonalTalentRequest {
    private String userId;
}
