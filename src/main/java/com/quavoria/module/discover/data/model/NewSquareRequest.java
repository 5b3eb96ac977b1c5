/*
 * Sends the user id as the only field of the square-channel request.
 */
package com.quavoria.module.discover.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 广场频道请求 (findChannel/get)
 */
@Data
@AllArgsConstructor
public class NewSquareRequest {
    private String userId;
}
