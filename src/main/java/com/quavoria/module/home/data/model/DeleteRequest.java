/*
 * Names what to delete and who asks; the constructor takes id, then userId.
 */
package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 删除请求体
 */
@Data
@AllArgsConstructor
public class DeleteRequest {
    private String id;
    private String userId;
}
