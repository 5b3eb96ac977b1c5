/*
 * Carries the position of a tapped square channel; Lombok makes accessors and constructor.
 */
package com.quavoria.module.discover.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类介绍: 广场频道点击
 */
@Data
@AllArgsConstructor
public class NewSquareEvent {
    private int position;
}
