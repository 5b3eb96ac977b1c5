package com.quavoria.setting.data.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A city of a province; "不限" stands for the whole province.
 */
@Data
public class City implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;


    /**
     * shown by the city picker
     */
    @Override
    public String toString() {
        return name;
    }
}
