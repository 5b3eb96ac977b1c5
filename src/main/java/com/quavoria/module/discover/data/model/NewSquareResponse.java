package com.quavoria.module.discover.data.model;

import lombok.Data;

/**
 * 类介绍: 广场频道, each opens the label page of its id
 */
@Data
public class NewSquareResponse {
    private int id; //标签id
    private String name;
    private String picture;
}
