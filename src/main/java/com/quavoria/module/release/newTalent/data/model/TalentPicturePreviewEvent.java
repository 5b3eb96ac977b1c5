/*
 * Holds two int positions, both set through the Lombok all-arguments constructor, in field order.
 */
package com.quavoria.module.release.newTalent.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TalentPicturePreviewEvent {

    private int position;
    private int subPosition;

}
