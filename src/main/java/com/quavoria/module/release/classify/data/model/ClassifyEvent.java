/*
 * Carries a chosen second- and third-level category, each as an id and a name, built in one call
 * by the Lombok all-args constructor.
 */
package com.quavoria.module.release.classify.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Class：    ClassifyEvent<br>
 * Description：[类型选择事件]
 */
@AllArgsConstructor
@Data
public class ClassifyEvent {
    private int secondId;
    private String secondName;
    private int thirdId;
    private String thirdName;
}
