/*
 * Carries one int picture id; Lombok generates its constructor, accessors and equality.
 */
package com.quavoria.module.release.newTalent.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TalentPictureEvent {

    private int checkId;//选择选中的图片

}
