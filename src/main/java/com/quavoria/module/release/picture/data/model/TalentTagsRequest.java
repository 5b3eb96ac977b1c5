/*
 * Request body that carries only the user id for the talent tag query.
 */
package com.quavoria.module.release.picture.data.model;

import lombok.Data;

@Data
public class TalentTagsRequest {
    private String userId;

    public TalentTagsRequest(String userId) {
        this.userId = userId;
    }
}
