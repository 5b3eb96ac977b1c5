package com.quavoria.setting.data.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

/**
 * Provinces and, at the same index, their cities. The first entry is the nationwide one.
 * Shipped as the serialized asset "City" (FileUtils.file2Object).
 */
@Data
public class CityList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> citys = new ArrayList<>();
}
