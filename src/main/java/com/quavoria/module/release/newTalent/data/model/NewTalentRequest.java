/*
 * Holds the fields of a talent create or update request as plain Strings, flags included.
 */
package com.quavoria.module.release.newTalent.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class NewTalentRequest {
    private String userId;
    private String name;
    private String categoryId;
    private String categoryName;
    private String details;
    private String unit;
    private String city;
    private String worksCover;
    private String worksVideo;
    private String worksPicture;
    private String price;
    private String videoText;
    private String pictureText;
    private String id;
    private String videoCover;
    private String pictureCover;
    private String advantage;
    private String experience;
    private String userUnit;
    private String isOldCategory;
    private String isOnline;
}
