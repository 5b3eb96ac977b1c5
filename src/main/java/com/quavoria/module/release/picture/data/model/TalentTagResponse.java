/*
 * Response body wrapper holding the tag list returned for a user's talent query.
 */
package com.quavoria.module.release.picture.data.model;

import java.util.List;

import lombok.Data;

/**
 * Description: 获取每个用户的标签
 */

@Data
public class TalentTagResponse {
    private List<TalentTag> list;
}
