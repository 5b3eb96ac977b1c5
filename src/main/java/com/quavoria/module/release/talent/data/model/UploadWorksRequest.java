package com.quavoria.module.release.talent.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Description: 上传作品, constructor in field order
 */
@Data
@AllArgsConstructor
public class UploadWorksRequest {
    private String userId;
    private String talentId;
    private String text;
    private String worksIds; //"id1,id2"
    private String cover;
    /**
     * "0" 图片, "1" 视频
     */
    private String type;
}
