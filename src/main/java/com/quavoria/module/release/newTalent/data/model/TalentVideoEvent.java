/*
 * Carries one int video id; Lombok generates its constructor, accessors and equality.
 */
package com.quavoria.module.release.newTalent.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TalentVideoEvent {

    private int checkId;//选择选中的视频

}
