package com.quavoria.module.label.data.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 标签. Equal by value: selections come back as copies through Intent extras.
 */
@Data
public class LabelsResponse implements Serializable {
    private int id;
    private String name;
}
